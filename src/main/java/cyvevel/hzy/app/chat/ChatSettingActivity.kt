/*
 * Chat settings activity that is started through newInstance with a conversation id in the Intent
 * extras and uses MinePresenter as its presenter; its view setup is empty.
 */
package cyvevel.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.base.BaseView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter

/**
 * 聊天设置
 */
class ChatSettingActivity : AppBaseActivity() {
    private var conversationId:String = ""

    companion object {
        fun newInstance(mContext:Context,conversationId:String) {
            mContext.startActivity(Intent(mContext,ChatSettingActivity::class.java).putExtra("conversationId",conversationId))
        }
    }

    override fun initPresenter() {
        // The presenter gets this activity as its BaseView; the cast throws if the activity does
        // not implement BaseView.
        basePresenter = MinePresenter(mContext,(this as BaseView?)!!)
    }

    override fun getLayoutId(): Int {return R.layout.chat_activity_chat_setting}

    override fun getEmptyLayout(): View? {return findViewById<LinearLayout>(R.id.root_layout)}

    override fun initView() {}


}
