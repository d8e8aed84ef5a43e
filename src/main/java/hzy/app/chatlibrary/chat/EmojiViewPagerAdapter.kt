/*
 * Builds the emoji keyboard pages. Each page is a GridView inflated from chat_page_emoji, and its
 * adapter shows that page's emoji strings followed by one extra delete cell. The pager creates a
 * page on demand, adds it to the container and returns the GridView itself as the page key, which
 * isViewFromObject then compares by equality. Cells read mListener when tapped, not when built, so
 * a listener set later also serves pages that already exist.
 */
package hzy.app.chatlibrary.chat

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.view.TextViewApp

/**
 * 表情分页adapter：每页一个7列的表情格子，最后一格是删除键
 *
 * Each entry of views is one page's emoji. A tap on an emoji reports its text through
 * onEmojiClick; a tap on the delete cell reports onEmojiBack.
 */
class EmojiViewPagerAdapter(private val mContext: Context, private val views: ArrayList<ArrayList<String>>)
    : PagerAdapter() {

    /**
     * Null until setEmojiClickListener is called; taps before that do nothing.
     */
    private var mListener: EmojiFragment.OnEmojiClickListener? = null

    fun setEmojiClickListener(listener: EmojiFragment.OnEmojiClickListener?) {
        mListener = listener
    }

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val gridView = LayoutInflater.from(mContext).inflate(R.layout.chat_page_emoji, container, false) as GridView
        gridView.adapter = EmojiGridAdapter(views[position])
        container.addView(gridView)
        return gridView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * 一页表情；position == list.size 是删除键
     */
    private inner class EmojiGridAdapter(private val list: ArrayList<String>) : BaseAdapter() {

        /**
         * One more than the emoji count: a page of 20 emoji has 21 cells, with index 20 as the
         * delete key. An empty page shows only the delete cell.
         */
        override fun getCount(): Int = list.size + 1

        override fun getItem(position: Int): Any = if (position < list.size) list[position] else ""

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled cell is rebound in full, since each branch sets both visibilities and the
            // click listener. A cell that last showed the delete key can therefore show an emoji
            // again.
            val view = convertView
                    ?: LayoutInflater.from(mContext).inflate(R.layout.chat_item_emoji, parent, false)
            val emojiText = view.findViewById<TextViewApp>(R.id.emoji_text)
            val deleteImg = view.findViewById<ImageView>(R.id.emoji_delete_img)
            if (position < list.size) {
                val emoji = list[position]
                emojiText.visibility = View.VISIBLE
                deleteImg.visibility = View.GONE
                emojiText.text = emoji
                view.setOnClickListener { mListener?.onEmojiClick(emoji) }
            } else {
                emojiText.visibility = View.GONE
                deleteImg.visibility = View.VISIBLE
                view.setOnClickListener { mListener?.onEmojiBack() }
            }
            return view
        }
    }
}
