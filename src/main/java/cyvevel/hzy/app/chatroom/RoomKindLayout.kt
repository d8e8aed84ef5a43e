/*
 * A LinearLayout that inflates chat_room_layout_room_kind into itself as its content.
 */
package cyvevel.hzy.app.chatroom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cyvevel.hzy.app.R

class RoomKindLayout (context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {
    private lateinit var  view: View

    init {
        init(context)
    }

    private fun init(mContext: Context) {
        // Because this is passed as root, inflate attaches the children and returns this layout,
        // so view is the RoomKindLayout itself, now wrap-content in both directions.
        view = LayoutInflater.from(mContext).inflate(R.layout.chat_room_layout_room_kind, this)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

    }
}
