/*
 * Shows the details of a passed or expired authentication. newInstance stores its values in the
 * arguments Bundle, onCreate copies them into fields, and initView builds the title and date lines
 * from those fields. Each button dismisses the dialog first and then calls both of its listener
 * callbacks, so a listener may override either pair. The callers shown pass updateTime for all
 * three time arguments, so usually only the 认证时间 line appears.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R

/**
 * describe: 已通过的房产（20）、车辆（21）、可婚（22）认证的详情弹框：认证时间、有效期、是否到期。
 * 左边按钮“重新认证”（onConfirmClick / onQueDingClick），右边按钮“删除认证”（onDismissClick / onQuXiaoClick，
 * 调用方再弹一次确认后删除）；点背景、返回键只关掉弹框。
 */
class FangchanRenzTipDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * @param entryType 20 房产认证 21 车辆认证 22 可婚认证
         * @param validityTime 有效期（与认证时间相同时不单独显示）
         * @param createTime 认证时间
         * @param updateTime 更新时间（与认证时间相同时不单独显示）
         * @param isExpire 非 0 为已到期
         */
        fun newInstance(entryType: Int, validityTime: Long, createTime: Long, updateTime: Long, isExpire: Int): FangchanRenzTipDialogFragment {
            val fragment = FangchanRenzTipDialogFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putLong("validityTime", validityTime)
            args.putLong("createTime", createTime)
            args.putLong("updateTime", updateTime)
            args.putInt("isExpire", isExpire)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Matches the getInt default below, so a dialog without arguments is labelled as 房产认证.
     */
    private var entryType = UploadInfoActivity.ENTRY_TYPE_FANGCHAN
    private var validityTime = 0L
    private var createTime = 0L
    private var updateTime = 0L
    private var isExpire = 0

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_dialog_fangchan_renz_tip
    }

    override fun getEmptyLayout(): View? {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType", UploadInfoActivity.ENTRY_TYPE_FANGCHAN)
            // A missing time reads as 0, which the > 0 checks in initView treat as absent.
            validityTime = getLong("validityTime")
            createTime = getLong("createTime")
            updateTime = getLong("updateTime")
            isExpire = getInt("isExpire")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        // mView!! throws if the base class has not set mView by this point.
        return mView!!
    }

    override fun initView(mView: View) {
        val name = when (entryType) {
            UploadInfoActivity.ENTRY_TYPE_CHELIANG -> "车辆认证"
            UploadInfoActivity.ENTRY_TYPE_JIEHUN -> "可婚认证"
            else -> "房产认证"
        }
        // Any nonzero isExpire, for example 1, switches the title to 已到期.
        mView.findViewById<TextViewApp>(R.id.title_text).text = if (isExpire != 0) "您的${name}已到期" else "您的${name}已通过"
        val sdf = getSimpleDateFormat("yyyy-MM-dd")
        val content = StringBuilder()
        // A createTime of 0 leaves the label with an empty value.
        content.append("认证时间：").append(if (createTime > 0) createTime.toCustomFormat(sdf) else "")
        // A line is added only when its time differs from createTime. Example: createTime =
        // updateTime = validityTime gives just one line.
        if (updateTime > 0 && updateTime != createTime) {
            content.append("\n").append("更新时间：").append(updateTime.toCustomFormat(sdf))
        }
        if (validityTime > 0 && validityTime != createTime) {
            content.append("\n").append("有效期至：").append(validityTime.toCustomFormat(sdf))
        }
        mView.findViewById<TextViewApp>(R.id.content_text).text = content.toString()

        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The dialog closes before the listener runs, so a dialog the listener opens, such as
            // the delete confirmation, appears on its own.
            dismiss()
            mOnDismissListener?.onConfirmClick()
            mOnDismissListener?.onQueDingClick()
        }
        mView.findViewById<TextViewApp>(R.id.cancel_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
            mOnDismissListener?.onDismissClick()
            mOnDismissListener?.onQuXiaoClick()
        }
    }

    override fun onStart() {
        super.onStart()
        setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER,
                WindowManager.LayoutParams.MATCH_PARENT, android.R.style.Animation_Dialog)
    }
}
