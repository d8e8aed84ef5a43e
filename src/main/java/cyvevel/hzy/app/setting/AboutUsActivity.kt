/*
 * Shows the about screen: a version row that starts an upgrade check, two rows that open the
 * privacy and user agreements in XieyiActivity with type 1 and 0, and a row that opens the app
 * market. The upgrade check fetches an agreement whose content is JSON. getUpgradeExt parses that
 * content, and any UpgradeInfoBean it yields goes to UpdateAppUtil.checkAndroidO. A successful
 * result for request code 10012 runs the same check again. The presenter and loading callbacks
 * here are empty, so the request reports its outcome through the BaseRequestUtil common helpers.
 */
package cyvevel.hzy.app.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.setting_activity_about_us.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.XieyiActivity

class AboutUsActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, AboutUsActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun initPresenter() {
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("关于可婚")
        // The row shows the installed versionName with a V prefix, so 1.2.3 is shown as V1.2.3.
        jianchagengxin.setContentStr("V" + packageManager.getPackageInfo(packageName, 0).versionName)
        jianchagengxin.setOnClickListener {
            // Every row listener returns early when AppUtil.isFastClick reports a rapid repeat, so
            // a double tap does not start two requests or open two screens.
            if (AppUtil.isFastClick())
                return@setOnClickListener

            requestUpgrade()
        }

        yinsixieyi.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            XieyiActivity.newInstance(mContext, 1, "隐私协议")
        }
        yonghuxieyi.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            XieyiActivity.newInstance(mContext, 0, "用户协议")
        }
        qupingfen.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            AppUtil.goToMarket(mContext)
        }

    }

    /**
     * Returns null for null or empty text, for text that does not start with an opening brace, and
     * when Gson throws. The brace check means plain non-JSON content never reaches the parser.
     */
    private fun getUpgradeExt(json: String?): UpgradeInfoBean? {
        return if (!json.isNullOrEmpty() && json.startsWith("{")) {
            try {
                Gson().fromJson(
                    json,
                    object : TypeToken<UpgradeInfoBean?>() {}.type
                ) as? UpgradeInfoBean
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
    }

    // The upgrade info is served as JSON content of agreement -10
    private fun requestUpgrade() {
        showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(-10), mContext, this
            , object : HttpObserver<XieyiBean>(mContext) {
                override fun next(t: BaseResponse<XieyiBean>) {
                    // This common helper runs before the content is inspected, so it still runs
                    // when data or content is missing and no upgrade prompt follows.
                    BaseRequestUtil.nextInfoCommon(mContext, this@AboutUsActivity, null, 1)
                    t.data?.let {
                        if (!it.content.isNullOrEmpty()) {
                            // getUpgradeExt already catches its own parse errors, so this outer
                            // catch only handles exceptions thrown by checkAndroidO.
                            try {
                                val bean = getUpgradeExt(it.content)
                                if (bean != null) {
                                    UpdateAppUtil.checkAndroidO(mContext, bean, true)

                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@AboutUsActivity,
                        errorInfo,
                        null,
                        1
                    )
                }

            })
    }

    /**
     * Only RESULT_OK together with request code 10012 restarts the upgrade check; any other result
     * or code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10012)
                requestUpgrade()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_about_us
    }

}
