/*
 * Payment-method dialog that shows an amount and reports the chosen method. newInstance stores the
 * price in arguments, with the Int overload converting it to Double, and onCreate restores it.
 * initView shows the formatted amount, keeps the two method views and paymentType in step, and on
 * confirm dismisses and passes paymentType to mOnDismissListener. Closing with the back image
 * dismisses without telling the listener.
 */
package cyvevel.hzy.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

/**
 * describe: 选择支付方式弹框（认证服务费）。确认后 onConfirmClick(type)：0 支付宝，1 微信；
 * 婚币支付由页面自己的选项处理，不经过这里
 */
class ZhifuDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param price 支付金额（元）
         */
        fun newInstance(price: Double): ZhifuDialogFragment {
            val fragment = ZhifuDialogFragment()
            val args = Bundle()
            args.putDouble("price", price)
            fragment.arguments = args
            return fragment
        }

        fun newInstance(price: Int): ZhifuDialogFragment {
            return newInstance(price.toDouble())
        }
    }

    /**
     * Stays 0.0 when arguments are missing. getDouble without a default also returns 0.0 for an
     * absent key.
     */
    private var price = 0.0

    /**
     * 0 支付宝（默认选中） 1 微信
     */
    private var paymentType = 0

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_zhifu
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (null != arguments) {
            price = arguments.getDouble("price")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView!!
    }

    override fun initView(mView: View) {
        mView.findViewById<ImageButton>(R.id.back_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
        mView.findViewById<TextViewApp>(R.id.money_text).text = AppUtil.formatPriceWithRmb(price)
        val zhifubaoZhifu = mView.findViewById<TextViewApp>(R.id.zhifubao_zhifu)
        val weixinZhifu = mView.findViewById<TextViewApp>(R.id.weixin_zhifu)
        // The initial selection is drawn from paymentType, so the views and the value start out
        // agreeing. Each tap handler then changes both together, leaving exactly one option
        // selected.
        zhifubaoZhifu.isSelected = paymentType == 0
        weixinZhifu.isSelected = paymentType == 1
        //支付宝
        zhifubaoZhifu.setOnClickListener {
            zhifubaoZhifu.isSelected = true
            weixinZhifu.isSelected = false
            paymentType = 0
        }
        //微信
        weixinZhifu.setOnClickListener {
            zhifubaoZhifu.isSelected = false
            weixinZhifu.isSelected = true
            paymentType = 1
        }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            // paymentType is read at tap time, so it reflects the last option tapped. It lives
            // only in this fragment's field, not in its arguments, so a re-created dialog starts
            // again at 0.
            mOnDismissListener?.onConfirmClick(paymentType)
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
