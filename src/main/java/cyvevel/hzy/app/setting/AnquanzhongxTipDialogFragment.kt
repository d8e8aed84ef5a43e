/*
 * Shows a centred tip dialog, four fifths of the display tall, whose only control is a cancel
 * text. That text notifies mOnDismissListener and then dismisses the dialog. The isCancel
 * argument, stored by newInstance and read back in onCreate, decides whether touching outside or
 * pressing back closes the dialog. The root layout is built in onCreateView. setUserVisibleHint
 * builds it again when the fragment becomes visible after its views exist but before the root is
 * marked as built.
 */
package cyvevel.hzy.app.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import kotlinx.android.synthetic.main.mine_fragment_dialog_anquanzhongxin_tip.view.*

import cyvevel.hzy.app.R

class AnquanzhongxTipDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(isCancel: Boolean = true): AnquanzhongxTipDialogFragment {
            val fragment = AnquanzhongxTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isCancel: Boolean = true

    override fun initPresenter() {
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, isCancel keeps its default of true and the dialog stays cancellable.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView())
            return
        // Nothing is built before the views exist. After that, the root is built only when the
        // fragment is visible and not yet built.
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
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the key. When isCancel is false, back is swallowed
                    // and the dialog stays open; other keys are never consumed here.
                    return !isCancel
                }
                return false
            }

        })
        mView.cancel_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The listener is told first, while the dialog is still showing, and then the dialog
            // dismisses.
            mOnDismissListener?.onDismissClick()
            dismiss()
        }

    }

    override fun onStart() {
        super.onStart()
        // The height is set in onStart, once the dialog window exists. On a 2000 px tall display
        // this gives 1600 px.
        setDialogHeight(4 * AppUtil.getDisplayH() / 5, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_anquanzhongxin_tip
    }
}
