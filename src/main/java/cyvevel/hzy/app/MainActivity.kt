/*
 * Acts as the app's home screen: it hosts four tab fragments in a view pager, tracks location,
 * checks for upgrades, opens deep links and push extras, runs the web socket and re-checks the
 * device code of a verified account. initView starts the location request and the upgrade check,
 * loads user info, handles the launch intent and builds the tabs; onResume logs in to IM again,
 * re-runs the device-code check, resets the tabs for logged-out users and restarts the web socket.
 * Location fixes come back as EventBus RefreshLocation events, which retry or upload coordinates.
 * State shared across callbacks includes retryNum, lastPosition, fragment and
 * isRequestUserDeviceCode.
 */
package cyvevel.hzy.app

import cn.luck.picture.lib.config.PictureConfig
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

import hzy.app.baidumaplibrary.BaiduUtil
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.bean.RenzhengToken
import hzy.app.networklibrary.bean.ShebeiInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiEntity
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiString
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtil.getDisplayW
import hzy.app.networklibrary.util.AppUtil.setFullScreenImmersion
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LogUtil.show
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getProvinceLocation
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.setJujueQuxianTimeLocation
import hzy.app.networklibrary.util.getJujueQuxianTimeLocation
import hzy.app.networklibrary.util.setCloseWebSocketFromMainAct
import hzy.app.networklibrary.util.getJujueQuxianTimePhoneState
import hzy.app.networklibrary.util.setJujueQuxianTimePhoneState
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.initAnimator
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.vodlibrary.CustomMedia.JZMediaIjk
import hzy.app.vodlibrary.CustomMedia.Jzvd

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.activity_main.*

