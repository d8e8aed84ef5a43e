/*
 * Shows a dialog with two choices whose labels depend on the entry type (background image,
 * nickname or "交友心声"). Tapping either choice passes TYPE_SELECT_CUSTOM or TYPE_SELECT_SYSTEM to
 * mOnDismissListener.onConfirmClick and then dismisses the dialog. The entry type and the cancel
 * flag come from the argument Bundle built by newInstance and are read in onCreate, before
 * initView uses them. Each time the dialog starts, its height is set to the content's natural
 * measured height.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_fragment_select_option.view.*

import org.greenrobot.eventbus.EventBus

import cyvevel.hzy.app.R

class SelectOptionFragment : BaseDialogFragment() {

    /**
     * The ENTRY_TYPE_* values match the branches of the when in initView, and the TYPE_SELECT_*
     * values are what the two option clicks report.
     */
    companion object {
        const val TYPE_SELECT_CUSTOM = 1 // 自定义
        const val TYPE_SELECT_SYSTEM = 2//  选择系统
        const val ENTRY_TYPE_BG_PHOTO = 0//  背景图
        const val ENTRY_TYPE_NICK_NAME = 1//  昵称
        const val ENTRY_TYPE_SIGN = 2//  交友心声

        /**
         * isCancel defaults to true; passing false blocks both outside taps and the back key from
         * closing the dialog.
         */
        fun newInstance(entryType: Int, isCancel: Boolean = true): SelectOptionFragment {
            val selectCompanyFragment = SelectOptionFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isCancel", isCancel)
            selectCompanyFragment.arguments = args
            return selectCompanyFragment
        }
    }


    /**
     * @param entryType 进入类型  0 背景图 1 昵称 2 签名
     */
    private var entryType = 0
    private var isCancel = true

    override fun getLayoutId(): Int = R.layout.mine_fragment_select_option

    override fun initPresenter() {
    }


    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        // With no arguments the fields keep their defaults of 0 (background image) and true.
        bundle?.let {
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * Builds the root only when the view already exists, the fragment is visible and the root is
     * not yet initialised.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser)
        //可见
            if (!isInitRoot()) {
                initRootLayout()
                initData()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs every time the view is created, unlike the guarded path in setUserVisibleHint.
        initRootLayout()
        initData()
        return mView
    }


    override fun initView(mView: View) {
        dialog.setCanceledOnTouchOutside(isCancel)
        // 不可取消时拦截返回键
        dialog.setOnKeyListener { di, i, keyEvent -> i == KeyEvent.KEYCODE_BACK && !isCancel }

        mView.cancel_text_share!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                dismiss()
            }
        })

        //  背景图
        when (entryType) {
            0 -> {
                mView.option1_text!!.text = "自定义背景图"
                mView.option2_text!!.text = "选择系统图片"
            }

            //  昵称
            1 -> {
                mView.option1_text!!.text = "填写昵称"
                mView.option2_text!!.text = "选择昵称"
            }

            //交友心声
            2 -> {
                mView.option1_text!!.text = "填写交友心声"
                mView.option2_text!!.text = "选择交友心声"
            }
        }


        mView.option1_text!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                // The listener is notified before dismiss, so it receives the choice while the
                // dialog is still attached.
                if (mOnDismissListener != null) mOnDismissListener?.onConfirmClick(TYPE_SELECT_CUSTOM)
                dismiss()
            }
        })

        mView.option2_text!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                if (mOnDismissListener != null) mOnDismissListener?.onConfirmClick(TYPE_SELECT_SYSTEM)
                dismiss()
            }
        })

    }

    override fun onStart() {
        // Clears every sticky event on the default bus before the dialog becomes visible.
        EventBus.getDefault().removeAllStickyEvents()
        super.onStart()
        // A measure spec of 0 means UNSPECIFIED with size 0, so measuredHeight is the layout's
        // natural content height, which then sizes the dialog.
        mView.root_layout.measure(0, 0)
        setDialogHeight(mView.root_layout.measuredHeight)
    }

    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
        }
    }


    override fun retry() {
        super.retry()
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    private fun initData() {
    }

}
