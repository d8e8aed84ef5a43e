package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 聊天列表的多布局adapter
 *
 * View type n (1 to 21) inflates the n-th layout id given to the constructor; the subclass decides
 * the type of each position and binds the row. The item count is the size of dataList.
 */
abstract class ChatRecyclerAdapterCustom(type1: Int, type2: Int, type3: Int, type4: Int, type5: Int,
                                         type6: Int, type7: Int, type8: Int, type9: Int, type10: Int,
                                         type11: Int, type12: Int, type13: Int, type14: Int, type15: Int,
                                         type16: Int, type17: Int, type18: Int, type19: Int, type20: Int,
                                         type21: Int, private val dataList: MutableList<*>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutIds = intArrayOf(type1, type2, type3, type4, type5, type6, type7, type8, type9, type10,
            type11, type12, type13, type14, type15, type16, type17, type18, type19, type20, type21)

    /**
     * 创建item的holder
     */
    abstract fun getViewHolder(itemView: View): RecyclerView.ViewHolder

    /**
     * 绑定item数据
     */
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // An unknown type falls back to the first layout (the tip row).
        val layoutId = if (viewType in 1..layoutIds.size) layoutIds[viewType - 1] else layoutIds[0]
        val itemView = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return getViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

}
