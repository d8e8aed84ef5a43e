/*
 * Shows a tip dialog offering Baidu map, Gaode map or cancel, and reports the chosen map through
 * the base class's mOnDismissListener as TYPE_MAP_BAIDU or TYPE_MAP_GAODE before dismissing.
 * Whether outside touches or the back key can dismiss it is fixed by the isCancel argument given
 * to newInstance and read back in onCreate. On start it clears all sticky events on the default
 * EventBus and sizes the dialog to the measured height of its root layout.
 */
package hzy.app.baidumaplibrary

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus

class MapSelectTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The flag goes into the arguments Bundle instead of a field so onCreate can read it back,
         * including after the system recreates the fragment.
         */
        fun newInstance(isCancel: Boolean = true): MapSelectTipDialogFragment {
            val fragment = MapSelectTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Values passed to onConfirmClick to tell the listener which map was chosen.
         */
        const val TYPE_MAP_BAIDU = 1
        const val TYPE_MAP_GAODE = 2
    }

    //判断 是否第一次用户可见 只初始化 一次
    private var isFirstVisible = true
    private var isCancel = true

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // getBoolean returns false for a missing key, so arguments without isCancel make the
            // dialog non-cancelable.
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.map_fragment_dialog_map_select_tip
    }

    override fun initPresenter() {

    }

    /**
     * Before the view is initialised this does nothing; afterwards its only effect is clearing
     * isFirstVisible on the first visible call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstVisible) {//第一次可见
                isFirstVisible = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        //初始化布局参数
        initRootLayout()

        //初始化数据
        initData()

        return mView
    }

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so when isCancel is false the back key is swallowed
        // and the dialog stays open; other keys, and the cancelable case, fall through.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel })
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //防重复点击
                if (AppUtil.isFastClick()) {
                    return
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.baidu_map_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //防重复点击
                if (AppUtil.isFastClick()) {
                    return
                }
                // The choice is reported before dismiss; with no listener set, the tap only closes
                // the dialog.
                if (mOnDismissListener != null) {
                    val onDismissListener = mOnDismissListener
                    onDismissListener?.onConfirmClick(TYPE_MAP_BAIDU)
                }
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.gaode_map_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //防重复点击
                if (AppUtil.isFastClick()) {
                    return
                }
                if (mOnDismissListener != null) {
                    val onDismissListener = mOnDismissListener
                    onDismissListener?.onConfirmClick(TYPE_MAP_GAODE)
                }
                dismiss()
            }
        })
    }

    override fun onStart() {
        // This clears sticky events on the whole default bus, not only ones tied to this dialog,
        // and does it before the base onStart runs.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()

        //按内容测量的高度设置dialog高度
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout).getMeasuredHeight())
    }

    override fun onResume() {
        super.onResume()

        if (!isInitRoot) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {

    }

    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

}
