/*
 * Shows a popup of post actions, placed at the x, y offsets the caller supplies. Arguments flow
 * from newInstance through onCreate into fields. initView then compares the signed-in user with
 * the poster to pick the background and the visible rows: one's own post offers share and delete,
 * and anyone else's post offers report and share. Each row tap sends one TYPE_ constant to
 * mOnDismissListener and dismisses the dialog. onStart passes the measured root height, a
 * top-start gravity and the stored offsets to setDialogHeight, and onPause dismisses the popup.
 */
package cyvevel.hzy.app.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class PyqMoreDialogFragment2: BaseDialogFragment() {
    private var objectId = 0
    private var userId = 0
    private var isCare = 0
    private var x = 0
    private var y = 0
    private var isCancel = true//赋值点击空白处是否消失

    companion object {
        /**
         * The click handlers pass these codes to onConfirmClick on their own, without the ids.
         * Because the five values are distinct, a receiver can tell the actions apart.
         */
        const val TYPE_FENXIANG = 4 //分享
        const val TYPE_GUANZHU = 1//关注
        const val TYPE_JUBAO = 2//举报
        const val TYPE_SHANCHU = 5//删除
        const val TYPE_SIXIN = 3//私信

        /**
         * x and y are stored unchanged and used only in onStart as the popup position. An isCare
         * of 0 gives a non-owner the follow label.
         */
        fun  newInstance(objectId:Int,userId:Int,isCare:Int,x:Int,y:Int,isCancel:Boolean = true): PyqMoreDialogFragment2 {
            val fragment = PyqMoreDialogFragment2()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("userId", userId)
            bundle.putInt("isCare", isCare)
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return  (mView!!.findViewById(R.id.root_layout) as LinearLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the ids and offsets stay 0, so the popup would sit at the top-start
        // corner.
        if (arguments != null) {
            isCancel = arguments!!.getBoolean("isCancel")
            objectId = arguments!!.getInt("objectId")
            userId = arguments!!.getInt("userId")
            isCare = arguments!!.getInt("isCare")
            x = arguments!!.getInt("x")
            y = arguments!!.getInt("y")
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the popup does not outlive the host leaving the foreground.
        // After returning, the user has to open it again.
        dismiss()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This runs only once the base view exists, and builds the root at most once, when the
        // page turns visible.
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

    override fun getLayoutId(): Int {
        return R.layout.main_item_pyq_more_dialog;
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initPresenter() {
    }

    override fun retry() {
        super.retry()
    }

    override fun initView(mView: View) {
        // When isCancel is false, outside taps are ignored and the listener below swallows the
        // back key.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        //判断是否为返回键
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // true keeps the popup open on back; false lets the default handling cancel it.
                return if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    true
                } else {
                    false //默认返回 false
                }
            }
        })
        // For the poster's own post, the smaller background is used and share and delete are
        // shown. For anyone else's post, the big background is used and report and share are
        // shown.
        if (getUserId(mContext!!) == userId){
            mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundResource(R.drawable.qgq_gd_tc)
            mView.findViewById<FrameLayout>(R.id.guanzhu_layout).visibility = View.GONE
            mView.findViewById<FrameLayout>(R.id.jubao_layout).visibility = View.GONE
            mView.findViewById<FrameLayout>(R.id.fenxiang_layout).visibility = View.VISIBLE
            mView.findViewById<FrameLayout>(R.id.shanchu_layout).visibility = View.VISIBLE
        }else{
            mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundResource(R.drawable.qgq_gd_tc_big)
            mView.findViewById<FrameLayout>(R.id.guanzhu_layout).visibility = View.GONE
            mView.findViewById<FrameLayout>(R.id.jubao_layout).visibility = View.VISIBLE
            mView.findViewById<FrameLayout>(R.id.fenxiang_layout).visibility = View.VISIBLE
            mView.findViewById<FrameLayout>(R.id.shanchu_layout).visibility = View.GONE
        }
        // Same label rule as the other dialog but with "私信". For example, viewer 3 on poster 7's
        // post with isCare 0 sees "关注", and any other isCare shows "私信".
        if (getUserId(mContext!!) != userId) {
            if (isCare == 0)
                mView.findViewById<TextViewApp>(R.id.guanzhu_text).setText("关注")
            else
                mView.findViewById<TextViewApp>(R.id.guanzhu_text).setText("私信")
        }else{
            mView.findViewById<TextViewApp>(R.id.guanzhu_text).setText("私信")
        }
        mView.findViewById<FrameLayout>(R.id.guanzhu_layout).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The code comes from the displayed text, so this literal must match the one set
            // above: "关注" sends TYPE_GUANZHU, and anything else sends TYPE_SIXIN.
            if(mView.findViewById<TextViewApp>(R.id.guanzhu_text).text.toString() == "关注"){
                mOnDismissListener?.onConfirmClick(TYPE_GUANZHU)
            }else{
                mOnDismissListener?.onConfirmClick(TYPE_SIXIN)
            }
            dismiss()
        }
        mView.findViewById<FrameLayout>(R.id.jubao_layout).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_JUBAO)
            dismiss()
        }
        mView.findViewById<FrameLayout>(R.id.fenxiang_layout).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_FENXIANG)
            dismiss()
        }
        mView.findViewById<FrameLayout>(R.id.shanchu_layout).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick(TYPE_SHANCHU)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // An UNSPECIFIED measure on both axes yields the root's content height, which sets the
        // dialog height before the position arguments are applied.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        // Gravity START or TOP anchors the window to the top-start corner, and the x, y taken from
        // the arguments are handed on unchanged with the standard dialog animation.
        setDialogHeight((mView!!.findViewById<LinearLayout>(R.id.root_layout)).measuredHeight,Gravity.START or Gravity.TOP, StringUtil.dp2px(100f),
            android.R.style.Animation_Dialog,x,y)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    private fun initData() {
    }
}
