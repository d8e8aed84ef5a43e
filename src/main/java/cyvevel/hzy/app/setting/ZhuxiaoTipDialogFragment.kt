/*
 * Shows a confirm/cancel dialog that reports the user's choice to mOnDismissListener and then
 * closes itself. newInstance stores an isCancel flag in the arguments, onCreate reads it back, and
 * initView applies it to both outside taps and the back key. onCreateView builds the root layout
 * straight away, and setUserVisibleHint builds it again only when the view is initialised, visible
 * and the root is not yet built. onStart sizes the window to two thirds of the display height,
 * centred and full width.
 */
package cyvevel.hzy.app.setting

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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

/**
 * 注销提示
 */
class ZhuxiaoTipDialogFragment : BaseDialogFragment() {

    /**
     * The true default applies only when there are no arguments; newInstance always stores a
     * value, and its default is false.
     */
    private var isCancel = true   //点击空白是否可以关闭

    /**
     * 嵌套 在 rootLayout 中
     */
    override fun getEmptyLayout(): View = mView.findViewById<FrameLayout>(R.id.root_layout)

    override fun initPresenter() {

    }

    override fun getLayoutId(): Int = R.layout.mine_fragment_dialog_zhuxiao_tip

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getBoolean returns false when the key is absent, so a bundle without "isCancel"
            // makes the dialog non-cancelable.
            isCancel = arguments!!.getBoolean("isCancel")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // This reads dialog, so initView must run after the dialog has been created.
        dialog.setCanceledOnTouchOutside(isCancel) //dialog 是否允许点击空白关闭
        // Returning true consumes the back key, so with isCancel false it does nothing; with
        // isCancel true the listener returns false and normal back handling closes the dialog.
        dialog.setOnKeyListener { _, i, _ ->
            //点击物理返回按钮true点击无效,false关闭
            (i == KeyEvent.KEYCODE_BACK && !isCancel)
        }
        //确认
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // Drops rapid repeat taps so the listener callback is not fired twice for one intent.
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The callback runs before dismiss(); with a null listener the tap only closes the
            // dialog.
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        //取消
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mOnDismissListener?.onDismissClick()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Example: a 1920 px display gives 1920 - 640 = 1280 px of dialog height.
        val height = AppUtil.getDisplayH()
        setDialogHeight((height - (height / 3)), Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
        }
    }

    private fun initData() {
    }

    override fun retry() {
        super.retry()
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    companion object {
        /**
         * With the default false, neither outside taps nor the back key close the dialog, so it
         * closes only through the two buttons.
         */
        fun newInstance(isCancel:Boolean =false): ZhuxiaoTipDialogFragment {
            val fragment = ZhuxiaoTipDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

}
