/*
 * Gives every fragment in the app a shared base: onCreateView returns only an empty
 * BaseFragmentLayout root, and the subclass layout is inflated into it later by initRootLayout.
 * initRootLayout also builds the EmptyLayout state view, then calls initPresenter, initView and
 * initData in that order. The show/empty methods switch that EmptyLayout between loading, content,
 * no-data and error states, and showDialogLoading lays a lazily built loading overlay over the
 * root. The EventBus subscription lasts from onCreate to onDestroy, and most lifecycle callbacks
 * only log.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.EmptyLayout
import hzy.app.networklibrary.view.FootNoDataLayout
import hzy.app.networklibrary.view.LayoutDialogLoading

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment(), BaseView {
    companion object {
        /**
         * Argument key read in onCreate; its int becomes the top margin of the root layout built
         * in onCreateView.
         */
        const val MARGIN_TOP_KEY = "marginTop"
    }

    /**
     * Set true in onCreateView; setBaseRootLayoutColor checks it so the lateinit mView is never
     * read before it exists. The JvmName getter plus the plain function let Java callers use
     * isInitView() as a method.
     */
    var isInitView: Boolean = false
        @JvmName("isInitViewValue") get
    fun isInitView(): Boolean = isInitView
    private var isAttach: Boolean = false
    /**
     * False until initRootLayout has inflated the content; onCreateView resets it, so a recreated
     * view is inflated again on the next initRootLayout call.
     */
    var isInitRoot = false
        @JvmName("isInitRootValue") get
    fun isInitRoot(): Boolean = isInitRoot
    lateinit var mView: FrameLayout
    private var mEmptyLayout: EmptyLayout? = null
    private var mViewBottom: View? = null
    /**
     * Resolved on first access from the host activity and cached after that; that first access
     * throws if the fragment has no activity yet or the host is not a BaseActivity.
     */
    @get:JvmName("mContext")
    val mContext by lazy {
        activity!! as BaseActivity
    }
    fun getMContext(): BaseActivity = mContext
    var basePresenter: BasePresenter? = null
        set(value) {
            field = value
        }
    private var keywordSearch: String = ""
    var pageNum: Int = 1
    var isLastPage: Boolean = true
    /**
     * A value of -1 means the arguments gave no margin; for example, an argument of 48 leads
     * onCreateView to call setMarginTop(48).
     */
    private var marginTop: Int = -1
    private var isShowedDialogLoading: Boolean = false
    private var mLayoutDialogLoading: LayoutDialogLoading? = null

    fun isAttach(): Boolean {
        return isAttach
    }

    fun setAttach(attach: Boolean) {
        this.isAttach = attach
    }

    fun emptyLayout(): EmptyLayout? {
        return mEmptyLayout
    }

    /**
     * Built on the first call; every later call returns that same footer instance.
     */
    fun getViewBottom(): View {
        if (mViewBottom == null) {
            mViewBottom = FootNoDataLayout(mContext)
        }
        return mViewBottom!!
    }

    /**
     * 嵌套的fragments 可见性变化的时候回调的方法
     *
     * @param hidden 当父Fragment可见状态发生变化时isHidden()也会随之响应，该值为false表示当前为可见状态且子Fragment的该方法默认只在setUserVisibleHint为True时会回调，
     *               即子Fragment可见状态时会回调onHiddenChanged
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtil.show("生命周期-onHiddenChanged:hidden:${hidden}", this)
    }

    /**
     * if (isVisibleToUser) {
     * 一开始走两次false，再true，
     * 再false，再true，此时相当于true
     * }
     * 再false，再true
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.show("生命周期-setUserVisibleHint:isVisibleToUser:${isVisibleToUser}", this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Kept in step with onDetach, so isAttach() is true only between onAttach and onDetach.
        isAttach = true
        LogUtil.show("生命周期-onAttach", this)
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)
        LogUtil.show("生命周期-onAttachFragment", this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //创建视图之前
        LogUtil.show("生命周期-onCreate", this)
        val bundle = arguments
        if (bundle != null && bundle.containsKey(MARGIN_TOP_KEY)) {
            marginTop = bundle.getInt(MARGIN_TOP_KEY)
        }
        /*注册*/
        EventBusUtil.register(this)
    }

    fun setBaseRootLayoutColor(color: Int) {
        if (isInitView && mView is BaseFragmentLayout) {
            (mView as BaseFragmentLayout).setRootLayoutColor(color)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.show("生命周期-onCreateView", this)
        // Only an empty root is created here; the real content waits for initRootLayout.
        val mRootView = BaseFragmentLayout(mContext)
        if (marginTop != -1) {
            mRootView.setMarginTop(marginTop)
        }
        mView = mRootView
        isInitView = true
        isInitRoot = false
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.show("生命周期-onViewCreated", this)
    }


    /*
    * 只有当前fragment已经完全显示，并且当前fragment可见的时候才会为true
    * */
    open fun isUserVisible(): Boolean {
        // A parent that is hidden, or not user visible, makes this false whatever this fragment's
        // own state; with no parent, only this fragment's hidden flag and hint count.
        var isParentFragmentVisible = true
        if (parentFragment != null) {/**拿到父fragment的可见状态*/
            if (parentFragment!!.isHidden) {
                isParentFragmentVisible = false
            } else {
                isParentFragmentVisible = getParentFragment()?.getUserVisibleHint() ?: false
            }
        }
        var isVisible = true
        if (isHidden) {/**自己是否可见*/
            isVisible = false
        } else {/**判断自己是当前的fragment是否显示在页面上，以及是否可见*/
            isVisible = getUserVisibleHint()
        }
        // Example: parent shown with hint true, self not hidden with hint false, so the result is
        // true && false = false.
        val show = isVisible && isParentFragmentVisible
        LogUtil.show("生命周期-isUserVisible:$show", this)
        return show
    }
    val isUserVisible: Boolean
        @JvmName("isUserVisibleValue") get() = isUserVisible()

    open fun setKeyWord(keyWord: String?) {
        // A null keyword is stored as an empty string, so getKeyWord never returns null.
        this.keywordSearch = keyWord ?: ""
    }

    open fun getKeyWord(): String {
        return keywordSearch
    }


    /**
     * false 的时候 initData 哪里有控制的逻辑
     */
    fun initRootLayout() {
        LogUtil.show("生命周期-initRootLayout执行===isInitRoot:${isInitRoot}", this)
        //不为true的时候才需要初始化，否则不需要初始化。
        if (!isInitRoot) {
            // Clears the root first, so a second inflation never stacks layouts.
            mView.removeAllViews()
            val inflate = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            mView.addView(inflate)
            // The state view is built from the subclass's getEmptyLayout and getRelativeWho, and
            // its retry button forwards to this fragment's retry().
            mEmptyLayout = EmptyLayout(mContext, getEmptyLayout(), getRelativeWho())
            if (mEmptyLayout != null) {
                mEmptyLayout!!.setmRetryListener(object : hzy.app.networklibrary.view.EmptyLayout.onRetryListener {
                    override fun retry() {
                        this@BaseFragment.retry()
                    }
                })
            }
            initPresenter()
            initView(mView)
            // Set before initData, so a call to initRootLayout from inside initData does nothing,
            // and initData runs once per created view.
            isInitRoot = true
            //初始化完成 就允许请求了
            initData()
        }

    }

    open fun retry() {

    }


    open fun initPresenter() {
    }

    open fun showEmptyLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout!!.showLoading()
        }
    }

    override fun emptyLoadingIsVisible(): Boolean {
        if (mEmptyLayout != null) {
            return mEmptyLayout!!.isShowLoading()
        }
        return false
    }


    fun emptyContentVisible(): Boolean {
        if (mEmptyLayout != null) {
            return mEmptyLayout!!.isShowContent()
        }
        return false
    }

    fun emptyNoDataVisible(): Boolean {
        if (mEmptyLayout != null) {
            return mEmptyLayout!!.isShowEmpty()
        }
        return false
    }

    /**
     * 显示有数据的内容
     */
    override fun showEmptyContentView() {
        //空的时候才显示
        if (emptyLoadingIsVisible()) {
            // Reached while a state (loading, no data or failure) shows in place of the content.
            if (mEmptyLayout != null) {
                mEmptyLayout!!.showContent()
            }
        }
    }

    /**
     * 显示无数据的布局
     */
    open fun showEmptyNoDataView(noDataText: String = getString(R.string.no_data_text), noDataResource: Int = R.drawable.ic_no_data) {
        // Unlike showEmptyContentView and showEmptyFailView, this has no loading check and
        // replaces whichever state is shown, content included.
        if (mEmptyLayout != null) {
            mEmptyLayout!!.showEmpty(noDataResource, noDataText)
        }
    }

    /**
     * 显示加载失败的布局
     */
    override fun showEmptyFailView(error: String?, failResource: Int) {
        //空的时候才显示
        if (emptyLoadingIsVisible()) {
            // A null error falls back to the weizhi_cuowu_text string. Like showEmptyContentView,
            // this only replaces a state that shows, never the content.
            if (mEmptyLayout != null) {
                mEmptyLayout!!.showError(failResource, error ?: getString(R.string.weizhi_cuowu_text))
            }
        }
    }

    abstract fun getEmptyLayout(): View?

    abstract fun getLayoutId(): Int

    /**
     * Default value handed to EmptyLayout in initRootLayout; subclasses can override it.
     */
    open fun getRelativeWho(): Int = 1

    /** Called on the UI thread when a delay started through FragmentDelayCallBack ends. */
    open fun delayCallBack(delayType: Int) {
    }


    abstract fun initView(mView: View)

    abstract fun initData()

    open fun requestSearchData(isFirst: Boolean) {

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LogUtil.show("生命周期-onActivityCreated", this)
        //Activity创建完成
    }

    override fun onStart() {
        super.onStart()
        LogUtil.show("生命周期-onStart", this)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.show("生命周期-onResume", this)
    }

    override fun onPause() {
        super.onPause()
        LogUtil.show("生命周期-onPause", this)
    }

    override fun onStop() {
        super.onStop()
        LogUtil.show("生命周期-onStop", this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.show("生命周期-onDestroyView", this)
    }

    /**
     * Paired with the register call in onCreate, so events arrive for the fragment's whole
     * lifetime, also after onDestroyView while no view exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.show("生命周期-onDestroy", this)

        /*注销*/
        EventBusUtil.unRegister(this)
    }

    override fun onDetach() {
        super.onDetach()
        isAttach = false
        LogUtil.show("生命周期-onDetach", this)
    }

    /**
     * Does nothing until showDialogLoading(true) has created the overlay.
     */
    fun setLayoutDialogMargin(left: Int, top: Int, right: Int, bottom: Int) {
        if (mLayoutDialogLoading != null) {
            mLayoutDialogLoading!!.setLayoutDialogMargin(left, top, right, bottom)
        }
    }

    /**
     * The overlay is created on the first show and reused after that. It is anchored to mView, so
     * onCreateView must have run. Hiding before any show only clears the flag.
     */
    fun showDialogLoading(isShow: Boolean, isOutsideTouchable: Boolean = true, isShowProgress: Boolean = false, progress: Int = 0, tipText: String = "") {
        if (isShow) {
            if (mLayoutDialogLoading == null) {
                mLayoutDialogLoading = LayoutDialogLoading(mContext)
            }
            isShowedDialogLoading = true
            if (mLayoutDialogLoading != null) {
                mLayoutDialogLoading!!.showDialogLoading(mContext, isOutsideTouchable, isShowProgress, progress, tipText, mView);
            }
        } else {
            isShowedDialogLoading = false
            if (mLayoutDialogLoading != null) {
                mLayoutDialogLoading!!.hideDialogLoading()
            }
        }
    }

    /**
     * Null until the first showDialogLoading(true) call.
     */
    fun popWindow(): PopupWindow? {
        return if (mLayoutDialogLoading != null) mLayoutDialogLoading!!.popWindow() else null
    }

    /**
     * 上拉加载 null模式
     */
    open fun clickBottomRefresh() {

    }

    /**
     * Receives each posted BaseEvent on the main thread. The body is empty, and since the method
     * is not open, subclasses cannot override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(baseEvent: BaseEvent) {
    }

}
