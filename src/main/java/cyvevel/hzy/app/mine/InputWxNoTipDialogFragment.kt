/*
 * A dialog that collects one line of text, prefilled from getWxNo, and passes it to
 * mOnDismissListener.onConfirmClick before dismissing. The isCancel flag travels from newInstance
 * through the fragment arguments into onCreate, and initView uses it to decide whether an outside
 * touch or the back key can close the dialog. onCreateView builds the root layout straight away.
 * onStart then sizes the window to the measured height of the root layout.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getWxNo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class InputWxNoTipDialogFragment : BaseDialogFragment() {
    /**
     * Defaults to true and is overwritten in onCreate; if arguments exist without this key,
     * getBoolean yields false and the dialog becomes non-cancelable.
     */
    private var isCancel = true

    /**
     * 返回缺省页所在的布局
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * 创建一个实例
         * @param  isCancel 是否可以点击dialog外面消失、系统返回键消失
         */
        fun newInstance(isCancel: Boolean = true): InputWxNoTipDialogFragment {

            val args = Bundle()
            // This key must match the one read back in onCreate.
            args.putBoolean("isCancel", isCancel)
            val fragment = InputWxNoTipDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取传值
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }

    }

    /**
     * viewpage和tab是否显示的监听
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The root is built at most once, and only after isInitView is true and isInitRoot is
        // still false.
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Unlike list fragments, the dialog builds its root without waiting for a visibility hint.
        initRootLayout()
        initData()
        return mView
    }

    /**
     * View created.
     *
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Relies on onCreate having already copied isCancel out of the arguments.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        //不可取消时拦截返回键
        dialog!!.setOnKeyListener { dialog, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK && !isCancel)
                true
            else
                false
        }

        if (getWxNo(mContext!!).isNotEmpty()) {
            mView.findViewById<EditTextApp>(R.id.name_edit).setText(getWxNo(mContext!!))
            // Moves the cursor to the end of the prefilled text, e.g. a stored value of 8
            // characters puts it at index 8.
            mView.findViewById<EditTextApp>(R.id.name_edit).setSelection(getWxNo(mContext!!).length)
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Drops rapid repeat taps so the listener is not called twice.
                if (AppUtil.isFastClick())
                    return
                // Only empty text is rejected; whitespace-only input is passed on.
                if (mView.findViewById<EditTextApp>(R.id.name_edit).text.isNullOrEmpty()) {
                    showToast(mContext!!, "请输入你的微信号")
                    return
                }
                // The listener is optional, but the dialog is dismissed either way.
                if (mOnDismissListener != null)
                    mOnDismissListener?.onConfirmClick(mView.findViewById<EditTextApp>(R.id.name_edit).text.toString())
                dismiss()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the content's natural
        // height. It must be measured before the height is read and handed to setDialogHeight,
        // with centered gravity and full width.
        mView.findViewById<View>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<View>(R.id.root_layout).measuredHeight,
                Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun initPresenter() {
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_input_wxno
    }

    override fun retry() {
        super.retry()
    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun showLoading(requestType: Int) {
    }

    /**
     * 显示结束，无论成功和失败
     * srl：下拉view
     */
    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {

    }

}
