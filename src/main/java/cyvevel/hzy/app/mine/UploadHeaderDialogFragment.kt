/*
 * Shows a small confirm dialog whose ability to be cancelled is set by the caller through
 * newInstance. onCreate reads the "type" and "isCancel" arguments, and initView uses isCancel to
 * decide whether an outside tap or the back key may close the dialog. The close button only
 * dismisses. The confirm button first notifies mOnDismissListener and then dismisses. onStart
 * measures the root layout and sizes the dialog to its natural height.
 */
package cyvevel.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class UploadHeaderDialogFragment : BaseDialogFragment() {
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance; without them the field defaults stay, so type is 0
        // and isCancel is true.
        if (arguments != null) {
            type = arguments!!.getInt("type")
            isCancel = arguments!!.getBoolean("isCancel")
        }

    }

    /**
     * Root setup and initData run here only when three things hold: the base class reports the
     * view ready, the page has become visible, and the root has not yet been set up.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        // The !! means mView must already be non-null once the base onCreateView and
        // initRootLayout have run.
        return mView!!
    }


    override fun initView(mView: View) {
        // With isCancel false, a tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key while the dialog is not cancelable
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { di, i, keyEvent -> i == KeyEvent.KEYCODE_BACK && !isCancel })

        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            // isFastClick drops rapid repeat taps, so a double tap cannot run dismiss twice.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }

            // The listener is told before dismissing; if it is null, the dialog just closes.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the layout reports its full
        // wrapped height, which then becomes the dialog height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {}
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_upload_header
    }


    private var type = 0
    private var isCancel = true

    companion object {
        /**
         * The defaults give a dialog that can be cancelled, with type 0.
         */
        fun newInstance(type: Int = 0, isCancel: Boolean = true): UploadHeaderDialogFragment {
            val fragment = UploadHeaderDialogFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initPresenter() {
    }

    override fun showLoading(requestType: Int) {
    }
}
