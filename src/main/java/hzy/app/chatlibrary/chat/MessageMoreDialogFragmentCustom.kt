/*
 * Shows a small long-press menu for one chat message at a given screen position. newInstance
 * stores x, y and the message type in the arguments, onCreate reads them back, initView picks the
 * single action to show, and onStart positions the window. Any msgType other than 1 shows the save
 * action, including 0 when no arguments were given. The chosen code goes to mOnDismissListener
 * after dismiss(), so the listener has to be set before the user taps.
 */
package hzy.app.chatlibrary.chat

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 长按消息的操作菜单，显示在气泡旁的 (x, y) 处
 *
 * Text messages (msgType 1) offer 复制, which reports type 1; image and video messages (msgType 2
 * and 3) offer 保存, which reports type 4. The dialog dismisses itself before reporting.
 */
class MessageMoreDialogFragmentCustom : BaseDialogFragment() {

    companion object {
        /**
         * Only msgType is taken from info; the menu needs nothing else from the message.
         */
        fun newInstance(x: Int, y: Int, info: ChatInfoBean): MessageMoreDialogFragmentCustom {
            val fragment = MessageMoreDialogFragmentCustom()
            val bundle = Bundle()
            bundle.putInt("x", x)
            bundle.putInt("y", y)
            bundle.putInt("msgType", info.msgType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These stay 0 when there are no arguments; the menu then sits at the top-left corner and
     * offers save.
     */
    private var x = 0
    private var y = 0
    private var msgType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            x = it.getInt("x")
            y = it.getInt("y")
            msgType = it.getInt("msgType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_dialog_message_more
    }

    /**
     * Reads mView with !!, so calling this before mView is set throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById(R.id.root_layout_message_more)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        val copyText = mView.findViewById<TextViewApp>(R.id.copy_text_message_more)
        val saveText = mView.findViewById<TextViewApp>(R.id.save_text_message_more)
        val isCopy = msgType == 1
        copyText.visibility = if (isCopy) View.VISIBLE else View.GONE
        saveText.visibility = if (isCopy) View.GONE else View.VISIBLE
        // A second tap in quick succession is dropped by the fast-click check. dismiss runs before
        // the callback, so the menu is already closing when the listener acts.
        copyText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onConfirmClick(1)
        }
        saveText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onConfirmClick(4)
        }
    }

    override fun onStart() {
        super.onStart()
        // Placed by its top-left corner at (x, y), without dimming what is behind.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        // With LEFT|TOP gravity, params.x and params.y are offsets from the top-left edge, so the
        // values from newInstance act as absolute coordinates.
        params.gravity = Gravity.LEFT or Gravity.TOP
        params.x = x
        params.y = y
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.dimAmount = 0f
        window.attributes = params
    }

    override fun initPresenter() {
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }
}
