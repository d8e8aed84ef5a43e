/*
 * Shows a dialog for sending a super like, with the other user's avatar, a gendered prompt and a
 * message box limited to 30 characters with a live counter. newInstance packs the avatar URL, sex
 * flag and cancel flag into the arguments, and onCreate copies them into fields before the view is
 * built, so initView can read them. Each button reports the user's choice through
 * mOnDismissListener and then dismisses the dialog. In onStart the dialog is sized to the measured
 * height of its root layout.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

/**
 * 发送超级喜欢弹窗
 */
class FasongCjxhTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * isCancel defaults to true and controls both touching outside the dialog and the back
         * key.
         */
        fun newInstance(
            headIcon: String,
            userSex: Int,
            isCancel: Boolean = true
            ): FasongCjxhTipDialogFragment {
            val args = Bundle()
            val fragment = FasongCjxhTipDialogFragment()
            args.putInt("userSex", userSex)
            args.putString("headIcon", headIcon)
            args.putBoolean("isCancel", isCancel)
            fragment.arguments = args
            return fragment
        }
    }

    private var headIcon = ""

    private var userSex = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Field initializers run at construction, before onCreate, so this argument value
            // replaces the field's default of true.
            isCancel = getBoolean("isCancel")
            userSex = getInt("userSex")
            headIcon = getString("headIcon")?:""
        }
    }
    private var isCancel = true
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the root only when the view is initialized and the root is not yet built, so
        // repeated visibility changes do not rebuild it.
        if (isInitView) {
            if (isVisibleToUser && !isInitRoot) {
                initRootLayout()
                initData()
            }
        } else {
            return
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getEmptyLayout(): View? {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        LogUtil.show("========initview","height")
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key. With isCancel false, pressing back gives true and the
        // dialog stays open. With isCancel true, every key falls through to the default handling.
        dialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
        mView.findViewById<CircleImageView>(R.id.header_icon_img_user).setCircleImageUrl(headIcon)
        // The confirm_text click handler checks the same VIP status, so the label and the action
        // stay in step. A status of 0 shows the prompt to open membership.
        mView.findViewById<TextViewApp>(R.id.confirm_text).text = if (mContext.getVipStatusSearch() == 0) "开通会员每天1个超级喜欢" else "发送超级喜欢"
        mView.findViewById<TextViewApp>(R.id.xiangduitashuo_tip_text).text =
            if (userSex != 0) "想对她说" else "想对他说"
        mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"
        // The 30-character cap matches the "/30" in the counter, so the counter can never go past
        // its limit.
        AppUtil.setLengthInputFilter(mView.findViewById<EditTextApp>(R.id.content_edit), 30)
        mView.findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field again instead of using s. For example, typing two characters
                // gives "2/30", and clearing the field resets it to "0/30".
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()) {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text = "0/30"
                } else {
                    mView.findViewById<TextViewApp>(R.id.content_num_tip_text).text =
                        "${mView.findViewById<EditTextApp>(R.id.content_edit).text!!.length}/30"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        mView.findViewById<TextViewApp>(R.id.confirm_hunbi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()){
                mContext.showToast("请输入你想对对方说的话")
                return@setOnClickListener
            }else{
                // Sends the message together with the extra argument 1, which separates this
                // button from the confirm_text path, where that argument is left out.
                mOnDismissListener?.onConfirmClick(mView.findViewById<EditTextApp>(R.id.content_edit).text.toString(),1)
                dismiss()
            }
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Without VIP status, the no-argument callback fires and no message is required. With
            // VIP status, a non-empty message is required before it is sent.
            if (mContext.getVipStatusSearch() == 0) {
                mOnDismissListener?.onConfirmClick()
                dismiss()
            } else {
                if (mView.findViewById<EditTextApp>(R.id.content_edit).text.isNullOrEmpty()){
                    mContext.showToast("请输入你想对对方说的话")
                    return@setOnClickListener
                }else{
                    mOnDismissListener?.onConfirmClick(mView.findViewById<EditTextApp>(R.id.content_edit).text.toString())
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so the height measured
        // here is the content's natural height. That height is then handed to setDialogHeight.
        mView.findViewById<FrameLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<FrameLayout>(R.id.root_layout).measuredHeight, Gravity.CENTER, -1, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    override fun showLoading(requestType: Int) {}

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
    }

    /**
     * 重试
     */
    override fun retry() {
        super.retry()
    }


    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_chaojixihuan_fasong
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun initPresenter() {
    }

}
