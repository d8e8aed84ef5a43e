/*
 * Fills the chat screen from the other user's profile once it loads. The profile goes to
 * chat.requestIsFriend, then decides which action buttons show, sets tip texts and click handlers,
 * and stores the name, avatar and shield flag on ChatActivityCustom. The loading dialog closes on
 * both success and error, and a null payload leaves the screen untouched.
 */
package cyvevel.hzy.app.custom

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getUserSex
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R

class ConversationInfoObserver(val chat:ChatActivityCustom, private val isFromSendCjxh:Boolean, activity: BaseActivity) : HttpObserver<PersonInfoBean>(activity) {

    override fun next(t: BaseResponse<PersonInfoBean>) {
        mContext.showDialogLoading(false)
        // Buttons are hidden when the chat is with oneself, both users share a sex, or
        // isDefaultHeadIcon is nonzero.
        t.data?.let { bean ->
            chat.requestIsFriend(bean,isFromSendCjxh)
            //是否隐藏帮我约他、交换微信
            chat.isHideBwyInfo = chat.conversationId.toInt() == getUserId(mContext) || getUserSex(mContext) == bean.sex || bean.isDefaultHeadIcon!=0
            //不是客服会话
            if (!(chat.isKefu() || chat.isKefuSelf())) {
                //普通
                if(chat.isHideBwyInfo)
                    chat.mFragment?.hideJhwxBwyt()  //隐藏
                else
                    chat.mFragment?.showJhwxBwyt()  //显示
                // sex 0 picks the 他 wording and any other value picks 她; the tip text below uses
                // the same rule.
                chat.mFragment?.setBwytText(if (bean.sex ==0) "帮我约他" else "帮我约她")

            } else {
                //客服
                chat.mFragment?.hideViewKefu()
            }
            // Hidden whatever the branch above chose.
            chat.findViewById<LinearLayout>(R.id.bwy_jhwx_tip_layout).visibility=View.GONE
            //帮我约他
            chat.findViewById<TextViewApp>(R.id.bangwo_yueta_tip_text).text = if (bean.sex ==0) "帮我约他" else "帮我约她"
            // chat is a public val, so each listener given this observer can reach the activity
            // through it.
            chat.findViewById<LinearLayout>(R.id.bangwo_yueta_tip_layout).setOnClickListener {
                ConversationAvatarClickListener(this).onClick(it)//约聊
            }
            //交换微信
            chat.findViewById<LinearLayout>(R.id.jiaohuanweixin_tip_layout).setOnClickListener {
                ConversationWxClickListener(this).onClick(it)//使用交换微信
            }
            //加关注
            chat.findViewById<TextViewApp>(R.id.guanzhu_tip_text).text = if (bean.isCare !=0) "已关注" else "加关注"
            chat.findViewById<LinearLayout>(R.id.guanzhu_tip_layout).setOnClickListener {
                ConversationFollowClickListener(this, bean).onClick(it)
            }

            chat.isShield = bean.isShield
            // A customer-service chat with an empty nickname gets the fixed 可婚小助手 name; otherwise
            // nickname is used as given.
            chat.toUserName = if (chat.isKefu() &&TextUtils.isEmpty(bean.nickname)) "可婚小助手" else bean.nickname
            chat.findViewById<LayoutHeader>(R.id.layout_header).setTitle(chat.toUserName)
            chat.toUserHeadIcon = bean.headIcon

            //显示编辑信息按钮
            chat.findViewById<LayoutHeader>(R.id.layout_header).bianjiFrontImg.visibility = View.GONE
            // Hidden for customer-service chats and shown otherwise.
            chat.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.visibility = if (chat.isKefu()) View.GONE else View.VISIBLE
            chat.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.setImageResource(R.drawable.xx_cksm)
            chat.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.setOnClickListener {
                // 查看实名: the verified record, or a tip that the other side is not verified.
                ConversationRealNameClickListener(this, bean).onClick(it)
            }

        }

    }

    override fun error(errorInfo: String) {
        // Only the dialog closes, and the screen keeps its prior state.
        mContext.showDialogLoading(false)
    }
}
