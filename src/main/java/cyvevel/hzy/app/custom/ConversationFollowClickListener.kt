/*
 * Sends a follow request for the partner through requestCareUser and passes it the tip layout. It
 * then sets the tip label from data.isCare: nonzero shows 已关注 and zero shows 加关注.
 */
package cyvevel.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import cyvevel.hzy.app.R
import cyvevel.hzy.app.util.requestCareUser

class ConversationFollowClickListener(observer: ConversationInfoObserver, data: PersonInfoBean):View.OnClickListener {

    private var observer = observer
    private var data = data

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // The label is set right after this call returns, from whatever isCare value data holds at
        // that moment.
        requestCareUser(observer.mContext, observer.chat, data, 0, data.userId, (observer.chat.findViewById( R.id.guanzhu_tip_layout ) ), "" )

        (observer.chat.findViewById( R.id.guanzhu_tip_text ) as TextViewApp).text = if (data.isCare != 0) "已关注" else "加关注"

    }
}
