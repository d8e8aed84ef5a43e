/*
 * Opens a chat screen with a feed item's author when tapped, ignoring taps that
 * AppUtil.isFastClick rejects.
 */
package cyvevel.hzy.app.main.view

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.custom.ChatActivityCustom

internal class PyqChatClickListener(private val outer: MainPyqKindAdapter, private val info: DataInfoBean): View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The numeric userId is converted to a string for the chat screen.
        ChatActivityCustom.newInstance(outer.mContext, info.userInfo.nickname, info.userInfo.userId.toString())
    }

}
