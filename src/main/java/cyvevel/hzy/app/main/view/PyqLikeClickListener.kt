/*
 * Sends a like request for a feed item when tapped, skipping items whose isPraise is nonzero and
 * fast repeated taps.
 */
package cyvevel.hzy.app.main.view

import android.view.View

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.util.requestLike

internal class PyqLikeClickListener(private val withView: View, private val outer: MainPyqKindAdapter, private val info: DataInfoBean): View.OnClickListener{
    override fun onClick(v: View?) {
        if (info.isPraise != 0) {
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        // The adapter's context is cast to BaseView, so the host must implement it; the like count
        // view goes to requestLike with the item's type and id.
        requestLike(outer.mContext, outer.mContext as BaseView, info, info.getType(), info.getId(), withView.findViewById<TextViewApp>(R.id.dianzan_text), outer.eventType)
    }

}
