/*
 * Shows a cancelable action dialog with two choices. Tapping one reports index 0 or 1 to
 * mOnDismissListener and closes the dialog. newInstance stores entryType and isCancel in the
 * argument Bundle, and onCreate reads them back. initView uses isCancel to decide whether touching
 * outside or pressing back closes the dialog. onStart measures the root layout and sizes the
 * dialog to fit its content.
 */
package cyvevel.hzy.app.main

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

import cyvevel.hzy.app.R

class FabuMoreDialogFragment : BaseDialogFragment(){

    private var entryType: Int = 0
    private var isCancel: Boolean = true

    companion object {
        const val ENTRY_TYPE_PHOTO = 0//照片
        const val ENTRY_TYPE_VOD = 1//视频

        /**
         * The values go into the argument Bundle rather than fields, so they survive when the
         * fragment is re-created; onCreate reads them back under the same two keys.
         */
        fun newInstance(entryType: Int = 0, isCancel: Boolean = true): FabuMoreDialogFragment {
            val fragment = FabuMoreDialogFragment()

            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_fabu_more
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (null != bundle) {
            // If the Bundle lacks a key, the getters return 0 and false, so a missing "isCancel"
            // makes the dialog non-cancelable.
            entryType=bundle.getInt("entryType")
            isCancel = bundle.getBoolean("isCancel")
        }
    }

    override fun initPresenter() {
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Nothing runs until the view has been created; after that, the first visible moment
        // builds the root only if isInitRoot is still false.
        if (!isInitView){
            return
        }
        if (isVisibleToUser){
            if (!isInitRoot){
                initRootLayout()
                initData()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        super.onCreateView(inflater, container, bundle)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        // With isCancel false, outside touches are ignored, and the key listener below consumes
        // the back key.
        dialog.setCanceledOnTouchOutside(isCancel)
        // Swallow the back key when the dialog is not cancelable
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener {
            dismiss()
        }

        initShareData()
    }

    private fun initShareData() {
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener{
            // isFastClick drops rapid repeat taps, so the listener is not notified twice for one
            // choice.
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // The listener is told the choice before dismiss runs.
            mOnDismissListener?.onConfirmClick(0)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener{
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Index 1 marks this second action; callers tell the two choices apart by this number.
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
    }


    override fun onStart() {
        // All sticky events on the default bus are cleared before the base onStart runs, each time
        // the dialog starts.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // Measuring with UNSPECIFIED gives the root its natural height. For example, rows
        // totalling 300px give measuredHeight 300, which is passed to setDialogHeight so the
        // dialog wraps its content.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot){

        }
    }


    private fun initData() {

    }


    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }



}
