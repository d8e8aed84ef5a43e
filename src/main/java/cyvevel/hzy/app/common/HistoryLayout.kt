/*
 * Inflates the keyword tag layout directly into this FrameLayout, so the inflated views become its
 * children and callers find R.id.text_item on the instance itself.
 */
package cyvevel.hzy.app.common

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import cyvevel.hzy.app.R

/**
 * 搜索页的关键字标签（历史搜索、热门搜索），文字在 R.id.text_item，由调用方设置文字和点击
 */
class HistoryLayout(context: Context) : FrameLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.common_item_search_history_auto, this)
    }
}
