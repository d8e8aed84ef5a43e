/*
 * Offers delete, report and cancel for one comment and reports the choice through
 * mOnDismissListener before dismissing. isDelete and isCancel travel as fragment arguments and are
 * read in onCreate, so they are set before initView configures the dialog. The dialog's height is
 * measured from its content each time it starts.
 */
package cyvevel.hzy.app.video.comment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import org.greenrobot.eventbus.EventBus

/**
 * 长按评论的操作菜单：删除（isDelete 为 true 时才有，即自己的评论或自己内容下的评论）、举报、取消。
 * 选择后通过 onConfirmClick(type) 回传：1 删除，2 举报，然后关闭。
 */
class OperateDialogFragment() : BaseDialogFragment() {
    /**
     * When false the delete row is GONE, leaving only report and cancel.
     */
    private var isDelete: Boolean = false
    /**
     * When false, neither an outside touch nor the back key closes the dialog; only a menu choice
     * does.
     */
    private var isCancel: Boolean = true

    companion object {
        fun newInstance(isDelete: Boolean, isCancel: Boolean = true): OperateDialogFragment {
            val fragment = OperateDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isDelete", isDelete)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isDelete = it.getBoolean("isDelete")
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_dialog_operate
    }

    override fun initPresenter() {
    }

    override fun initView(mView: View) {
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returns true, consuming the key, only for back while isCancel is false; any other case
        // is left to default handling.
        dialog!!.setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && !isCancel }

        mView.findViewById<TextViewApp>(R.id.delete_text_operate).visibility = if (isDelete) View.VISIBLE else View.GONE
        mView.findViewById<TextViewApp>(R.id.delete_text_operate).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // With no listener set the tap only dismisses.
            mOnDismissListener?.onConfirmClick(1)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.jubao_text_operate).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onConfirmClick(2)
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text_operate).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // 高度按内容计算
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }
}
