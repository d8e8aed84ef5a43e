/*
 * Offers a cancellable list of three report reasons. Tapping a reason sends that option's visible
 * label to mOnDismissListener.onConfirmClick and dismisses the dialog, while the cancel option
 * only dismisses. entryType and isCancel arrive through the arguments bundle built by newInstance
 * and are read in onCreate. initView then applies isCancel to outside touches and the back key.
 * onStart sizes the window to the measured natural height of the root layout.
 */
package cyvevel.hzy.app.chatroom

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

class JubaoPersonInfoMoreDialogFragment() : BaseDialogFragment() {
    private var entryType: Int = 0
    private var isCancel: Boolean = true


    companion object {
        /**
         * 用Bundle携带参数
         *
         */
        fun newInstance(entryType: Int = 0,isCancel: Boolean = true): JubaoPersonInfoMoreDialogFragment {
            var fragment = JubaoPersonInfoMoreDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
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
            // getInt returns 0 when the key is absent, matching the field default.
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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
        return R.layout.chat_room_fragment_dialog_person_jubao
    }

    override fun initPresenter() {
    }

    override fun initView(mView: View) {
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Consuming KEYCODE_BACK when isCancel is false leaves the user only the on-screen options
        // to close the dialog.
        dialog!!.setOnKeyListener { dialogInterface, i, keyEvent -> i == KeyEvent.KEYCODE_BACK && !isCancel}

        // Cancel has no fast-click guard and does not notify the listener.
        mView.findViewById<TextViewApp>(R.id.cancel_text_share).setOnClickListener(View.OnClickListener {
            dismiss()
        })
        mView.findViewById<TextViewApp>(R.id.touxiangweigui).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            if(mOnDismissListener!=null) {
                // The label text itself is the value passed on, so editing the option text in the
                // layout changes what the listener receives.
                mOnDismissListener?.onConfirmClick(mView.findViewById<TextViewApp>(R.id.touxiangweigui).text.toString())
            }
            dismiss()
        })
        mView.findViewById<TextViewApp>(R.id.nichengweigui).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            if(mOnDismissListener!=null) {
                mOnDismissListener?.onConfirmClick(mView.findViewById<TextViewApp>(R.id.nichengweigui).text.toString())
            }
            dismiss()
        })
        mView.findViewById<TextViewApp>(R.id.shengyinweigui).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) {
                return@OnClickListener
            }
            if(mOnDismissListener!=null) {
                mOnDismissListener?.onConfirmClick(mView.findViewById<TextViewApp>(R.id.shengyinweigui).text.toString())
            }
            dismiss()
        })

    }

    private fun initData() {
    }
    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the layout's wrap-content
        // height. That height is then applied as the dialog height.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView!!.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }

    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
        } else {
        }
    }

}