import cyvevel.hzy.app.base.App
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.chat.ChatTabFragment2
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.MD5Util
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.main.MainTabFragment
import cyvevel.hzy.app.main.PersonListFragment
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.main.PyqTabFragment
import cyvevel.hzy.app.mine.MineFragment as MineFragment3
import cyvevel.hzy.app.mine.UpdateUserInfoActivity
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.service.FloatUtil
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.VideoPlayFragmentActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MainActivity : AppBaseActivity() {

    /**
     * The tab fragments are created in setmList; they are lateinit, so setUnreadNum and
     * setUnreadNumMine must not run before initViewpager has called setmList.
     */
    private lateinit  var mTabFragment1: MainTabFragment
    private lateinit var mTabFragment2: PyqTabFragment
    private lateinit var mTabFragment4: ChatTabFragment2
    private lateinit var mTabFragment5: MineFragment3
    private var mAdapter: FragmentAdapter?=null
    private var  baiduUtil: BaiduUtil? = null


    /**
     * Counts consecutive location events that still report latitude 0.0; it goes back to 0 as soon
     * as a real fix arrives.
     */
    private var  retryNum=0
    private var successNum=0
    private var errorNum=0

    /**
     * Index of the selected tab. It is forced back to 0 whenever a logged-out user is on, or tries
     * to reach, another tab.
     */
    private var lastPosition = 0
    /**
     * Time in ms of the last back press that showed the exit toast; onBackPressed compares against
     * it.
     */
    private var exitTime = 0L
    /**
     * Filled in onCreate from the "isRegister" extra that newInstance puts on the intent, and
     * false when the extra is absent.
     */
    private var isRegister = false
    private var isSendRegisterMsg = false

    /**
     * Created lazily by baiduUtil.initLocation on the first request made with permission, and
     * restarted with start() on later requests. It is stopped once a fix is uploaded and again in
     * onDestroy.
     */
    private var mLocationClient: LocationClient? = null;
    private var mLocationListener: BDAbstractLocationListener? = null
    /**
     * Address views taken from the latest RefreshLocation event, so the listener can fill them;
     * RefreshLocation2 clears both.
     */
    private var addressTipText: TextView?= null
    private var addressTipTextCity: TextView?= null

    /**
     * Drops the stored address views so this activity no longer refers to them after the screen
     * that sent them is gone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation2) {
        addressTipText = null
        addressTipTextCity = null
    }

    /**
     * 刷新地址栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaiduUtil.RefreshLocation) {
        addressTipText = event.addressTipText
        addressTipTextCity = event.addressTipTextCity
        val latitude = getLatitude(this@MainActivity)
        // A stored latitude of exactly 0.0 is treated as "no fix yet". Example: four events in a
        // row with 0.0 move retryNum to 1, 2 and 3, each calling requestLocation, and the fourth
        // only logs with retryNum 4.
        if (latitude == 0.0) {
            retryNum++
            if (retryNum <= 3) {
                requestLocation()
            }else{
                show("定位失败 retryNum:" + retryNum, "请求定位" + "address")
            }
        } else {
            retryNum = 0
            // Stops further location updates once a usable fix exists; a later requestLocation
            // restarts the same client instead of creating a new one.
            if (mLocationClient != null) {
                mLocationClient!!.stop()
            }
            requestUploadLocation()

            if (event.addressTipText != null) {
                event.addressTipText!!.text = event.addressDesc
            }
            if (event.addressTipTextCity != null) {
                event.addressTipTextCity?.text =
                    event.addressCity
            }
        }
    }

    /**
     * 上传位置信息
     */
    private fun requestUploadLocation() {
        // Only a logged-in user has a record to update, so guests skip the upload.
        if (!mContext.isLoginOnly()) {
            return
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale is, and the
        // pattern always gives six decimals, for example 39.9 becomes "39.900000".
        val df = DecimalFormat("0.000000", DecimalFormatSymbols(Locale.US))
        // Sends the user id, province and city joined with no separator, the city alone, and the
        // formatted latitude and longitude.
        requestApiString(
            BaseRequestUtil.getHttpApi().updateUserInfoAddress(
                getUserId(mContext),
                getProvinceLocation(mContext) + getCityLocation(mContext),
                getCityLocation(mContext),
                df.format(getLatitude(mContext).toDouble()),
                df.format(getLongitude(mContext).toDouble())
            ), mContext, this,
            object : HttpObserver<String>(mContext) {
                // Posts RefreshPersonListEvent so the person list reloads with the new position.
                override fun next(t: BaseResponse<String>) {
                    EventBusUtil.post(PersonListFragment.RefreshPersonListEvent())
                    requestAutoGetMsg()
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     *  请求定位
     */
    fun requestLocation() {
        // Asks for location only when coarse or fine is missing, and at most once every 48 hours
        // after a denial. Example: a denial stored 30 hours ago gives 30 < 48, so no prompt
        // appears and the flow goes straight to requestAutoGetMsg.
        if (
            ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            val currentTimeMillis = System.currentTimeMillis()
            val jujueQuxianTimeLocation = getJujueQuxianTimeLocation(mContext)
            val hoursByMs = FormatTimeUtil.getHoursByMs(currentTimeMillis - jujueQuxianTimeLocation)
            if (hoursByMs >= 48) {
                StringUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(name: String) {
                        // On grant, the client is built on the first request and simply restarted
                        // after that, which keeps one client and one listener per activity.
                        if (mLocationClient == null) {
                            mLocationClient = baiduUtil?.initLocation(mLocationListener)
                        } else {
                            mLocationClient?.start()
                        }

                    }

                    override fun deniedAskPermission(name: String) {
                        // Stores the denial time that the 48-hour check reads on later calls.
                        setJujueQuxianTimeLocation(mContext, System.currentTimeMillis())
                        requestAutoGetMsg()
                    }

                    override fun deniedNoAskPermission(name: String) {
                        setJujueQuxianTimeLocation(mContext, System.currentTimeMillis())
                        requestAutoGetMsg()
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                requestAutoGetMsg()
            }
        } else {
            // Permissions are already held, so this branch follows the same create-or-restart rule
            // as the grant callback without prompting.
            if (mLocationClient == null) {
                mLocationClient = baiduUtil?.initLocation(mLocationListener)
            } else {
                mLocationClient?.start()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        show("onConfigurationChanged","language")

    }


    /**
     * Hands root_layout back to the base class when it asks for this activity's empty-state
     * container.
     */
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun initView() {
        baiduUtil = BaiduUtil()
        // The listener must exist before requestLocation, which passes mLocationListener to
        // initLocation. The address views given here are still whatever the fields hold, usually
        // null at startup.
        mLocationListener = BaiduUtil.LocationListener(
            this, addressTipText, addressTipTextCity);
        requestLocation()


        // Applies the same white immersive status bar that every tab selection applies later.
        setFullScreenImmersion(immersionBar(), mContext, true, true, R.color.white, false)
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        requestUpgrade()

        // initData runs before initViewpager, so a deep link or push extra may already open
        // another activity while the tabs are still being built.
        initData()
        initViewpager()

    }

    /**
     * A new intent delivered to the running instance goes through the same deep-link and push
     * handling that initData applies to the launch intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        show("====onNewIntent=========","scheme")
        getSchemeData(intent)
        jPush(intent)

    }

    private fun initData() {

        requestUserInfo()
        jPush(intent)
        getSchemeData(intent)

    }



    /**
     * Opens the chat named by the "actionmessage" extra unless that same conversation is already
     * in the foreground. Example: chat "A" is showing and the extra is "A", so nothing happens;
     * with extra "B" a new chat screen opens.
     */
    private fun jPush(intent: Intent?) {
        if (intent != null && intent.hasExtra("actionmessage")) {
            val string = intent.getStringExtra("actionmessage");
            if (string.isNullOrEmpty()) {
                return
            }
            if (!AppManager.isForeground(
                    mContext,
                    ChatActivityCustom::class.java.name
                ) || string != ChatActivityCustom.getConversationId()
            ) {
                ChatActivityCustom.newInstance(
                    mContext,
                    "",
                    string
                )
            }
        }
    }

    /** 获取scheme中的参数*/
    private fun getSchemeData(intent:Intent?){
        // Handles a link in the intent data only for a logged-in user; when isNoLoginToLogin
        // returns false, the link is dropped rather than queued.
        if (intent!=null){

            val data = intent.data
            if (data!=null){
                if (!isNoLoginToLogin(this@MainActivity)) {
                    return
                }
                show("完整的url信息"+data.toString(),"scheme") //完整的url信息
                show("scheme部分"+data.scheme,"scheme") //scheme部分
                show("host部分"+data.host,"scheme") //host部分
                show("port部分"+data.port,"scheme") //port部分
                show("authority部分"+data.authority,"scheme") //authority部分
                show("访问路径"+data.path,"scheme") //访问路径
                // Path segments are joined with "+++" only for logging, for example ["a","b"]
                // becomes "a+++b".
                val pathSegments = data.pathSegments
                var paramStr=""
                if (pathSegments!=null){
                    for (s in pathSegments) {
                        if (paramStr.isNullOrEmpty()){
                            paramStr=s
                        }else{
                            paramStr=paramStr+"+++"+s
                        }
                    }
                }
                show("访问路径pathSegments    "+paramStr,"scheme") //访问路径pathSegments
                show("Query部分    "+data.query,"scheme") //Query部分

                //获取指定的参数的值
                val id = data.getQueryParameter("id")
                val type = data.getQueryParameter("type")
                // Both query parameters are required; a link missing either one is ignored.
                if (id.isNullOrEmpty() || type.isNullOrEmpty()){
                    return
                }
                show("获取指定参数值id    "+id,"scheme") //指定参数值
                show("获取指定参数值type    "+type,"scheme") //指定参数值
                // Type "0" opens PyqInfoActivity and type "1" opens VideoPlayFragmentActivity, and
                // any other type is ignored. Example: id=12&type=1 opens video 12, while id=abc
                // makes toInt throw, the catch prints it and nothing opens.
                when (type) {
                    "0" -> {
                        try {
                            val parseLong = id.toInt()
                            PyqInfoActivity.newInstance(
                                mContext,
                                parseLong,
                                ""
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    "1" -> {
                        try {
                            val parseLong = id.toInt()
                            VideoPlayFragmentActivity.newInstance(
                                mContext,
                                null,
                                parseLong,
                                false,
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * Teardown order: the web socket is flagged as closed from this activity and closed, the float
     * view and room data are released, then the location listener is unregistered before the
     * client stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopWebSocketService()
        FloatUtil.stopFloatView()
        FloatUtil.releaseRoomData()
        mLocationListener?.let { mLocationClient?.unRegisterLocationListener(it) }
        mLocationClient?.stop()
    }

    override fun onResume() {
        super.onResume()
        show("onResume====","verify测试")
        LoginUtil.loginIMTencent(mContext)
        loginIM()
        // The flag is false only while a device-code upload that follows face verification is in
        // flight, so resumes during that window skip the check.
        if (isRequestUserDeviceCode) {
            requestUserDeviceCode()
        }

        // A logged-out user is pushed back to the first tab and both unread badges are hidden.
        if (!mContext.isLoginOnly()) {
            lastPosition=0
            findViewById<XTabLayout>(R.id.tab_layout)?.getTabAt(lastPosition)?.select()

            setUnreadNum(0)
            setUnreadNumMine(0)
        }

        // On resume, location is retried only when both permissions are already granted and no fix
        // is stored, so this path never prompts.
        if (ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (
                getLatitude(mContext) == 0.0
            ) {
                requestLocation()
            }
        }
        requestShebeiInfo()
        isFirstResume = false
        startWebSocketService()
    }

    /**设备信息*/
    private fun requestShebeiInfo(){
        // The list request always goes out, whether the permission is granted, denied or not
        // asked. Only the permission prompt is limited to once per 48 hours after a denial.
        if (ActivityCompat.checkSelfPermission(
                this@MainActivity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestShebeiList()
        } else {
            val currentTimeMillis = System.currentTimeMillis()
            val jujueQuxianTimePhoneState = getJujueQuxianTimePhoneState(mContext)
            val hoursByMs = FormatTimeUtil.getHoursByMs(currentTimeMillis - jujueQuxianTimePhoneState)
            if (hoursByMs >= 48) {
                StringUtil.requestPermissions(mContext, object : BasePermission {
                    override fun grantPermission(name: String) {
                        requestShebeiList()
                    }

                    override fun deniedAskPermission(name: String) {
                        // requestShebeiList runs before the denial time is saved; the request
                        // itself does not depend on the permission outcome.
                        requestShebeiList()
                        setJujueQuxianTimePhoneState(mContext, System.currentTimeMillis())
                    }

                    override fun deniedNoAskPermission(name: String) {
                        requestShebeiList()
                        setJujueQuxianTimePhoneState(mContext, System.currentTimeMillis())
                    }
                }, Manifest.permission.READ_PHONE_STATE)
            } else {
                requestShebeiList()
            }
        }
    }

    /**
     * Clears the closed-from-main flag before starting, and if the application object is not App,
     * nothing starts.
     */
    fun startWebSocketService() {
        setCloseWebSocketFromMainAct(this@MainActivity,false)
        (application as? App)?.startWebSocketService()
    }

    private fun stopWebSocketService() {
        (application as? App)?.let {
            setCloseWebSocketFromMainAct(this@MainActivity,true)
            it.getWebSocketUtil()?.closeConnect()
        }
    }


    /**=========================聊天===**/






    private fun addIMListener() {

    }

    private fun toJsonMessageExt(info: MessageExtBean):String{
        return Gson().toJson(info)
    }

    /**
     * Both the result and any error of this request are ignored.
     */
    private fun requestUpdateSendMsgSuccess() {
        requestApiString(BaseRequestUtil.getHttpApi().updateUserInfoSendMsg(), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }




    private fun loginIM() { }

    private fun requestAutoGetMsg() { }

    private fun requestRegisterList() { }





    /**=========================聊天===**/


    companion object {
        /**
         * Intent extra keys exposed for callers that pass room data along with this activity.
         */
        const val INTENT_TYPE_ROOM_ID: String = "roomId"
        const val INTENT_TYPE_ROOM_OWNER: String = "roomOwner"
        const val INTENT_TYPE_ROOM_BG: String = "roomBg"
        /**
         * Starts MainActivity with the isRegister extra. isRecreate is not passed on; it only
         * swaps in the start and out transition animations.
         */
        fun newInstance(
            mContext: BaseActivity,
            isRecreate: Boolean = false,
            isRegister: Boolean = false,
        ) {
            mContext.startActivity(
                Intent(
                    mContext,
                    MainActivity::class.java
                ).putExtra("isRegister", isRegister)
            )
            if (isRecreate) {
                mContext.overridePendingTransition(R.anim.start_anim, R.anim.out_anim)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The stack is cleared only on a fresh start, not when the system restores this activity
        // from saved state, and it happens before super.onCreate.
        if (savedInstanceState == null) {
            //进入首页的时候，清除页面的堆栈
            AppManager.finishAllActivity()
        }
        // Closes the one-tap phone login page if it is still open.
        PhoneNumberAuthHelper.getInstance(this.applicationContext, null)?.quitLoginPage()

        // Read before super.onCreate so the value is already set for anything the base class runs
        // during creation.
        isRegister = intent.getBooleanExtra("isRegister", isRegister)
        super.onCreate(savedInstanceState)
        // Video player settings are global: progress saving is turned off and the Ijk media
        // interface is used for every Jzvd player.
        Jzvd.SAVE_PROGRESS = false
        Jzvd.setMediaInterface(JZMediaIjk())
    }

    override fun onAttachFragment(fragment: Fragment?) {
        super.onAttachFragment(fragment)
    }

    private fun fabuAction() {
        // Publishing requires login; isNoLoginToLogin returns false for guests and the publish
        // screen is not opened.
        if (!isNoLoginToLogin(mContext)) {
            return
        }
        FabuPhotoVodActivity.newInstance(mContext)
    }

    override fun onBackPressed() {
        // Two presses within 2000 ms exit. Example: a press at 10000 with exitTime 0 shows the
        // toast and stores 10000, a press at 11500 (gap 1500) exits, and a press at 12500 (gap
        // 2500) shows the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast(this, "再次点击退出${getString(R.string.app_name)}")
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed()
        }
    }



    /**  更新*/
    private fun getUpgradeExt(extJson: String?): UpgradeInfoBean? {
        // Returns null for null or empty input, for text not starting with "{" (a JSON array such
        // as "[...]", for example), and when Gson throws while parsing.
        var ordersBean: UpgradeInfoBean? = null
        if (!extJson.isNullOrEmpty()) {
            try {
                if (!extJson.startsWith("{")) {
                    return null
                }
                ordersBean =
                    Gson().fromJson<UpgradeInfoBean>(
                        extJson,
                        object : TypeToken<UpgradeInfoBean>() {}.type
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ordersBean
    }

    private fun requestUpgrade() {
        // The content of the fetched XieyiBean holds the upgrade JSON; a parsed bean goes to
        // UpdateAppUtil.checkAndroidO, while an empty or unparsable one and any request error do
        // nothing.
        requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(-10),mContext, this, object : HttpObserver<XieyiBean>(mContext) {
            override fun next(t: BaseResponse<XieyiBean>) {
                t.data?.let {
                    if (!it.content.isNullOrEmpty()) {
                        try {
                            val upgradeExt = getUpgradeExt(it.content)
                            upgradeExt?.let {
                                UpdateAppUtil.checkAndroidO(mContext, upgradeExt)
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a screen started with this request code returns RESULT_OK, the upgrade check runs
        // again.
        if (Activity.RESULT_OK == resultCode && requestCode == 10012) {
            requestUpgrade()
        }
    }

    private var unReadNum=0
    private var unReadNumMine=0
    /**已读未读*/
    fun setUnreadNum(unReadNum: Int) {
        // The badge is found by the chat fragment's position in mList, so it follows the tab
        // order. Any count above 0 shows the dot and 0 or less hides it with INVISIBLE, which
        // keeps its space in the tab layout.
        this.unReadNum=unReadNum
        val tabAt = findViewById<XTabLayout?>(R.id.tab_layout)?.getTabAt(
            mList.indexOf(mTabFragment4)
        )
        if (tabAt != null) {
            if (unReadNum > 0) {
                tabAt.customView?.findViewById<ImageView>(R.id.unread_num_img_tab)
                    ?.visibility = View.VISIBLE
            } else {
                tabAt.customView?.findViewById<ImageView>(R.id.unread_num_img_tab)
                    ?.visibility = View.INVISIBLE
            }
        }
    }
    /**已读未读  我的消息*/
    fun setUnreadNumMine(unReadNum: Int) {
        // Same rule as setUnreadNum, applied to the tab that holds mTabFragment5.
        unReadNumMine=unReadNum
        val tabAt = findViewById<XTabLayout?>(R.id.tab_layout)?.getTabAt(
            mList.indexOf(mTabFragment5)
        )
        if (tabAt != null) {
            if (unReadNum > 0) {
                tabAt.customView?.findViewById<ImageView>(R.id.unread_num_img_tab)
                    ?.visibility = View.VISIBLE
            } else {
                tabAt.customView?.findViewById<ImageView>(R.id.unread_num_img_tab)
                    ?.visibility = View.INVISIBLE
            }
        }
    }

    /**==================  viewpager  ==============*/
    private val mList=ArrayList<BaseFragment>()
    /**
     * mList, tabName and tabDrawable are matched by index, so a tab added or reordered must change
     * all three in the same way.
     */
    private fun initViewpager(){
        setmList()
        val tabName = ArrayList(
            listOf(
                "首页",
                "情感圈",
                "消息",
                "我的"
            )
        )
        val tabDrawable = ArrayList(
            listOf(
                R.drawable.main_tab1_selector,
                R.drawable.main_tab2_selector,
                R.drawable.main_tab4_selector,
                R.drawable.main_tab5_selector,
            )
        )

        mAdapter= FragmentAdapter(supportFragmentManager,mList,   tabName)
        viewpager?.adapter=mAdapter

        tab_layout?.setTabMode(XTabLayout.MODE_FIXED);
        tab_layout?.setupWithViewPager(viewpager)

        // Each tab gets an equal share of the screen width by integer division, for example 1080 /
        // 4 = 270 px.
        var displayW = getDisplayW()
        for (i in mList.indices) {
            val tabAt = tab_layout?.getTabAt(i)
            // A missing tab returns from the whole method, so the tab-selected listener below
            // would never be registered.
            if (tabAt == null) {
                return
            }
            val view = LayoutInflater.from(mContext).inflate(R.layout.main_item_tab_img_text, null)
            tabAt.setCustomView(view)
            view.findViewById<FrameLayout>(R.id.tab_root_layout)?.let {
                viewSetLayoutParamsWh(it, displayW/mList.size, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            view.findViewById<ImageView>(R.id.tab_img)?.visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text)?.visibility = View.VISIBLE
            view.findViewById<TextViewApp>(R.id.tab_text)?.text = tabName[i]
            view.findViewById<ImageView>(R.id.tab_img)?.setImageResource(tabDrawable[i])
            // Only the first tab's custom view starts in the selected state, matching the default
            // page 0.
            view.isSelected = i == 0
        }

        tab_layout?.setOnTabSelectedListener(object: XTabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // A guest who picks any tab other than 0 is sent to login and tab 0 is selected
                // again. That reselection calls this listener with position 0, which passes the
                // check.
                if (!mContext.isLoginOnly() &&  tab.position != 0) {
                    isNoLoginToLogin(mContext)
                    lastPosition=0
                    findViewById<XTabLayout>(R.id.tab_layout)?.getTabAt(lastPosition)?.select()
                    return
                }
                lastPosition = tab.position
                initAnimator(tab.getmView())
                // smoothScroll is false, so the pager jumps straight to the page.
                viewpager.setCurrentItem(tab.position,false)
                // Every branch currently applies the same white immersive setup; a per-tab style
                // belongs in that tab's branch.
                when (tab.position) {
                    0 -> {
                        setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            true,
                            R.color.white,
                            false
                        )
                    }
                    1 -> {
                        setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            true,
                            R.color.white,
                            false
                        )
                    }
                    2 -> {
                        setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            true,
                            R.color.white,
                            false
                        )
                    }
                    3 -> {
                        setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            true,
                            R.color.white,
                            false
                        )
                    }
                    else -> {
                        setFullScreenImmersion(
                            immersionBar(),
                            mContext,
                            true,
                            true,
                            R.color.white,
                            false
                        )
                    }
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
    }

    private fun setmList(){
        // Clearing first keeps the list at exactly four fragments if this method runs again.
        mList.clear()
        mTabFragment1 = MainTabFragment.newInstance()
        mTabFragment2 = PyqTabFragment.newInstance()
        mTabFragment4 = ChatTabFragment2.newInstance()
        mTabFragment5 = MineFragment3.newInstance()

        mList.add(mTabFragment1)
        mList.add(mTabFragment2)
        mList.add(mTabFragment4)
        mList.add(mTabFragment5)
        // With a limit of 4 and only 3 neighbouring pages, the pager keeps every tab fragment
        // alive instead of recreating it on switch.
        viewpager.offscreenPageLimit = mList.size
    }

    /**
     * Storage permissions are requested first, and the gallery opens only on grant. The selection
     * comes back to onActivityResult under requestCode, which defaults to
     * PictureConfig.CHOOSE_REQUEST; either kind of denial shows the same permission dialog.
     */
    private fun initPictureSelector(activity: Activity, requestCode: Int = PictureConfig.CHOOSE_REQUEST) {
        StringUtil.requestPermissions(mContext,object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .selectionMode(1)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(false)// 是否显示拍照按钮
                    .isGif(false)// 是否显示gif图片
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .showCropFrame(true)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩阵网格
                    .compress(false)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(requestCode)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext, getString(R.string.duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        // Only events tagged with UpdateUserInfoActivity's class name reload the profile;
        // startCardRenzheng posts one after the identity result request succeeds.
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestUserInfo()
        }
    }

    private var isFirstResume=true
    private fun requestUserInfo() {
        // Guests have no user id to query.
        if (!mContext.isLoginOnly()) {
            return
        }
        requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)),mContext,this,object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                t.data?.let {
                    // The fetched profile is saved locally and also pushed to the IM profile
                    // through LoginUtil.setUserInfoIMTencent.
                    setUserInfo(mContext, it)
                    LoginUtil.setUserInfoIMTencent(mContext, it)
                }
            }

            override fun error(errorInfo: String?) {
            }
        })
    }


    private fun requestSendText(data: PersonInfoBean){
    }







    /**设备信息*/
    private fun requestShebeiList(){
        show("IMEI:"+AppUtil.getPhoneIMEI() +"===MD5  IMEI:"+MD5Util.getMD5(AppUtil.getPhoneIMEI()) + "==androidId:"+AppUtil.getAndroidId() +"===MD5 androidId:"+MD5Util.getMD5(AppUtil.getAndroidId()), "设备信息")
        // observeOn(Schedulers.io()) delivers the response off the main thread, which is why
        // MyHttpObserver posts UI work back with runOnUiThread.
        BaseRequestUtil.getHttpApi().getShebeiList()
            .observeOn(Schedulers.io())
            .subscribe(MyHttpObserver(this))
    }

    /**
     * Holds the activity only through a WeakReference; if it has been collected by the time the
     * response arrives, the data is ignored.
     */
    class MyHttpObserver(mContext: MainActivity) : HttpObserver<Any>(mContext) {
        val weakReferenceActivity=WeakReference(mContext)
        override fun next(t: BaseResponse<Any>) {
            val activity = weakReferenceActivity.get()
            if (activity != null) {
                val cast = t.data as List<ShebeiInfoBean>?
                cast?.let { data ->
                    ExecutorObj.newExecutorService().execute(object : Runnable {
                        override fun run() {
                            try {
                                for (it in data) {
                                    show("it.imei："+it.imei+"  it.androidid: "+it.androidid, "设备信息")
                                    if (it.imei == MD5Util.getMD5(AppUtil.getPhoneIMEI()) || it.androidid == MD5Util.getMD5(AppUtil.getAndroidId())) {
                                        show("有匹配到广告信息", "设备信息")
                                        if (it.callbackUrl.isNullOrEmpty()) {
                                            return
                                        }
                                        activity.runOnUiThread {
                                            val callbackUrl = it.callbackUrl
                                            activity.requestShujuHuichuan(callbackUrl, 1)
                                        }
                                        return
                                    }
                                }
                            }catch (e:Exception){
                                show("发生异常","设备信息")
                                e.printStackTrace()
                            }
                        }
                    });
                }
            }
        }

        override fun error(errorInfo: String?) {
        }

    }

    /**
     * Sends the url and event type; both success and failure are ignored, and the callbacks run on
     * the IO scheduler.
     */
    fun requestShujuHuichuan(url:String,eventType: Int) {
        BaseRequestUtil.getHttpApi().shujuHuichuan(url, eventType)
            .observeOn(Schedulers.io())
            .subscribe(object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                }

                override fun error(errorInfo: String?) {
                }
            })
    }


    /***verify认证相关接口*/
    var fragment: AppTipDialogFragment?= null
    private var isRequestUserDeviceCode = true
    private fun requestUserDeviceCode(){
        if (!mContext.isLoginOnly()) {
            return
        }
        show("requestUserDeviceCode====","verify测试")

        // The check runs only when identity auth has a non-zero id and status 1. A null
        // authenticationIdentityInfo gives null != 0, which is true, but status == 1 is false, so
        // nothing happens.
        requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)),mContext,this,object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                t.data?.let {
                    setUserInfo(mContext, it)
                    LoginUtil.setUserInfoIMTencent(mContext, it)
                    if (it.authenticationIdentityInfo?.id != 0 &&  it.authenticationIdentityInfo?.status == 1) {
                        //身份认证已认证成功
                        val deviceId = AppUtil.getPhoneIMEI()
                        // An empty stored code is filled with this device's IMEI, and with
                        // isFirstRequest true no follow-up check runs after the upload.
                        if (it.deviceCode.isNullOrEmpty()) {
                            //更新用户设备码
                            requestUpdateDeviceCode(true)
                        }else if (it.deviceCode != deviceId) {
                            //设备码跟本机的不一致
                            if ((fragment != null) && (fragment?.dialog != null) && fragment?.dialog!!.isShowing) {
                                return
                            }
                            // The debug flag is passed as the third argument, and outside debug
                            // the dialog also cannot be dismissed by touching outside it.
                            fragment = AppTipDialogFragment.newInstance(
                                "系统检测到您在新设备登录账号，为保障安全交友，请进行人脸认证",
                                true,
                                LogUtil.DEBUG,
                                "开始认证",
                                "取消",
                                R.color.main_color,
                                R.color.black,
                                cancelOnTouchOutside=!LogUtil.DEBUG
                            )
                            fragment?.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    // Confirming starts face and identity verification with the
                                    // profile just fetched.
                                    startCardRenzheng(it)
                                }
                            }
                            fragment?.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }else{
                            if ((fragment != null) && (fragment?.dialog != null) && fragment?.dialog!!.isShowing) {
                                fragment?.dismiss()
                            }
                        }
                    }
                }
            }
            override fun error(errorInfo: String?) {
            }
        })
    }

    /**开始人脸+身份证认证*/
    fun startCardRenzheng(info: PersonInfoBean){
        // The loading dialog stays up until the token request answers. The subscription is added
        // to mContext.subscription, and its callbacks run on the main thread.
        mContext.showDialogLoading(true)
        mContext.subscription?.add(
            BaseRequestUtil.getHttpApi().renlianshibieToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : HttpObserver<RenzhengToken>(mContext){
                        override fun next(t: BaseResponse<RenzhengToken>) {
                            mContext.showDialogLoading(false)
                            t.data?.let {
                                // A missing verifyToken is passed as an empty string instead of
                                // skipping the start call.
                                RPVerify.start(mContext, it.verifyToken ?: "", object : RPEventListener() {
                                    override fun onFinish(auditResult: RPResult, code: String, msg: String) {
                                        show("start====auditResult:"+auditResult+"====code:"+code+"==msg:"+msg,"verify测试")
                                        // On AUDIT_PASS the device code is uploaded with
                                        // isFirstRequest false. Unless real-person auth is already
                                        // recorded as id != 0 with status 1, the identity result
                                        // is fetched and an UpdateUserInfoEvent refreshes the
                                        // profile.
                                        if (auditResult == RPResult.AUDIT_PASS) {
                                            //更新用户设备码
                                            requestUpdateDeviceCode(false)
                                            //认证通过
                                            if (info.authenticationRealPeopleInfo?.id != 0 &&  info.authenticationRealPeopleInfo?.status == 1) {
                                                //成功
                                            }else{
                                                mContext.showDialogLoading(true)
                                                mContext.subscription?.add(
                                                    BaseRequestUtil.getHttpApi().getShenfenRzResult()
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(
                                                            object : HttpObserver<String>(mContext){
                                                                override fun next(t: BaseResponse<String>) {
                                                                    mContext.showDialogLoading(false)
                                                                    EventBusUtil.post(UpdateUserInfoEvent(UpdateUserInfoActivity::class.java.name))
                                                                }
                                                                override fun error(errorInfo: String?) {
                                                                    mContext.showDialogLoading(false)
                                                                    showToast(mContext,errorInfo)
                                                                }
                                                            }
                                                        )
                                                )
                                            }
                                        } else if (auditResult == RPResult.AUDIT_FAIL) {
                                            // Every other result only shows a toast, and the
                                            // device code is not updated for it.
                                            showToast(mContext,"认证不通过")
                                        } else if (auditResult == RPResult.AUDIT_NOT) {
                                            showToast(mContext,"认证失败")
                                        } else if (auditResult == RPResult.AUDIT_IN_AUDIT) {
                                            showToast(mContext,"认证审核中")
                                        } else {
                                            showToast(mContext,"请重新认证")
                                        }
                                    }
                                })
                            }
                        }

                        override fun error(errorInfo: String?) {
                            mContext.showDialogLoading(false)
                            showToast(mContext,errorInfo)
                        }

                    }
                )
        )
    }

    fun requestUpdateDeviceCode(isFirstRequest: Boolean){
        // With false, onResume skips the device check until this upload finishes. Success then
        // sets the flag to true and re-runs requestUserDeviceCode, which now sees matching codes
        // and dismisses any open dialog. An error also resets the flag so the next resume checks
        // again.
        isRequestUserDeviceCode = isFirstRequest
        show("requestUpdateDeviceCode====isRequestUserDeviceCode:"+isRequestUserDeviceCode,"verify测试")
        requestApiString(BaseRequestUtil.getHttpApi().updateUserDeviceCode(getUserId(mContext),AppUtil.getPhoneIMEI()),mContext,this,object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                if (!isRequestUserDeviceCode) {
                    isRequestUserDeviceCode = true
                    requestUserDeviceCode()
                }
            }

            override fun error(errorInfo: String?) {
                isRequestUserDeviceCode = true
            }

        })
    }





    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
}
