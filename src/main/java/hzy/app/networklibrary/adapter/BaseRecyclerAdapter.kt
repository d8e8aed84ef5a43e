/*
 * Inflates one layout per row, wraps it in the holder from getViewHolder, then binds it through a
 * chain of initView overloads that ends at the per-item overload with the row's view, position and
 * item. Each bind also installs click and long-click handlers that read the holder's position at
 * click time. The item listener is captured when a row is bound, so set it before rows appear,
 * because rows bound earlier keep what they had. The long-click flag is read when the press
 * happens, so changing it needs no rebind.
 */
package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 单一布局的 RecyclerView 适配器：每一项用 layoutId 生成，数据是 list（调用方持有同一个列表，
 * 改动后自己 notify）。子类在 getViewHolder 里给出 ViewHolder，在 initView 里绑定数据；
 * 点击、长按通过 setOnItemClickListener 回调。
 */
abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, val list: List<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }

    /**
     * 默认的 ViewHolder
     */
    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    private var isLongClick = true

    /**
     * 长按是否回调 onItemLongClickListener（默认回调）
     */
    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * 返回 null 时用 BaseViewHolder
     */
    open fun getViewHolder(view: View): RecyclerView.ViewHolder? {
        return BaseViewHolder(view)
    }

    /**
     * 绑定第 position 项。默认交给 initView(BaseViewHolder, position)（BaseViewHolder 时）
     * 或 initView(itemView, position, list[position])。
     */
    open fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Overriding this method replaces both routes. A BaseViewHolder goes through the
        // two-argument overload, while any other holder skips it and reaches the item overload
        // directly.
        if (holder is BaseViewHolder) {
            initView(holder, position)
        } else {
            initView(holder.itemView, position, list[position])
        }
    }

    open fun initView(holder: BaseViewHolder, position: Int) {
        initView(holder.itemView, position, list[position])
    }

    open fun initView(view: View, position: Int, info: T) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return getViewHolder(view) ?: BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listener = mOnItemClickListener
        if (listener != null) {
            // 点击时取当前位置，插入、删除后不会错位
            holder.itemView.setOnClickListener {
                // NO_POSITION means the row is being removed or is not laid out yet, so such
                // clicks are dropped.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) listener.onItemClickListener(pos, holder)
            }
            holder.itemView.setOnLongClickListener {
                val pos = holder.adapterPosition
                if (isLongClick && pos != RecyclerView.NO_POSITION) listener.onItemLongClickListener(pos, holder)
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // an ordinary click on release.
                isLongClick
            }
        }
        initView(holder, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
