/*
 * Shared base for the app's screens. It supplies lifecycle logging, EventBus registration, an
 * empty/loading/error layout, an optional full-screen loading dialog, a status bar setup, login
 * checks and a disposable container for RxJava work. onCreate runs a fixed order: it records
 * whether the activity is a fresh start or a restore, registers for events, inflates getLayoutId,
 * wraps getEmptyLayout in an EmptyLayout whose retry calls retry(), and only then calls
 * initPresenter and initView. onDestroy releases what onCreate and later calls created. Subclasses
 * fill in the abstract and open hooks, and queryDB links getData, dealData and dealError across
 * threads.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import com.gyf.barlibrary.ImmersionBar
import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppStatus
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyBoardUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity(), BaseView {
    //所有Activity的基类
    @get:JvmName("mContext")
    val mContext: BaseActivity by lazy {
        this
    }
    fun getMContext(): BaseActivity = mContext
    var basePresenter: BasePresenter? = null
        /**
         * The JvmName accessors let this property coexist with the explicit getBasePresenter and
         * setBasePresenter methods, which would otherwise share the same JVM signatures.
         */
        @JvmName("basePresenter") get
        @JvmName("basePresenter") set
    fun getBasePresenter(): BasePresenter? {
        return basePresenter
    }

    fun setBasePresenter(basePresenter: BasePresenter?) {
        this.basePresenter = basePresenter
    }

    /**
     * Paging state starts at page 1 and is flagged as the last page until a subclass changes it.
     */
    var pageNum = 1
    var isLastPage = true

    /**
     * Stays null until onCreate reaches its layout step, so every user below goes through a safe
     * call and falls back to false or does nothing.
     */
    private var mEmptyLayout: EmptyLayout? = null
    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    /**
     *沉浸式状态栏
     */
    private var immersionBar: ImmersionBar? = null
    fun immersionBar(): ImmersionBar? {
        return immersionBar
    }

    private var mViewBottom:View? = null
    /**
     * Built on first request and reused afterwards, so every caller gets the same footer view
     * instance.
     */
    fun getViewBottom(): View {
        if (mViewBottom == null) {
            mViewBottom = FootNoDataLayout(this)
        }
        return mViewBottom!!
    }

    private var keyBoardUtil: KeyBoardUtil? = null//键盘帮助类


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(AppUtilJava.attachBaseContext(newBase))
    }
    override fun getResources(): Resources {
        val resources = AppUtilJava.getResources(super.getResources())
        return resources
    }
   override fun onConfigurationChanged(newConfig: Configuration?) {


        super.onConfigurationChanged(newConfig)
        if (newConfig?.fontScale != 1f)
            // Only the call to the overridden getResources matters here; its result is discarded.
            // A null config also takes this branch, because null compared with 1f is unequal, and
            // so does a scale such as 1.3.
            resources  //调用下getResource()为了保证app手动改变应用的fontScale的时候保证app此时的上下文fontScale被重置回1.0
    }


    open fun backLayout(view: View) {
        // Hides the soft keyboard before going back so that it does not stay on screen over the
        // previous page.
        AppUtil.hideInput(this)
        onBackPressed()
    }
    /**
     * 弹出登录提示
     */
    open fun loginTipToast() {
        showToast(mContext, "请先登录")
    }

    /**
     * 判断是否登录 没登录弹出登录提示
     */
    fun isLogin(): Boolean {
        var isNeedReturn = false
        // Passes only when the token and the phone are both non-empty and neither info flag is 0;
        // any failing check shows the login toast and returns false.
        if (TextUtils.isEmpty(hzy.app.networklibrary.util.getToken(this)) || TextUtils.isEmpty(getPhone(this)) || getIsHasBaseInfo(this) == 0 || getIsHasBaseSignInfo(this) == 0) {
            loginTipToast()
            isNeedReturn = false
        } else {
            isNeedReturn = true
        }
        return isNeedReturn
    }

    /**
     * 是否登录
     */
    fun isLoginOnly(): Boolean {
        var isNeedReturn = false
        // Same four checks as isLogin, but without showing the toast.
        if (TextUtils.isEmpty(hzy.app.networklibrary.util.getToken(this)) || TextUtils.isEmpty(getPhone(this)) || getIsHasBaseInfo(this) == 0 || getIsHasBaseSignInfo(this) == 0) {
            isNeedReturn = false
        } else {
            isNeedReturn = true
        }
        return isNeedReturn
    }
    /**
     * 展示emptyLayout的Loading
     */
    open fun showEmptyLoading() {
        mEmptyLayout?.showLoading()
    }
    /**
     * emptyLayout的Loading是否正在展示
     */
    override fun emptyLoadingIsVisible(): Boolean {
        return mEmptyLayout?.let {
            // This return leaves the whole function with the layout's answer; the elvis branch
            // only applies when mEmptyLayout is null.
            return it.isShowLoading()
        } ?: false
    }

    /**
     * emptyLayout的Content是否正在展示
     */
    fun emptyContentVisible(): Boolean {
        return mEmptyLayout?.let {
            return it.isShowContent()
        } ?: false
    }
    /**
     * 展示emptyLayout的Content
     */
    override fun showEmptyContentView() {
        // Content replaces the empty layout while it shows a state (loading, no data or failure).
        if (emptyLoadingIsVisible())  mEmptyLayout?.showContent()
    }

    /**
     * 展示emptyLayout的无数据
     * @param noDataText 无数据提示
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        mEmptyLayout?.showEmpty(noDataResource, noDataText)
    }

    /**
     * 展示emptyLayout的失败
     * @param error 失败提示
     */
    override fun showEmptyFailView(error: String?,failResource:Int) {
        // Error is shown only over a state that shows, never over the content. A null message
        // falls back to the generic error text.
        if (emptyLoadingIsVisible()) mEmptyLayout?.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
    }

    /**
     * 创建CompositeSubscription
     */
    private var mSubscription: CompositeSubscription? = null
    val subscription: CompositeSubscription
        /**
         * Created on first access; onDestroy unsubscribes it only if it was ever created. Once it
         * is unsubscribed, RxJava cancels any subscription added later straight away.
         */
        @JvmName("subscription") get() {
            if (mSubscription == null) {
                mSubscription = CompositeSubscription()
            }
            return mSubscription!!
        }
    fun getSubscription(): CompositeSubscription = subscription

    override fun onCreate(savedInstanceState: Bundle?) {

        LogUtil.show("###" + javaClass.name + "###onCreate-savedInstanceState:" + savedInstanceState, "AppStatus")
        // A non-null saved state means the system is restoring the activity after its process was
        // killed, so the status is set to -1. A normal launch sets 1. This happens before
        // super.onCreate.
        if (null != savedInstanceState) {  //崩溃重启
            AppStatus.setAppStatus(-1)
        } else {             //正常启动
            AppStatus.setAppStatus(1)
        }
        EventBusUtil.register(this)//注册eventBus
        super.onCreate(savedInstanceState)
        if (AppStatus.getAppStatus() == -1) { //崩溃重启
            LogUtil.show("###" + javaClass.name + "###AppStatus.getAppStatus():" + AppStatus.getAppStatus(), "AppStatus")
            // When a subclass asks for a full restart during a restore, onCreate stops here. No
            // layout is set, the activity is not added to AppManager and initView never runs,
            // although onDestroy still runs its cleanup.
            if (restartAllAct()) {
                return
            }
        }
        // A caller can pass false in this extra to skip the status bar setup, which leaves
        // immersionBar null.
        var initImmersionBar = intent.getBooleanExtra("initImmersionBar", true)
        LogUtil.show("生命周期-onCreate", this)
        AppManager.addActivity(this)
        setContentView(getLayoutId())
        // Built only after setContentView, so a getEmptyLayout override can look up views from
        // that layout. The third argument comes from getRelativeWho.
        mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
        mEmptyLayout?.setmRetryListener(EmptyLayout.onRetryListener{
            retry()
        })
        if (initImmersionBar) {
            immersionBar = ImmersionBar.with(this)
            mContext.immersionBar?.statusBarDarkFont(true, 0.2f)
                    ?.keyboardEnable(true)
                    ?.fitsSystemWindows(true)
                    ?.statusBarColor(R.color.white)
                    ?.init()
        }
        //页面数据初始化方法
        initPresenter()
        // Runs after initPresenter, so a presenter created there is already available to initView.
        initView()
    }


    /**
     * 是否悬浮按键
     * @return  true 显示  false 不显示
     */
    open fun startFloatView(): Boolean {
        // Defaults to true; subclasses override it to return false.
        return true
    }

    //是否需要重启全部
    open fun restartAllAct(): Boolean {
        // Consulted only when onCreate sees a restore status of -1.
        return false
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.show("生命周期-onRestart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
        // Any loading dialog still open, for example from before leaving the screen, is closed
        // whenever the screen comes back to the foreground.
        showDialogLoading(false)
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)
        //注销eventBus
        EventBusUtil.unRegister(this)
        // Cancels every RxJava subscription added through subscription, including pending queryDB
        // work, so that no dealData or dealError callback reaches a destroyed screen.
        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
        }
        if (immersionBar != null) {
            immersionBar!!.destroy()
        }
        if (keyBoardUtil != null) {
            keyBoardUtil!!.removeListener()
        }
        AppManager.clearCurrentActivity(this)
        showDialogLoading(false)
    }

    /**
     * 设置全屏dialog的边距
     */
    fun setLayoutDialogMargin(leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int) {
        // Has no effect before the first showDialogLoading(true), because the dialog object is
        // only created then.
        if (mLayoutDialogLoading != null) {
            mLayoutDialogLoading!!.setLayoutDialogMargin(leftMargin, topMargin, rightMargin, bottomMargin)
        }
    }

    /**
     * 显示dialogLoading
     * @param isShowDialogLoading  是否展示dialog    true：显示  false：不显示
     * @param isOutsideTouchable   表示外部是否可点击 true：可点击  false：只能取消dialog
     */
    fun showDialogLoading(isShowDialogLoading: Boolean, isOutsideTouchable: Boolean = true, isShowProgress: Boolean = false, progress: Int = 0, tipText: String = "") {
        // The dialog is created on the first request to show it and reused afterwards. Hiding
        // before it exists does nothing, which lets onResume and onDestroy call this
        // unconditionally.
        if (isShowDialogLoading) {
            if (mLayoutDialogLoading == null) mLayoutDialogLoading = LayoutDialogLoading(this)
            isShowedDialogLoading = true
            if (mLayoutDialogLoading != null) {
                mLayoutDialogLoading!!.showDialogLoading(this, isOutsideTouchable, isShowProgress, progress, tipText)
            }
        } else {
            isShowedDialogLoading = false
            if (mLayoutDialogLoading != null) mLayoutDialogLoading!!.hideDialogLoading()
        }
    }
    private var isShowedDialogLoading = false
    private var mLayoutDialogLoading: LayoutDialogLoading? = null
    /**
     * 获取dialogLoading
     * @return  PopupWindow
     */
    fun popWindow(): PopupWindow? {
        // Returns null until the loading dialog has been shown at least once.
        return if (mLayoutDialogLoading != null) mLayoutDialogLoading!!.popWindow() else null
    }

    /**
     * 获取layout布局
     * @return 布局资源文件ID
     */
    abstract fun getLayoutId(): Int



    /**
     * 是否显示emptyLayout的立标签
     * @return 关联跟标签
     */
    open fun getRelativeWho(): Int {
        // Default value passed to the EmptyLayout constructor in onCreate.
        return 1
    }

    /**
     * 获取emptyLayout
     * @return emptyLayout
     */
    abstract fun getEmptyLayout(): View?

    /**
     * 初始化presenter
     */
    open fun initPresenter() {}

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 访问网络
     * @param isFirst 是否第一次
     */
    open fun getData(isFirst: Boolean = true) {}
    /**
     * 数据处理
     * @param isFirst 是否第一次
     */
    open fun dealData(isFirst: Boolean = true) {}
    /**
     * Runs on the main thread when getData throws inside queryDB.
     */
    open fun  dealError(isFirst: Boolean = true) {}
    /**
     * emptyLayout重试
     */
    open fun retry(){}


    /**
     * 查询数据库 数据并处理
     * @param isFirst 是否第一次
     */
    fun queryDB(isFirst: Boolean = true) {
             // getData runs on an RxJava io thread, then dealData runs on the main thread with the
             // same isFirst flag. An exception thrown by getData reaches the error callback, so
             // dealError runs instead. Because the work is added to subscription, it is cancelled
             // in onDestroy.
             mContext.subscription
                     .add( Observable.create<Boolean> { subscriber ->
                        getData(isFirst)
                        subscriber.onNext(isFirst)
                        subscriber.onCompleted()
                    }.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ dealData(isFirst) },{ dealError(isFirst) })
                    )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the Umeng share API so that share and login flows started from
        // this screen receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }



    /**
     * 添加软键盘显示观察者
     * @param view 根布局view
     */
    fun addOnSoftKeyBoardVisibleListener(view: View) {
         if (keyBoardUtil == null) {
             // One helper is created per activity and reused across calls; onDestroy removes its
             // listener.
             keyBoardUtil = KeyBoardUtil ()
        }
        // Set on every call, so any earlier value on the reused helper is overwritten.
        keyBoardUtil?.isNeedChangeHeight = false
        keyBoardUtil?.addOnSoftKeyBoardVisibleListener(this, view)
    }

    /**
     * 软键盘显示监听
     * @param isShow true 显示  false 隐藏
     * @param height 软键盘高度
     */
    open fun showKeyBoard(isShow: Boolean, height: Int) {}




    /**
     * 微信登录
     */
    open  fun  requestWxLogin(platformAccount: String, name: String, url: String){}

    /**
     * QQ登录
     */
    open  fun  requestQQLogin(platformAccount: String, name: String, url: String){}

    /**
     * Ticket过期
     */
    open fun  tokenInvalid() {}

    /**
     * eventBus 事件接收
     * @param event BaseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: BaseEvent) {}




    /**
     * 分享结果
     */
    open  fun  shareResult(vodId: Int?){}

}
