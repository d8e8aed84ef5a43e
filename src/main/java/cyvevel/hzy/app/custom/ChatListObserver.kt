/*
 * Turns one page of chat-history response into list and screen updates on the ChatActivityCustom
 * it holds. It advances the activity's pageNum and isLastPage and reverses the page in place. It
 * then puts the page ahead of the existing messages and refreshes the adapter. isFirst picks the
 * path: a first load clears the list, redraws it and scrolls to the end; a later load notifies an
 * inserted range and scrolls to the end of the new block. If the list ends up empty, or on a first
 * load of a kefu chat, it adds a locally built message. Success and error both pass the srl layout
 * to shared BaseRequestUtil handlers.
 */
package cyvevel.hzy.app.custom

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getIsCardRenzheng
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import java.util.Collections
import cyvevel.hzy.app.R

/**
 * @describe 获取聊天列表
 */
class ChatListObserver(chatActivityCustom: ChatActivityCustom, isFirst: Boolean, activity: BaseActivity) : HttpObserver<BasePageInfoBean<ChatInfoBean>>(activity) {

    private var chat = chatActivityCustom
    private var isFirst = isFirst

    override fun next(t: BaseResponse<BasePageInfoBean<ChatInfoBean>>) {

        // Runs before the null check, so the shared success handling reaches the refresh layout
        // even when data is absent.
        BaseRequestUtil.nextInfoCommon(mContext, (chat as BaseView), chat.findViewById(R.id.srl))

        // With null data, the page counter and list stay unchanged.
        t.data?.let {  data ->
            chat.pageNum++
            chat.isLastPage = data.isIsLastPage
            val srl:SmartRefreshLayout = chat.findViewById(R.id.srl)
            // Refresh is turned off once the server marks the last page, so no further page can be
            // requested this way.
            srl.setEnableRefresh(!chat.isLastPage)
            if (isFirst){
                chat.mList.clear()
            }

            //反转结果
            Collections.reverse(data.list)
            // Example: existing [A,B] and a page [x,y] become [y,x,A,B]; data.list itself stays
            // reversed afterwards.
            chat.mList.addAll(0,data.list)

            if (isFirst){
                chat.mAdapter?.notifyDataSetChanged()

                //默认显示最后一个
                if (chat.mAdapter != null) {
                    val recyclerView:HeaderRecyclerView = chat.findViewById(R.id.recycler_view)
                    // Only scrolls when an adapter exists, since itemCount comes from it.
                    recyclerView.scrollToPosition(chat.mAdapter!!.itemCount - 1)
                }
            }else{
                chat.mAdapter?.notifyItemRangeInserted(0,data.list.size)

                //显示新加载的最后一条
                val recyclerView:HeaderRecyclerView = chat.findViewById(R.id.recycler_view)
                // With a page of 20 items this scrolls to position 19, the last of the block just
                // inserted at the top.
                recyclerView.scrollToPosition(data.list.size-1)
            }

            //空数据处理
            if (chat.mList.isEmpty()){
                // A kefu chat gets a welcome message from fixed sender 4773, with the partner's
                // icon and name; a nonzero getIsCardRenzheng picks the shorter text without the
                // verification advice.
                if (chat.isKefu()){
                    val info = ChatInfoBean()
                    info.sendUserId = "4773".toInt()
                    info.sendUserHeadIcon = chat.toUserHeadIcon
                    info.sendUserNickname = chat.toUserName
                    if (mContext.getIsCardRenzheng() != 0) {
                        info.content = "欢迎来到可婚平台，期待你在这里遇见喜欢的人，找到一生的幸福！"
                    } else {
                        info.content = "欢迎来到可婚平台，期待你在这里遇见喜欢的人，找到一生的幸福，可婚推荐你实名认证，会更诚信更受欢迎，更容易脱单哦！"
                    }
                    info.sendTime = System.currentTimeMillis()
                    chat.mList.add(info)
                    chat.notifyDataSetChanged()
                }else{
                    //提示
                    val info = ChatInfoBean()
                    info.sendTime = System.currentTimeMillis()
                    if (mContext.getIsCardRenzheng() != 0){
                        info.content = "快和TA认识下吧！"
                    }else{
                        info.content = "快和TA认识下吧！可婚推荐你实名认证，会更诚信更受欢迎，更容易脱单哦！"
                    }
                    // Uses a fixed sender id that differs from the kefu welcome, so this tip row
                    // can be told apart from real messages.
                    info.sendUserId = "-999".toInt()
                    chat.mList.add(info)
                    chat.notifyDataSetChanged()
                }
            }else if (isFirst && chat.isKefu()){
                val info = ChatInfoBean()
                info.sendUserId = "4773".toInt()
                info.sendUserHeadIcon = chat.toUserHeadIcon
                info.sendUserNickname = chat.toUserName
                if (mContext.getIsCardRenzheng() != 0) {
                    info.content = "欢迎来到可婚平台，期待你在这里遇见喜欢的人，找到一生的幸福！"
                } else {
                    info.content = "欢迎来到可婚平台，期待你在这里遇见喜欢的人，找到一生的幸福，可婚推荐你实名认证，会更诚信更受欢迎，更容易脱单哦！"
                }
                chat.mList.add(0,info)
                chat.notifyDataSetChanged()
            }
        }
    }

    override fun error(errorInfo: String?) {

        // Failures are handed to the shared error handler with the same refresh layout as success.
        BaseRequestUtil.errorInfoCommon(mContext , (chat as BaseView), errorInfo, chat.findViewById(R.id.srl))
    }

}
