/*
 * Builds the panel under the chat input: three emoji pages in a ViewPager with dot indicators, and
 * a four-column grid of action items. Emoji taps and the delete key are passed to the host's
 * OnEmojiClick as emojiClick and emojiDelete, and an action tap as clickItem with its TYPE_
 * constant. The host can change isKefu, isHideJhwxBwyt and bwytText at any time. The setters store
 * the value but rebuild the action list only once isInitRoot is true, and initView rebuilds the
 * list from the stored values, so changes made before the view exists still take effect.
 */
package hzy.app.chatlibrary.chat

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 聊天输入框下方的面板：表情页，以及“更多”功能页（图片、拍照、位置、交换微信、帮我约她、表达好感）
 *
 * The emoji pages show by default; setShiPinLayoutVisible switches to the action page and
 * setShipinLayoutGone back. With isOnlyEmoji the action page never shows. In a customer-service
 * chat (isKefu) the exchange-WeChat, help-me-date and gift items are hidden.
 */
class EmojiFragment : BaseFragment() {

    companion object {
        /**图片*/
        const val TYPE_TUPIAN = 1
        /**拍照*/
        const val TYPE_PAIZHAO = 2
        /**位置*/
        const val TYPE_WEIZHI = 3
        /**交换微信*/
        const val TYPE_JIAOHUANWX = 4
        /**帮我约她*/
        const val TYPE_BANGWO_YUETA = 5
        /**表达好感（送礼物）*/
        const val TYPE_BIAODA_HAOGAN = 6

        /**
         * isOnlyEmoji defaults to false; onCreate reads both flags back from the arguments.
         */
        fun newInstance(isKefu: Boolean, isOnlyEmoji: Boolean = false): EmojiFragment {
            val fragment = EmojiFragment()
            val bundle = Bundle()
            bundle.putBoolean("isKefu", isKefu)
            bundle.putBoolean("isOnlyEmoji", isOnlyEmoji)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 面板点击回调
     */
    interface OnEmojiClick {
        fun emojiClick(emoji: String)

        /** 点击了删除按钮  */
        fun emojiDelete()

        fun clickItem(type: Int)
    }

    /**
     * 表情格子点击回调
     */
    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)

        fun onEmojiBack()
    }

    /**
     * text is a var, but every refresh builds new items instead of editing old ones.
     */
    private class ActionItem(val type: Int, val imgResource: Int, var text: String)

