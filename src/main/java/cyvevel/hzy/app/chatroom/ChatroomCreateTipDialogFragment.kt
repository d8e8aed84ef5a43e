/*
 * Shows a confirm/cancel tip dialog whose text turns every occurrence of a keyword into a coloured
 * link that opens XieyiActivity. The isCancel flag is read from the arguments in onCreate, before
 * initView uses it to decide whether an outside touch or the back key may close the dialog. The
 * view is built eagerly in onCreateView, or lazily from setUserVisibleHint if the root has not
 * been initialised yet. Both buttons forward to the optional mOnDismissListener and then dismiss.
 * onStart sizes and centres the window.
 */
package cyvevel.hzy.app.chatroom

import android.app.Activity
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.LongClickAbleLinkMovementMethod
import hzy.app.networklibrary.view.MyClickableSpan
import hzy.app.networklibrary.view.TextViewApp
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.XieyiActivity

class ChatroomCreateTipDialogFragment : BaseDialogFragment() {
    /**
     * Defaults to closable; onCreate overwrites it from the "isCancel" argument, and initView
     * reads it.
     */
    private var isCancel: Boolean = true


    companion object {
        /**
         * 用Bundle携带参数
         *
         */
        fun newInstance(isCancel: Boolean = true): ChatroomCreateTipDialogFragment {
            var fragment = ChatroomCreateTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle the default true is kept.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Nothing can be built until the base reports the view as initialised; after that the root
        // is built at most once, when the page becomes visible.
        if (!isInitView()) {
            return
        }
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
    override fun getLayoutId(): Int {
        return R.layout.chat_room_fragment_dialog_create_tip
    }

    override fun initPresenter() {
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the event, so the back key is swallowed only when the dialog is
        // not cancellable.
        dialog!!.setOnKeyListener { dialogInterface, i, keyEvent -> i == KeyEvent.KEYCODE_BACK && !isCancel}

        // The keyword and the link title come from the same string, so the opened page is titled
        // with the clicked word; id 3 is passed unchanged to XieyiActivity.
        var keystr = arrayOf(getString(R.string.create_chat_room_keyword_text))
        var keystrHint = arrayOf(getString(R.string.create_chat_room_keyword_text))
        var ids = arrayOf(3)
        mView!!.findViewById<TextViewApp>(R.id.content_text).text = putStrMultiClick(mView.findViewById<TextViewApp>(R.id.content_text),mContext, keystr,keystrHint, ids,getString(R.string.create_chat_room_tip_text))

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(View.OnClickListener {
            // An early return when AppUtil.isFastClick() is true keeps a rapid second tap from
            // calling the listener again.
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            if(mOnDismissListener!=null) {
                mOnDismissListener?.onConfirmClick()
            }
            dismiss()
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            if(mOnDismissListener!=null) {
                mOnDismissListener?.onDismissClick()
            }
            dismiss()
        })

    }

    private fun initData() {}


    override fun onStart() {
        super.onStart()
        // Height is 480dp capped at two thirds of the display, using integer maths. For example,
        // with displayH 1920 the cap is 1920 - 640 = 1280, so a 1440px value for 480dp becomes
        // 1280.
        setDialogHeight(AppUtil.dp2px(480f).coerceAtMost(AppUtil.displayH - AppUtil.displayH / 3),
            Gravity.CENTER,-1,android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
        } else {
        }
    }

    override fun retry() {
        super.retry()
    }

    private fun  putStrMultiClick( textView: TextView, context: BaseActivity, keyword: Array<String>, titles: Array<String>, ids: Array<Int>, strtext: CharSequence): SpannableString {
        // Links are added only when this resolves to non-null; otherwise the plain text is
        // returned without spans.
        val activity = WeakReference<Activity>(context).get()
        var string = SpannableString(strtext)
        if (activity != null) {
            // Clickable spans react to taps only when the TextView has a link-aware movement
            // method installed.
            textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
            // A transparent highlight stops the tapped link from getting a coloured background.
            textView.highlightColor = resources!!.getColor(R.color.transparent)//背景色
            val len = keyword.size
            // keyword, titles and ids are read in parallel by index, so titles and ids must be at
            // least as long as keyword.
            for (i in 0 until len) {
                val title = titles[i]
                // Pattern.quote matches the keyword literally, so regex characters in the string
                // resource are not interpreted.
                val pattern = Pattern.compile(Pattern.quote(keyword[i]))
                val matcher = pattern.matcher(string)
                // Each match gets two spans over the same range, one for the click and one for the
                // colour. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    string.setSpan(object : MyClickableSpan() {
                        override fun onClick(widget: View) {
                            XieyiActivity.newInstance(context, ids[i], title)
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(
                        ForegroundColorSpan(
                            resources!!.getColor(R.color.main_color)//字体颜色
                        ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        return string
    }

}
