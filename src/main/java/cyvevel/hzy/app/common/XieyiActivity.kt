/*
 * Fetches a text document of a given type through XieyiPresenter and shows its content in one text
 * view. newInstance passes the type and the header title as extras, and onCreate reads them.
 * initView sets the header and sends the request, and retry sends the same request again. Loading,
 * success and failure all pass through the private showLoading, which acts only for
 * requestTypeXieyi and switches the empty layout between loading, content and failure views.
 */
package cyvevel.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_activity_xieyi.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.XieyiPresenter

class XieyiActivity : AppBaseActivity() {

  companion object {
    fun newInstance(mContext: Context,type:Int,title:String) {
      mContext.startActivity(
        Intent(mContext, XieyiActivity::class.java).putExtra("title", title).putExtra("type", type)
      )
    }

    /**
     * These values are passed straight to XieyiPresenter.getXieyi as the document type.
     */
    const val TYPE_UPDATE = -10
    const val TYPE_XIEYI_PERSON = 0
    const val TYPE_XIEYI_YINSI = 1
    const val TYPE_XIEYI_TIAOZHANGZ = 2
    const val TYPE_XIEYI_CHAT_ROOM_GUIFAN = 3
  }

  private val requestTypeXieyi = 1

  private var type = 0
  private var title = ""

  override fun showLoading(requestType: Int) {
    showLoading(requestType,true)
  }

  /**
   * isShow true shows the loading view, and isShow false with success shows the content. isShow
   * false without success changes nothing here, so hideLoading shows the failure view.
   */
  private fun showLoading(requestType:Int?,isShow:Boolean,isSuccess:Boolean = false){
    if (requestType == requestTypeXieyi) {

      if (isShow) {
        showEmptyLoading()
      }
      if (!isShow && isSuccess) {
        showEmptyContentView()
      }
    }
  }

  override fun hideLoading(
    isSuccess: Boolean,
    params: BaseParams?,
    srl: SmartRefreshLayout?,
    error: String?
  ) {
    srl?.finishRefresh(isSuccess)
    srl?.finishLoadmore(isSuccess)
    showLoading(params?.requestType,false,isSuccess)

    if (!isSuccess) {
      // The error toast is skipped while the empty loading view is still visible. For
      // requestTypeXieyi the failure view is shown in either case.
      if (!emptyLoadingIsVisible()) {
        if (!error.isNullOrEmpty()) {
          mContext.showToast(error)
        }
      }
      when (params?.requestType) {
        requestTypeXieyi -> {
          showEmptyFailView(error)
        }
      }
    }
  }

  override fun showFail(params: BaseParams?, error: String?) {
    hideLoading(false,params,null,error)
  }

  override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
    hideLoading(true, params,null,null)
    // hideLoading has already switched to the content view, so null data leaves that view showing
    // with the text unchanged.
    val data = t.data as XieyiBean?
    if (data != null) {
      initViewData(data)
    }
  }

  override fun initPresenter() {
    basePresenter = XieyiPresenter(mContext, this)
  }

  override fun getEmptyLayout(): View? {
    return root_layout
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    title = intent.getStringExtra("title")!!
    // A missing type extra falls back to 0, which is TYPE_XIEYI_PERSON.
    type = intent.getIntExtra("type",0)
    super.onCreate(savedInstanceState)
  }

  override fun onResume() {
    super.onResume()
  }

  override fun getLayoutId(): Int {
    return R.layout.common_activity_xieyi
  }

  override fun initView() {
    layout_header.setTitle(title)
    initData()
  }

  private fun getPresenter():XieyiPresenter?{
    return basePresenter as? XieyiPresenter
  }

  private fun initData(){
    requestData(requestTypeXieyi,type)
  }


  override fun retry() {
    requestData(requestTypeXieyi,type)
  }

  private fun requestData(requestType: Int, type: Int) {
    getPresenter()?.getXieyi(requestType, type)
  }

  private fun initViewData(info:XieyiBean){
    // The text is set before the empty check, so null content also clears the text view before the
    // no-data view replaces it.
    xieyi_text.text = (info.content ?: "")
    if (info.content.isNullOrEmpty()) {
      showEmptyNoDataView()
    }
  }
}
