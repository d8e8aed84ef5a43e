/*
 * Runs the screen where the user enters an amount, an account and a name and submits them through
 * MinePresenter.tixian. initView first restores the saved account, name and remember toggle from
 * stored preferences, then wires the confirm button. On confirm the fields are checked, the
 * account and name are stored or cleared, and the request is sent. Loading callbacks open or close
 * a dialog keyed by request type. A string success shows the server message and closes the screen.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.getRemeberZfb
import hzy.app.networklibrary.util.setRemeberZfb
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.setBindZfbAccount
import hzy.app.networklibrary.util.getBindZfbName
import hzy.app.networklibrary.util.setBindZfbName
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

class TiXianActivity : AppBaseActivity() {

    /**
     * Request type passed to the presenter and matched in showLoading; only this value opens or
     * closes the dialog.
     */
    private val requestTypeTixian = 1


    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * 显示loading
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        // Any other type, including null when hideLoading gets no params, does nothing.
        when (requestType) {
            requestTypeTixian -> {
                showDialogLoading(isShow)
            }
        }
    }

    /**
     * Both callers in this file pass a null srl, so the two finish calls do nothing for them; the
     * dialog is still closed.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        //显示错误Toast
        if (!isSuccess && !emptyLoadingIsVisible()) {//请求不是数据加载失败的情况，显示Toast提示
            // A null or empty error message gives no toast.
            if (!error.isNullOrEmpty()) {
                mContext.showToast(error)
            }
        }
    }

    /**
     * Failures go through hideLoading so the dialog is closed and the error shown in one place.
     */
    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        val data = t.data as PersonInfoBean
    }

    /**
     * On success the centered toast shows the server's msg and finish() closes the screen.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, null, null)
        mContext.showToastCenterText(t.msg)
        finish()
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * A safe cast that returns null for any other presenter type; requestTixian then sends
     * nothing.
     */
    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()



    }


    /**
     * 控件初始化
     */
    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header)
                .setTitle("提现")

        //金额长度
        findViewById<EditTextApp>(R.id.money_edit).run {
            AppUtil.setNumberEdittext(this, 10)
        }

        //支付宝账号长度
        findViewById<EditTextApp>(R.id.account_edit).run {
            AppUtil.setInputFilterEmoji(this, 30)
        }
        //姓名长度
        findViewById<EditTextApp>(R.id.name_edit).run {
            AppUtil.setInputFilterEmoji(this, 30)
        }

        findViewById<TextViewApp>(R.id.baocun_tip_text).run {
            // The toggle starts from the stored flag, so the choice made on the last submit
            // carries over.
            this.isSelected = mContext.getRemeberZfb()
        }

        //保存
        findViewById<TextViewApp>(R.id.baocun_tip_text).setOnClickListener {
            findViewById<TextViewApp>(R.id.baocun_tip_text).run {
                // A tap only flips the view state; the preference is written only on confirm, in
                // saveAccountName.
                this.isSelected = !this.isSelected
            }
        }

        //显示支付宝账户信息
        showAccountName()


        //确定
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            //快速点击
            if (AppUtil.isFastClick()) {
                // A fast repeated tap is ignored, so one press cannot send two requests.
                return@setOnClickListener
            }

            // Fields are checked in the order amount, account, name; the first empty one shows its
            // own hint as a toast and stops, so with both amount and name empty only the amount
            // hint appears.
            if (findViewById<EditTextApp>(R.id.money_edit).text.isNullOrEmpty()) {
                mContext.showToast(findViewById<EditTextApp>(R.id.money_edit).hint.toString())
                return@setOnClickListener
            }

            if (findViewById<EditTextApp>(R.id.account_edit).text.isNullOrEmpty()) {
                mContext.showToast(findViewById<EditTextApp>(R.id.account_edit).hint.toString())
                return@setOnClickListener
            }

            if (findViewById<EditTextApp>(R.id.name_edit).text.isNullOrEmpty()) {
                mContext.showToast(findViewById<EditTextApp>(R.id.name_edit).hint.toString())
                return@setOnClickListener
            }

            // Runs before the request, so the stored account and name change even if the request
            // then fails.
            saveAccountName()

            requestTixian()
        }

        initData()
    }


    private fun requestTixian() {
        // The presenter receives the fields in the order name, account, amount.
        getPresenter()?.tixian(
                requestTypeTixian,
                findViewById<EditTextApp>(R.id.name_edit).text.toString(),
                findViewById<EditTextApp>(R.id.account_edit).text.toString(),
                findViewById<EditTextApp>(R.id.money_edit).text.toString()
        )
    }


    //显示支付宝账户
    private fun showAccountName() {
        val account = mContext.getBindZfbAccount()
        val name = mContext.getBindZfbName()

        findViewById<EditTextApp>(R.id.account_edit).setText(account)
        // Puts the cursor after the restored text: an 11-character account leaves the cursor at
        // 11.
        findViewById<EditTextApp>(R.id.account_edit).setSelection(account.length)
        findViewById<EditTextApp>(R.id.name_edit).setText(name)
        findViewById<EditTextApp>(R.id.name_edit).setSelection(name.length)
    }


    //保存支付宝账户姓名
    private fun saveAccountName() {
        // The flag is stored on every submit; when it is off, account and name are stored as empty
        // strings, so showAccountName fills empty fields next time.
        mContext.setRemeberZfb(findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected)
        if (findViewById<TextViewApp>(R.id.baocun_tip_text).isSelected) {
            mContext.setBindZfbAccount(findViewById<EditTextApp>(R.id.account_edit).text.toString())
            mContext.setBindZfbName(findViewById<EditTextApp>(R.id.name_edit).text.toString())
        } else {
            mContext.setBindZfbAccount("")
            mContext.setBindZfbName("")
        }
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        requestData()
    }


    /**
     * 重新加载
     */
    override fun retry() {
        // Retry and initData both go through requestData.
        requestData()
    }

    private fun initViewData() {


    }


    /**
     * 请求后台数据
     */
    private fun requestData() {

    }


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_tixian
    }


    companion object {

        /**
         * 打开提现页面
         */
        fun newInstance(mContext: BaseActivity) {
            //判断是否登录了
            if (!mContext.isNoLoginToLogin()) {
                // Opens the screen only when isNoLoginToLogin returns true; otherwise it returns
                // without starting it.
                return
            }
            mContext.startActivity(Intent(mContext, TiXianActivity::class.java))
        }
    }


}
