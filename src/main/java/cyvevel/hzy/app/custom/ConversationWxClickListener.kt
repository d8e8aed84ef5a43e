/*
 * Forwards a click to the chat's clickJiaohuanwx, skipping clicks that AppUtil.isFastClick reports
 * as too quick.
 */
package cyvevel.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.util.AppUtil

class ConversationWxClickListener(observer: ConversationInfoObserver):View.OnClickListener {

    private var observer = observer

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        (observer.chat).clickJiaohuanwx()

    }
}
