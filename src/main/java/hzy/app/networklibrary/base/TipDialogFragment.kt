/*
 * Shows a centered prompt with confirm and cancel actions. newInstance packs the text, colours and
 * flags into the fragment arguments, onCreate reads them back into fields, and initView applies
 * them to the layout and wires the buttons. Because the values travel through the arguments
 * Bundle, they come back if the system recreates the fragment. Each button ignores rapid repeat
 * taps, dismisses the dialog and then notifies mOnDismissListener. onStart sizes the dialog to the
 * measured height of its content.
 */
package hzy.app.networklibrary.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

/*** 类描述 : 提示弹窗Fragment */
class TipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param content      弹窗文本内容
         * @param confirmStr   二次确认的 文本
         * @param cancelString 否定的 文本
         * @param isCancel     是否可以取消
         * @param isHideCancel  是否隐藏取消按钮
         * @return 根据入参生成 TipDialogFragment 实例
         */
        fun newInstance(
            content: String,
            isShowAlpha: Boolean = true,
            isCancel: Boolean = true,
            confirmStr: String = "确定",
            cancelString: String = "取消",
            confirmColor: Int = R.color.main_color,
            cancelColor: Int = R.color.black,
            isHideCancel: Boolean = false,
            isPaishe: Boolean = false
        ): TipDialogFragment {
            val fragment = TipDialogFragment()
            val bundle = Bundle()

            bundle.putString("content", content)
            bundle.putString("confirmStr", confirmStr)
            bundle.putString("cancelString", cancelString)
            bundle.putInt("confirmColor", confirmColor)
            bundle.putInt("cancelColor", cancelColor)
            bundle.putBoolean("isCancel", isCancel)
            bundle.putBoolean("isShowAlpha", isShowAlpha)
            bundle.putBoolean("isHideCancel", isHideCancel)
            bundle.putBoolean("isPaishe", isPaishe)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These defaults apply only when the fragment has no arguments, and then content, confirmStr
     * and cancelString stay empty instead of taking the newInstance defaults "确定" and "取消".
     */
    private var isHideCancel: Boolean = false
    private var isPaishe: Boolean = false
    private var content = ""
    private var isCancel = true
    private var confirmStr: String = ""//确定
    private var cancelString: String = ""//取消
    private var confirmColor: Int = R.color.main_color
    private var cancelColor: Int = R.color.black
    override fun getLayoutId(): Int {
        return R.layout.base_fragment_dialog_tip_app
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance writes every key, so for fragments it creates the getInt and getBoolean
        // fallbacks are never used.
        if (arguments != null) {
            confirmStr = arguments!!.getString("confirmStr") ?: ""
            cancelString = arguments!!.getString("cancelString") ?: ""
            confirmColor = arguments!!.getInt("confirmColor")
            cancelColor = arguments!!.getInt("cancelColor")
            content = arguments!!.getString("content") ?: ""
            isCancel = arguments!!.getBoolean("isCancel")
            isPaishe = arguments!!.getBoolean("isPaishe")
            isHideCancel = arguments!!.getBoolean("isHideCancel")
            setClearAlpha(arguments!!.getBoolean("isShowAlpha"))
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing runs until the view exists, and the root is built when the fragment becomes
        // visible, only if it has not been built yet.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built right after super.onCreateView has run, so the view returned is
        // already set up.
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the back key, so a dialog that cannot be cancelled ignores back
        // presses, while one that can be cancelled lets the system close it.
        dialog.setOnKeyListener { _: DialogInterface?, i: Int, _: KeyEvent? ->
            i == KeyEvent.KEYCODE_BACK && !isCancel
        }

        if (isHideCancel) {
            mView.findViewById<TextViewApp>(R.id.cancel_text).visibility = View.GONE
            mView.findViewById<View>(R.id.cancel_text_line).visibility = View.GONE
        }
        if (isPaishe) {
            mView.findViewById<View>(R.id.paishe_text_line).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.paishe_text).visibility = View.VISIBLE
        }
        mView.findViewById<TextViewApp>(R.id.content_text).text = content
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = confirmStr
        mView.findViewById<TextViewApp>(R.id.confirm_text).setTextColor(mView.resources.getColor(confirmColor))
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {//确定
            override fun onClick(view: View?) {
                // isFastClick drops a second tap that comes too soon, so the listener is not
                // notified twice for one double tap.
                if (AppUtil.isFastClick()) return
                dismiss()
                mOnDismissListener?.onConfirmClick()
            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).text = cancelString
        mView.findViewById<TextViewApp>(R.id.cancel_text).setTextColor(mView.resources.getColor(cancelColor))
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {//取消
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                dismiss()
                mOnDismissListener?.onDismissClick()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height, which setDialogHeight then uses with centered gravity and the standard dialog
        // animation.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight,
            Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    private fun initData() {

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        super.retry()
    }

    /**
     * The presenter and request-state callbacks do nothing here, so loading and failure updates
     * from the base class leave this dialog unchanged.
     */
    override fun initPresenter() {

    }

    override fun showLoading(requestType: Int) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }
}
