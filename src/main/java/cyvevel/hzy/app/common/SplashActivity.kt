/*
 * Runs the launch screen. On the first run it shows FirstAppTipDialogFragment, and only a confirm
 * marks the first run done, initialises App and requests permissions. Later runs request
 * permissions directly. When PermissionUtil calls permissionResult, the screen clears the cached
 * splash values, starts location for logged-in users and schedules a countdown on handler. Each
 * tick goes through initTime. When the countdown ends, a logged-in user goes to MainActivity;
 * anyone else is passed to isNoLoginToLogin, and the splash finishes in both cases. A
 * BaiduUtil.RefreshLocation event with a fix uploads the coordinates. onDestroy clears pending
 * ticks and stops the location client.
 */
package cyvevel.hzy.app.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.view.View
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.gyf.barlibrary.BarHide
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getSplashSkipHtml
import hzy.app.networklibrary.util.getSplashUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setFirstResumeApp
import hzy.app.networklibrary.util.setSplashSkipHtml
import hzy.app.networklibrary.util.setSplashUrl
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.common_activity_splash.*
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.App
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.service.FloatUtil
import cyvevel.hzy.app.util.isNoLoginToLogin
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : AppBaseActivity(), PermissionUtil.IPermissionResult {


    /**
     * Request type that showLoading compares against params.requestType.
     */
    private val requestTypeXieyi = 1


    companion object {
        /**
         * Milliseconds between countdown ticks, and also the wait after permissionResult before
         * the first tick.
         */
        const val DURATION = 1200L
        /**
         * Starting countdown value in seconds. With 0, the first tick lowers time to -1, shows 0
         * and ends the countdown at once.
         */
        const val TIME_DURATION = 0

        /**
         * With isRecreate true, the flag travels in the intent so that onCreate tears down the
         * other activities and the float state, and the caller gets the custom transition.
         */
        fun newInstance(mContext: BaseActivity, isRecreate: Boolean = false) {
            mContext.startActivity(
                    Intent(mContext, SplashActivity::class.java)
                            .putExtra("isRecreate", isRecreate)
            )
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
            }
        }
    }

    override fun initAlivcVod(activity: Activity) {

    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    private fun showLoading(requestType: Int?, isShowLoading: Boolean, isSuccessHide: Boolean = false) {
        when (requestType) {
            requestTypeXieyi -> {
            }
        }
    }

    /**
     * Finishes refresh and load-more on srl with the success flag, then turns loading off for the
     * request type in params.
     */
    override fun hideLoading(isSuccessHide: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccessHide)
        srl?.finishLoadmore(isSuccessHide)
        showLoading(params?.requestType, false, isSuccessHide)
        if (!isSuccessHide && !emptyLoadingIsVisible()) {
            if (error?.isNotEmpty() == true) {
            }
        }
    }

    override fun startFloatView(): Boolean {
        return false
    }

    override fun restartAllAct(): Boolean {
        return false
    }


    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessList(params: BaseParams?, t: BaseResponse<List<BaseDataBean>>) {
        hideLoading(true, params, null, null)
        // A null data list skips initViewData; non-null data is treated as a list of KindInfoBean
        // items.
        val data1 = t.data as List<KindInfoBean>?
        if (data1 != null) {
            initViewData(data1)
        }
    }

    /**
     * 设置页面数据
     * */
    private fun initViewData(data1: List<KindInfoBean>) {
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is read before super.onCreate, so a recreate finishes all other activities and
        // releases the float view and room data before the base class sets up this screen.
        isRecreate = intent.getBooleanExtra("isRecreate", isRecreate)
        if (isRecreate) {
            AppManager.finishAllActivity()
            FloatUtil.stopFloatView()
            FloatUtil.releaseRoomData()
        }
        super.onCreate(savedInstanceState)
        // A normal launch into a task where this is not the root finishes at once, leaving the
        // existing task unchanged.
        if (!isRecreate && !isTaskRoot) {
            finish()
            return
        }
        // On the first run, App.init, the PhoneNumberAuthHelper instance and the permission
        // request all wait for the dialog's confirm. Dismissing the dialog finishes the splash.
        // The first-run flag is set only on confirm, so a dismissed dialog appears again on the
        // next launch.
        if (mContext.getFirstResumeApp()) {
            //第一次打开app 弹出协议
            val newInstance = FirstAppTipDialogFragment.newInstance()
            newInstance.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onDismissClick() {
                    finish()
                }

                override fun onConfirmClick() {
                    mContext.setFirstResumeApp()
                    (application as? App)?.init()
                    PhoneNumberAuthHelper.getInstance(applicationContext, null)
                    PermissionUtil.requestPermissions(mContext as android.app.Activity, this@SplashActivity)
                }
            }
            newInstance.show(supportFragmentManager, FirstAppTipDialogFragment::class.java.name)
        } else {
            PhoneNumberAuthHelper.getInstance(applicationContext, null)
            // On later runs the same setup happens without the dialog, and App.init is not called
            // on this path.
            PermissionUtil.requestPermissions(mContext as android.app.Activity, this)
        }
    }

    private var mLocationClient: LocationClient? = null
    private var baiduUtil: BaiduUtil? = null
    private var mLocationListener: BDAbstractLocationListener? = null
    /**
     * Taken from the intent extra in onCreate; it stays false when the extra is absent.
     */
    private var isRecreate = false
    override fun onStart() {
        super.onStart()

    }

    override fun initView() {
        // Resets the countdown and shows it on tiaoguo. The status bar is made transparent and
        // hidden, so tiaoguo_tip_layout is padded down by the status bar height to stay clear of
        // it.
        time = 0
        tiaoguo.text = "跳过 | ${time}S"
        immersionBar()?.transparentStatusBar()?.fitsSystemWindows(false)?.hideBar(BarHide.FLAG_HIDE_BAR)
                ?.init()
        tiaoguo_tip_layout.setPadding(0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    /**
     * Seconds remaining; initTime lowers it by one on each tick.
     */
    var time = TIME_DURATION
    /**
     * Created without a Looper, so it binds to the looper of the thread that builds the activity.
     * Message 0 runs one countdown tick unless the activity is already finishing.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0 && !isFinishing) {
                initTime()
            }
        }
    }

    /**
     * Runs one countdown tick, and the shown value never goes below 0. Both finishing branches
     * remove all pending handler messages so that no later tick runs. While time is still above 0,
     * the next tick is posted DURATION ms later.
     */
    private fun initTime() {
        time--
        tiaoguo.text = "跳过 | ${if (time < 0) 0 else time}S"
        if (time <= 0) {
            if ((mContext.isLoginOnly())) {
                MainActivity.newInstance(mContext)
                finish()
                overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
                handler.removeCallbacksAndMessages(null)
            } else {
                // This branch is for users who are not logged in. It hides denglu_guangu_layout,
                // wires its buttons, calls isNoLoginToLogin and finishes the splash.
                denglu_guangu_layout.visibility = View.INVISIBLE
                denglu_zhuce.setOnClickListener {
                    if (!AppUtil.isFastClick()) {

                    }
                }
                xianguangguang.setOnClickListener {
                    if (!AppUtil.isFastClick()) {
                        SelectSexActivity.newInstance(mContext)
                    }
                }
                mContext.isNoLoginToLogin()
                finish()
                handler.removeCallbacksAndMessages(null)
            }
        } else {
            handler.postDelayed({
                handler.sendEmptyMessage(0)
            }, DURATION)
        }
    }

    /**
     * Removing the pending messages stops a delayed tick from running initTime after destruction.
     * The listener is unregistered and the client stopped only if initLocation created them.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        mLocationListener?.let { mLocationClient?.unRegisterLocationListener(it) }
        mLocationClient?.stop()
    }

    /**
     * The cached splash URL is read before requestData clears it. A non-empty URL only produces a
     * log line. The first tick is scheduled here rather than in initView, so the countdown starts
     * only after permissions are handled.
     */
    override fun permissionResult() {
        val splashUrl = mContext.getSplashUrl()
        mContext.getSplashSkipHtml()
        if (splashUrl.isNotEmpty()) {
            LogUtil.show("====有缓存====", "splash")
        }
        initLocation()
        requestData()
        handler.postDelayed({
            handler.sendEmptyMessage(0)
        }, DURATION)
    }

    /**
     * 开屏数据
     * */
    private fun requestData() {
        mContext.setSplashUrl("")
        mContext.setSplashSkipHtml("")
    }

    override fun initPresenter() {
    }

    //定位
    private fun initLocation() {
        // Location runs only for logged-in users, and only when both coarse and fine location
        // permissions are granted. Otherwise no client is created.
        if (!mContext.isLoginOnly()) return
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            baiduUtil = BaiduUtil()
            mLocationListener = BaiduUtil.LocationListener(this, null, null)
            requestLocation()
        }
    }


    /**
     * Runs on the main thread for each RefreshLocation event. A latitude of exactly 0.0 counts as
     * no fix, so the client keeps running until a non-zero latitude arrives; then the position is
     * uploaded and the client is stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        if (getLatitude() != 0.0) {
            requestUploadLocation()
            mLocationClient?.stop()
        }
    }

    private fun requestLocation() {
        // The first call builds the client through BaiduUtil.initLocation with the listener, and
        // later calls restart the existing client. If baiduUtil is null, the client stays null.
        if (mLocationClient == null) {
            mLocationClient = baiduUtil?.initLocation(mLocationListener)
        } else {
            mLocationClient?.start()
        }
    }

    /**
     * 上传位置信息
     */
    private fun requestUploadLocation() {
        if (!mContext.isLoginOnly()) return
        // Six decimals with Locale.US symbols always give a dot as the decimal separator; for
        // example, 31.2304 is sent as "31.230400".
        val df = DecimalFormat("0.000000", DecimalFormatSymbols(Locale.US))
        // Sends the user id, the province and city joined together, the city, then the latitude
        // and the longitude.
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().updateUserInfoAddress(
                        getUserId(mContext),
                        getProvinceLocation() + getCityLocation(),
                        mContext.getCityLocation(),
                        df.format(getLatitude()),     //当前纬度
                        df.format(getLongitude())     //当前经度
                ),
                mContext,
                this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                    }

                    override fun error(errorInfo: String) {
                    }
                })
    }

}