    private var isKefu = false
    private var isOnlyEmoji = false
    /**
     * Set by hideJhwxBwyt and cleared by showJhwxBwyt. It matters only while isKefu is false.
     */
    private var isHideJhwxBwyt = false
    private var bwytText = ""
    private var mListener: OnEmojiClick? = null
    /**
     * Index of the currently selected dot, so the page listener can deselect it when the page
     * changes.
     */
    private var lastPosition = 0
    private val mActionList = ArrayList<ActionItem>()
    private var mActionAdapter: ActionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isKefu = it.getBoolean("isKefu")
            isOnlyEmoji = it.getBoolean("isOnlyEmoji")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    fun setOnEmojiClick(listener: OnEmojiClick?) {
        mListener = listener
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment_emoji

    override fun getEmptyLayout(): View = mView.findViewById(R.id.root_layout_emoji)

    override fun initView(mView: View) {
        // Keeps a label that setBwytText set before the view existed; only an empty value gets the
        // default string.
        if (bwytText.isEmpty()) bwytText = getString(R.string.chat_bangwo_yueta)
        val views = arrayListOf(ChatConstant.mListEmoji1, ChatConstant.mListEmoji2, ChatConstant.mListEmoji3)
        val adapter = EmojiViewPagerAdapter(mContext, views)
        adapter.setEmojiClickListener(object : OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                mListener?.emojiClick(emoji)
            }

            override fun onEmojiBack() {
                mListener?.emojiDelete()
            }
        })
        val viewPager = mView.findViewById<ViewPager>(R.id.view_pager_emoji)
        val pointLayout = mView.findViewById<LinearLayout>(R.id.point_layout_emoji)
        // A limit equal to the page count keeps all three emoji pages alive once they are created.
        viewPager.offscreenPageLimit = views.size
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The modulo keeps indexes within the dot count. getChildAt returns null for a
                // missing child, and the safe call then skips it.
                pointLayout.getChildAt(lastPosition % views.size)?.isSelected = false
                pointLayout.getChildAt(position % views.size)?.isSelected = true
                lastPosition = position
            }
        })
        // One dot per page, with the first selected to match the initial page 0.
        setPoint(views.size, pointLayout)

        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view_action)
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        mActionAdapter = ActionAdapter()
        recyclerView.adapter = mActionAdapter
        // Applies whatever flags were set before the view existed.
        refreshActionList()
        // Makes the emoji page the initial state, still subject to the isInitRoot check inside.
        setShipinLayoutGone()
    }

    override fun initData() {
    }

    private fun setPoint(size: Int, pointLayout: LinearLayout) {
        pointLayout.removeAllViews()
        for (i in 0 until size) {
            val point = ImageView(mContext)
            point.setBackgroundResource(R.drawable.chat_emoji_point_selector)
            // Each dot is 12dp by 4dp, with an 8dp left margin on every dot except the first.
            val params = LinearLayout.LayoutParams(StringUtil.dp2px(12f), StringUtil.dp2px(4f))
            if (i != 0) params.leftMargin = StringUtil.dp2px(8f)
            point.isSelected = i == 0
            point.layoutParams = params
            pointLayout.addView(point)
        }
    }

    /**
     * 按当前状态重建“更多”功能项
     */
    private fun refreshActionList() {
        mActionList.clear()
        mActionList.add(ActionItem(TYPE_TUPIAN, R.drawable.chat_ic_action_tupian, getString(R.string.chat_action_tupian)))
        mActionList.add(ActionItem(TYPE_PAIZHAO, R.drawable.chat_ic_action_paizhao, getString(R.string.chat_action_paizhao)))
        mActionList.add(ActionItem(TYPE_WEIZHI, R.drawable.chat_ic_action_weizhi, getString(R.string.chat_action_weizhi)))
        // A customer-service chat gets only the first three items. Otherwise hiding drops the two
        // middle ones, giving 4 items, and with nothing hidden there are 6.
        if (!isKefu) {
            if (!isHideJhwxBwyt) {
                mActionList.add(ActionItem(TYPE_JIAOHUANWX, R.drawable.chat_ic_action_jiaohuanwx, getString(R.string.chat_action_jiaohuanwx)))
                mActionList.add(ActionItem(TYPE_BANGWO_YUETA, R.drawable.chat_ic_action_bangwo_yueta, bwytText))
            }
            mActionList.add(ActionItem(TYPE_BIAODA_HAOGAN, R.drawable.chat_ic_action_biaoda_haogan, getString(R.string.chat_action_biaoda_haogan)))
        }
        // mActionAdapter is null until initView creates it, so an earlier call only fills the
        // list.
        mActionAdapter?.notifyDataSetChanged()
    }

    /**
     * 显示表情页，隐藏“更多”功能页
     */
    fun setShipinLayoutGone() {
        // Before the root view exists the call does nothing and is not remembered.
        if (!isInitRoot) return
        mView.findViewById<View>(R.id.shipin_layout_emoji).visibility = View.GONE
        mView.findViewById<View>(R.id.emoji_layout_emoji).visibility = View.VISIBLE
    }

    /**
     * 显示“更多”功能页，隐藏表情页
     */
    fun setShiPinLayoutVisible() {
        // With isOnlyEmoji set, the action page can never be shown.
        if (!isInitRoot || isOnlyEmoji) return
        mView.findViewById<View>(R.id.shipin_layout_emoji).visibility = View.VISIBLE
        mView.findViewById<View>(R.id.emoji_layout_emoji).visibility = View.GONE
    }

    /**
     * “更多”功能页的可见性（View.VISIBLE 为 0）
     */
    val shipinVisibility: Int
        get() = if (isInitRoot) mView.findViewById<View>(R.id.shipin_layout_emoji).visibility else View.GONE

    /**
     * 隐藏交换微信、帮我约她
     */
    fun hideJhwxBwyt() {
        isHideJhwxBwyt = true
        if (isInitRoot) refreshActionList()
    }

    /**
     * 显示交换微信、帮我约她
     */
    fun showJhwxBwyt() {
        isHideJhwxBwyt = false
        if (isInitRoot) refreshActionList()
    }

    /**
     * 帮我约他/她 的文字
     */
    fun setBwytText(text: String) {
        bwytText = text
        if (isInitRoot) refreshActionList()
    }

    /**
     * 客服会话：隐藏交换微信、帮我约她、表达好感
     */
    fun hideViewKefu() {
        // Nothing in the shown code sets isKefu back to false after this call.
        isKefu = true
        if (isInitRoot) refreshActionList()
    }

    private inner class ActionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_item_emoji_action, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = mActionList.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = mActionList[position]
            holder.itemView.findViewById<ImageView>(R.id.action_img).setImageResource(item.imgResource)
            holder.itemView.findViewById<TextViewApp>(R.id.action_text).text = item.text
            // The listener captures this row's item and is replaced on each bind, so a reused view
            // reports the type of the item it currently shows.
            holder.itemView.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                mListener?.clickItem(item.type)
            }
        }
    }
}
