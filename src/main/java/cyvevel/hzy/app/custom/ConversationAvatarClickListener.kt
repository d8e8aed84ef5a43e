/*
 * Opens BangwoyueInfoActivity with the conversation id parsed by toInt, so a non-numeric id
 * throws; clicks flagged by isFastClick are ignored.
 */
package cyvevel.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.mine.BangwoyueInfoActivity

class ConversationAvatarClickListener(observer: ConversationInfoObserver):View.OnClickListener {

    private var observer = observer

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        BangwoyueInfoActivity.newInstance(observer.mContext, (observer.chat).conversationId.toInt())

    }
}
