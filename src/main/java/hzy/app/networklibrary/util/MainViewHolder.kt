package hzy.app.networklibrary.util

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 通用的 RecyclerView ViewHolder，子视图由调用方通过 itemView 查找
 */
class MainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
