/*
 * Shows a comment list for one object inside a bottom-sheet dialog. newInstance puts objectId,
 * eventType and isCancel into the arguments Bundle, and onCreate reads them back under the same
 * keys. initView uses isCancel for outside-touch and back-key handling, wires the close button and
 * places a CommentListFragment in R.id.fragment_layout. onStart sizes the sheet's parent to three
 * quarters of the display height and opens it expanded, while the loading and presenter hooks do
 * nothing.
 */
package cyvevel.hzy.app.video.comment

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseSheetDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.LogUtil

import cyvevel.hzy.app.R

import org.greenrobot.eventbus.EventBus

class CommentListDialogFragment : BaseSheetDialogFragment() {

    private var objectId = 0
    /**
     * Defaults to true; when false, outside touches do not dismiss the dialog and the back key is
     * swallowed.
     */
    private var isCancel = true
    private var eventType = ""

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isCancel = getBoolean("isCancel")
            // A missing or null string argument becomes an empty string, so eventType is never
            // null.
            eventType = getString("eventType") ?: ""
            objectId = getInt("objectId")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        // Builds the root and data only when the fragment becomes visible after its view exists
        // and the root is not yet initialised.
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                return@setOnKeyListener true
            }
            false
        }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            // Taps that AppUtil.isFastClick reports as too quick are ignored.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            dismiss()
        }

        val fragment = CommentListFragment.newInstance(eventType, objectId, true, false)
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of not restoring it.
        childFragmentManager.beginTransaction().replace(R.id.fragment_layout, fragment).commitAllowingStateLoss()

    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the default EventBus each time the dialog starts.
        EventBus.getDefault().removeAllStickyEvents()

        setDialogHeight()
        // Integer math keeps three quarters of the display, e.g. 1920 - 1920/4 = 1920 - 480 = 1440
        // pixels.
        val height = AppUtil.getDisplayH() - AppUtil.getDisplayH() / 4
        val parent = mView.parent
        if (parent != null && parent is View) {
            val view = parent as View
            view.viewSetLayoutParamsWh(ViewGroup.LayoutParams.MATCH_PARENT, height)
            // BottomSheetBehavior.from throws if the parent's layout params carry no
            // BottomSheetBehavior.
            val behavior = BottomSheetBehavior.from(view)
            if (behavior != null) {
                //	设置高度以后需要执行一下配置
                behavior.setSkipCollapsed(true)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }

    private fun initData() {

    }

    companion object {

        /**
         * The keys here must match those read in onCreate; note objectId comes before eventType,
         * the reverse of CommentListFragment.newInstance.
         */
        fun newInstance(objectId: Int, eventType: String, isCancel: Boolean = true): CommentListDialogFragment {
            val fragment = CommentListDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_comment_list
    }


    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun initPresenter() {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }
}
