/*
 * Shows a dialog that asks for a name and an ID card number before confirming. newInstance stores
 * a title and a cancel flag in the arguments, and onCreate reads them back. initView applies the
 * flag to outside touches and the back key, and wires the three buttons. Confirm runs its checks
 * in order and stops at the first failure with a toast, leaving the dialog open; only when every
 * check passes does it hand both strings to the listener and dismiss. onStart sizes the window to
 * the content's measured height.
 */
package cyvevel.hzy.app.mine

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

class CardRenzTipDialogFragment : BaseDialogFragment() {
    /**
     * Whether the dialog may be closed by touching outside or pressing back; defaults to true and
     * is overwritten from the arguments in onCreate.
     */
    private var isCancel = true
    /**
     * Text shown in title_tip_text; stays empty when the argument is missing or null.
     */
    private var mtitle = ""
    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun initPresenter() {


    }


    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the dialog is built through newInstance, which always puts
        // both keys; with no arguments the field defaults above stay.
        arguments?.let {
            isCancel = it.getBoolean("isCancel")
            mtitle = it.getString("titleTip") ?: ""
        }
    }

    /**
     * Builds the root lazily when the fragment becomes visible, but only once the view exists and
     * the root has not been built yet, so data is not initialised twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
            initData()//初始化数据
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Builds the root and runs initData at once, then returns mView, so the content is ready
     * without waiting for a visibility change.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()//初始化数据
        return mView
    }

    override fun initView(mView: View) {

        LogUtil.show("========initview", "height")
        dialog.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key: with isCancel false a back press returns true and the
        // dialog stays, while with isCancel true it returns false and normal back handling closes
        // it.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, i: Int, event: KeyEvent?): Boolean {
                /**
                 * 不可取消时禁用返回键，点击返回键dialog不会消失
                 */
                return i == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        val textTip = mView.findViewById<TextViewApp>(R.id.title_tip_text)
        textTip.text=mtitle
         mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
             override fun onClick(view: View?) {
                 // Repeated taps inside the fast-click window are ignored.
                 if (AppUtil.isFastClick()) return
                 val name = mView.findViewById<EditTextApp>(R.id.name_edit)
                 // Text made only of spaces is not empty here, so it passes on to the next check.
                 if (name.text.isNullOrEmpty()){
                     mContext.showToast("请输入姓名")
                     return
                 }
                 val card = mView.findViewById<EditTextApp>(R.id.card_edit)
                 if (card.text.isNullOrEmpty()){
                     mContext.showToast("请输入身份证号")
                     return
                 }
                 val card1 = mView.findViewById<EditTextApp>(R.id.card_edit)
                 // Emptiness is checked before validity, so an empty number field gets its own
                 // toast rather than the validity one.
                 val isIDcard=AppUtilJava.IDCardValidate(card1.text.toString())
                 if (!isIDcard){
                     mContext.showToast("请输入真实的身份证号")
                     return
                 }
                 // The listener receives the raw field text without trimming; with no listener set
                 // the dialog still closes.
                 if (null != mOnDismissListener) {
                     mOnDismissListener?.let {
                         val name = mView.findViewById<EditTextApp>(R.id.name_edit).text.toString()
                         val card = mView.findViewById<EditTextApp>(R.id.card_edit).text.toString()
                         it.onConfirmClick(name,card)
                     }
                 }
                 dismiss()
             }
         })

        mView.findViewById<TextViewApp>(R.id.vip_info_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // Opens the lookup screen and closes this dialog without calling either listener
                // method.
                SearchVipInfoActivity.newInstance(mContext)
                dismiss()
            }
        })
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtil.isFastClick()) return
                // Cancel reports onDismissClick before dismissing, so the listener can tell it
                // apart from a successful confirm.
                if (null != mOnDismissListener) {
                    mOnDismissListener?.let {
                        it.onDismissClick()
                    }
                }
                dismiss()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // measure(0,0) passes UNSPECIFIED specs, so measuredHeight is the content's own height;
        // that height, centre gravity, MATCH_PARENT and the platform dialog animation then go to
        // setDialogHeight.
        val root = mView.findViewById<FrameLayout>(R.id.root_layout)
        root.measure(0,0)
        setDialogHeight(root.measuredHeight, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }


    override fun retry() {
        super.retry()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_card_renz
    }

    companion object {
        /**
         * The defaults give a cancelable dialog with the built-in title; the values go into the
         * arguments, so they are restored if the fragment is recreated.
         */
        fun newInstance(titleTip: String = "完成认证开启聊天",isCancel: Boolean=true): CardRenzTipDialogFragment {
            val fragment = CardRenzTipDialogFragment()
            val bundle = Bundle()
            bundle.putString("titleTip", titleTip)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
