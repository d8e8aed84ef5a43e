/*
 * Popup dialog shown at a given screen position that offers two actions and reports the chosen
 * one. newInstance stores x, y and isCancel in the arguments, onCreate reads them back, and
 * initView ties outside-touch and back-key behaviour to isCancel. Tapping bianji_text or
 * shanchu_text sends TYPE_BIANJI or TYPE_SHANCHU to mOnDismissListener, if one is set, and then
 * dismisses the dialog. The dialog is sized and placed in onStart and closed again when it is
 * paused.
 */
package cyvevel.hzy.app.chat

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class ChatMoreDialogFragment : BaseDialogFragment() {
    private var x:Int=0
    private var y:Int=0
    private var isCancel:Boolean=true

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint is ignored until the view exists; after that, becoming visible builds the root
        // and data only if they are not built yet.
        if(!isInitView)return
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
                initData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            x = it.getInt("x")
            y = it.getInt("y")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun getEmptyLayout(): View? {return mView?.findViewById<LinearLayout>(R.id.root_layout)}

    private fun initData() {}

    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so a dialog created with isCancel false
                // cannot be closed with back.
                !isCancel
            } else {
                false
            }
        })
        mView.findViewById<TextViewApp>(R.id.bianji_text).setOnClickListener {
            // When AppUtil.isFastClick reports a fast click, the tap is ignored and nothing is
            // reported.
            if (AppUtil.isFastClick())return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_BIANJI)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.shanchu_text).setOnClickListener {
            if (AppUtil.isFastClick())return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
            dismiss()
        }
    }

    override fun retry() {
        super.retry()
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_dialog_chat_more

    override fun initPresenter() {}

    override fun onStart() {
        super.onStart()
        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the layout's natural height.
        // That height goes to setDialogHeight along with top-start gravity, x and y.
        mView?.findViewById<LinearLayout>(R.id.root_layout)?.measure(0,0)
        setDialogHeight(mView?.findViewById<LinearLayout>(R.id.root_layout)!!.measuredHeight, Gravity.START or Gravity.TOP,StringUtil.dp2px(120f),android.R.style.Animation_Dialog,x,y)
    }
    override fun onResume() {
        super.onResume()
        if(!isInitRoot)return
    }

    override fun onPause() {
        super.onPause()
        // The popup is closed whenever its host is paused, not kept for when the host resumes.
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val TYPE_BIANJI = 1
        const val TYPE_SHANCHU = 2
        fun newInstance(x:Int,y:Int,isCancel:Boolean=true) =
                ChatMoreDialogFragment().apply {
                    arguments = Bundle().apply {
                        putInt("x",x)
                        putInt("y",y)
                        putBoolean("isCancel",isCancel)
                    }
                }
    }
}
