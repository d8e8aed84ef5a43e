/*
 * Binds a list of PersonInfoBean users to a vertical RecyclerView and forwards notify calls to the
 * adapter once it exists. initData stores the entry mode, then builds the adapter only on the
 * first call; later calls just refresh, so the RecyclerView and list passed first stay bound and
 * must be changed in place. The entry mode picks each row's button and tap behaviour: a chat icon
 * for relation 2 or either friend mode, a like toggle otherwise. In selection mode a row tap flips
 * the bean's selection flag instead of opening the profile.
 */
package cyvevel.hzy.app.mine.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import cyvevel.hzy.app.R
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.util.requestLikeUserNew

class MineFansCareRecyclerData {

    /**
     * Null until the first initData, so the notify methods do nothing before then.
     */
    private var mAdapterKind: BaseRecyclerAdapter<PersonInfoBean>? = null

    /**
     * Read inside the bind and click callbacks each time they run, so a later initData with
     * another mode changes existing rows after the refresh it triggers.
     */
    private var entryType = ENTRY_TYPE_NORMAL
    private var isFromLikeList = false //是否从喜欢列表进

    fun notifyItemRemoved(pos: Int) {
        mAdapterKind?.notifyItemRemoved(pos)
    }

    fun notifyDataSetChanged() {
        mAdapterKind?.notifyDataSetChanged()
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        mAdapterKind?.notifyItemRangeInserted(positionStart, itemCount)
    }

    fun initData(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, entryType: Int,
                 mFragment: BaseFragment? = null, isFromLikeList: Boolean = false) {
        this.isFromLikeList = isFromLikeList
        this.entryType = entryType
        // Only the first call builds and attaches the adapter; on later calls the recyclerView,
        // list and mFragment arguments are ignored.
        if (mAdapterKind == null) {
            mAdapterKind = initMainKindRecyclerAdapter(mContext, recyclerView, list, mFragment)
        } else {
            mAdapterKind?.notifyDataSetChanged()
        }
    }


    /**
     * 用户
     */
    private fun initMainKindRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView,
                                            list: ArrayList<PersonInfoBean>, mFragment: BaseFragment?): BaseRecyclerAdapter<PersonInfoBean> {
        // Hash of the fragment if one is given, else of the activity, as a string; passed with
        // every profile launch from this list.
        val eventType = mFragment?.hashCode()?.toString() ?: mContext.hashCode().toString()
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_person_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // Indexes the captured list directly, so it must be the same list the adapter
                    // holds and must not be replaced by a new instance.
                    val bean = list[position]
                    // Reset to hidden on every bind so recycled rows don't keep the tick from
                    // selection mode.
                    itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.GONE
                    if (entryType == ENTRY_TYPE_FRIEND_ATE) {
                        itemView.findViewById<ImageView>(R.id.care_img).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.select_tip_img).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.select_tip_img).isSelected = bean.isSelectBase
                    } else {
                        // Hides the button on the current user's own row.
                        itemView.findViewById<ImageView>(R.id.care_img).visibility =
                                if (bean.userId != getUserId(mContext)) View.VISIBLE else View.GONE
                    }
                    // Example: relation 2 in normal mode shows the chat icon; relation 1 in normal
                    // mode shows the like selector.
                    if (bean.relation == 2 || entryType == ENTRY_TYPE_FRIEND || entryType == ENTRY_TYPE_FRIEND_ATE) {
                        itemView.findViewById<ImageView>(R.id.care_img).setImageResource(R.drawable.xihuan_chat)
                    } else {
                        itemView.findViewById<ImageView>(R.id.care_img).setImageResource(R.drawable.xihuan_selector)
                    }

                    // Any non-zero relation draws the selected state, for example relation 1 shows
                    // a filled like icon.
                    itemView.findViewById<ImageView>(R.id.care_img).isSelected = bean.relation != 0
                    itemView.findViewById<ImageView>(R.id.care_img).setOnClickListener {
                        // Drops rapid repeat taps so one tap sends at most one request or launch.
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        if (bean.relation == 2 || entryType == ENTRY_TYPE_FRIEND || entryType == ENTRY_TYPE_FRIEND_ATE) { //聊天
                            ChatActivityCustom.newInstance(mContext, bean.nickname
                                    ?: "", bean.userId.toString())
                        } else {
                            // The activity must also implement BaseView, otherwise this cast
                            // throws.
                            requestLikeUserNew(mContext, mContext as BaseView, bean, bean.userId,
                                    itemView.findViewById(R.id.care_img))
                            // Reapplies the selected state from bean.relation after the request
                            // call.
                            itemView.findViewById<ImageView>(R.id.care_img).isSelected = bean.relation != 0
                        }
                    }

                    //头像
                    itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(bean.headIcon)
                    // A null or empty nickname falls back to the app name string.
                    itemView.findViewById<TextViewApp>(R.id.name_text).text =
                            if (bean.nickname.isNullOrEmpty()) {
                                mContext.resources.getString(R.string.app_name)
                            } else {
                                bean.nickname
                            }
                    itemView.findViewById<TextViewApp>(R.id.id_text).text = "可婚号: " + bean.username
                    itemView.findViewById<TextViewApp>(R.id.fans_text).text = "粉丝：" + bean.fansNum
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Selection mode has no fast-click guard, so each tap toggles the flag and redraws
                // every row.
                if (entryType == ENTRY_TYPE_FRIEND_ATE) {
                    val bean = list[position]
                    bean.isSelectBase = !bean.isSelectBase
                    adapter.notifyDataSetChanged()
                } else {
                    if (AppUtil.isFastClick()) return
                    val bean = list[position]
                    UserInfoActivity.newInstance(mContext, bean.userId, eventType)
                }
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Added once, since this method only runs when the adapter is first built; repeated calls
        // would stack dividers.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A zero change duration stops rows from cross-fading when notifyDataSetChanged redraws
        // them, for example after a selection toggle.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Default mode: like toggle on other users' rows, and a row tap opens the profile.
         */
        const val ENTRY_TYPE_NORMAL = 0   //普通进入
        const val ENTRY_TYPE_FRIEND = 1   //朋友进入
        /**
         * Selection mode: tick shown, chat icon on every row, and a row tap toggles isSelectBase.
         */
        const val ENTRY_TYPE_FRIEND_ATE = 2   //朋友进入 选择
    }
}
