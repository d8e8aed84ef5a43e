/*
 * Shows a small action dialog for a post, with one entry labelled follow ("关注") or send-message
 * ("发私信") and one report entry. newInstance packs the post id, poster id, care flag and cancel
 * flag into the arguments, onCreate copies them into fields, and initView uses them to set the
 * dismiss rules, the entry label and the click handlers. Each tap passes a numeric code plus
 * objectId and userId to mOnDismissListener, then closes the dialog. onStart sizes the dialog to
 * the measured height of its root layout.
 */
package cyvevel.hzy.app.main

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
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

import org.greenrobot.eventbus.EventBus

class PyqMoreDialogFragment: BaseDialogFragment() {

    private var objectId = 0
    private var userId = 0
    private var careType = 0

    /**
     * Starts as true and is overwritten in onCreate from the arguments, where newInstance also
     * defaults it to true.
     */
    private var isCancel = true//赋值点击空白处是否消失
    companion object {
        /**
         * Each value goes under a fixed key that onCreate reads back, so the key strings in both
         * places must match. careType defaults to 0, which gives a non-owner the follow label.
         */
        fun  newInstance(objectId:Int,userId:Int,careType:Int=0,isCancel:Boolean = true): PyqMoreDialogFragment {
            val fragment = PyqMoreDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("careType", careType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return  (mView!!.findViewById(R.id.root_layout) as LinearLayout)
    }

    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment is built without arguments, every id stays 0 and isCancel stays true.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            userId = arguments!!.getInt("userId")
            careType = arguments!!.getInt("careType")
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Does nothing until the base class has built the view, and only builds the root once,
        // when the page becomes visible and isInitRoot is still false.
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
        return R.layout.main_fragment_pyq_more;
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        // With isCancel false, a tap outside no longer closes the dialog, and the key listener
        // below also blocks the back key.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        //判断是否为返回键
        dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the back press so the dialog stays open. Returning false
                // leaves it to the default handling, which cancels the dialog.
                return if (keyCode == KeyEvent.KEYCODE_BACK && !isCancel) {
                    true
                } else {
                    false //默认返回 false
                }
            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        initShareData()
    }

    private fun initShareData() {
        // A viewer who is not the poster sees "关注" only while careType is 0. Any other careType,
        // or viewing one's own post, shows "发私信".
        if (getUserId(mContext!!) != userId) {
            if (careType == 0)
            mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).setText("关注")
            else
                mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).setText("发私信")
        }else{
            mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).setText("发私信")
        }
        mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A tap is ignored whenever AppUtil.isFastClick() returns true, which keeps one
                // dialog from firing the callback twice.
                if (AppUtil.isFastClick()) return
                // The code is chosen from the text on screen, so this literal must match the one
                // set above. For example, viewer 3 on poster 7's post with careType 0 sees "关注"
                // and sends 60, while careType 1 sends 22.
                if(mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).text.toString() == "关注"){
                    mOnDismissListener?.onConfirmClick(60,objectId,userId)
                }else{
                    mOnDismissListener?.onConfirmClick(22,objectId,userId)
                }
                dismiss()
            }
        })
        mView!!.findViewById<TextViewApp>(R.id.jubao_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                mOnDismissListener?.onConfirmClick(12,objectId,userId)
                dismiss()
            }
        })
    }


    override fun onStart() {
        // This clears every sticky event on the default bus, for all subscribers and not only this
        // dialog, each time the dialog starts.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // measure(0,0) passes an UNSPECIFIED spec on both axes, so the root reports its natural
        // content height, and that height is what the dialog is given.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0,0)
        setDialogHeight((mView!!.findViewById<LinearLayout>(R.id.root_layout)).measuredHeight)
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
