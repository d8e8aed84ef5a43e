/*
 * Binds one row per video in a paged play list, giving the MyVodPlayer the video URL and a cover
 * and, unless the fragment shows a local video, filling the author, caption, follow, like,
 * comment, share and promotion views. Taps never change the bean here: a like is posted as an
 * AdapterRefreshEvent, a comment tap opens CommentListDialogFragment, and the other taps go to
 * listener classes that get this adapter and the row's DataInfoBean.
 */
package cyvevel.hzy.app.video

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.CustomMedia.MyVodPlayer

import cyvevel.hzy.app.R
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.comment.CommentListDialogFragment

/**
 * 视频播放列表（一页一个视频）的适配器：绑定播放器、作者、关注、点赞、评论、分享和推广链接。
 * 点赞、关注通过 AdapterRefreshEvent 交给 fragment 处理，事件类型是本适配器的 hashCode。
 * 本地视频（预览）只显示播放器。
 */
open class VideoPlayMainAdapter(
        val fragment: VideoPlayFragment,
        val baseActivity: BaseActivity,
        list: List<DataInfoBean>
) : BaseRecyclerAdapter<DataInfoBean>(R.layout.video_item_video_play, list) {

    override fun initView(holder: BaseRecyclerAdapter.BaseViewHolder, position: Int) {
        val info = list[position]
        val itemView = holder.itemView
        // Same value for every row of one adapter instance, and different for another adapter, so
        // handlers can tell whose event or comment dialog it is.
        val eventType = hashCode().toString()

        //播放器：封面为视频图片，没有图片时用视频截帧
        val player = itemView.findViewById<MyVodPlayer>(R.id.vod_player)
        player.setUp(info.url, info.title)
        // With no photo, the cover source is the video URL plus the getOssVodThumb() suffix. Only
        // the first entry of the list is used, and the cover is left as it was when the list is
        // empty or the player has no thumb view.
        val photoList = AppUtil.getPhotoRealList(if (info.photo.isNullOrEmpty()) info.url + getOssVodThumb() else info.photo)
        if (photoList.isNotEmpty() && player.thumbImageView != null) {
            player.thumbImageView.setImageURL(photoList[0])
        }

        val operateLayout = itemView.findViewById<View>(R.id.operate_layout)
        val infoLayout = itemView.findViewById<View>(R.id.info_layout)
        // For a local preview both overlays are hidden and binding stops here, so no click
        // listener below is attached to that row.
        if (fragment.isLocalVod) {
            operateLayout.visibility = View.GONE
            infoLayout.visibility = View.GONE
            return
        }
        // Set back explicitly because a reused row may still hold GONE from an earlier bind.
        operateLayout.visibility = View.VISIBLE
        infoLayout.visibility = View.VISIBLE

        //作者
        val headerImg = itemView.findViewById<ImageView>(R.id.header_icon_img)
        headerImg.setCircleImageUrl(info.userInfo.headIcon)
        headerImg.setOnClickListener(UserInfoClickListener(eventType, this, info))
        val nameText = itemView.findViewById<TextViewApp>(R.id.name_text)
        nameText.text = "@" + info.userInfo.nickname
        nameText.setOnClickListener(UserInfoClickListener(eventType, this, info))
        itemView.findViewById<TextViewApp>(R.id.content_text).text = info.content

        //关注：自己的视频和已关注的用户不显示
        val guanzhuImg = itemView.findViewById<ImageButton>(R.id.guanzhu_img_person)
        guanzhuImg.isSelected = info.userInfo.isCare != 0
        // Shown only for another user's video whose author is not yet followed; it is hidden for
        // the viewer's own id and whenever isCare is not 0.
        guanzhuImg.visibility = if (info.userInfo.userId == getUserId(baseActivity) || info.userInfo.isCare != 0) View.GONE else View.VISIBLE
        guanzhuImg.setOnClickListener(FollowClickListener(itemView, eventType, this, info))

        //点赞
        val dianzanText = itemView.findViewById<TextViewApp>(R.id.dianzan_text_part)
        dianzanText.text = info.praiseNum
        dianzanText.isSelected = info.isPraise != 0
        // The event carries the bean and this TextView so the handler of operateType 1 can update
        // count and selected state in place; rapid repeat taps are dropped.
        dianzanText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            EventBusUtil.post(AdapterRefreshEvent().also { event ->
                event.eventType = eventType
                event.operateType = 1
                event.dataInfoBean = info
                event.textView = dianzanText
            })
        }

        //评论：评论列表弹窗，评论数通过 eventType 的 AdapterRefreshEvent（operateType 3）更新
        val pinglunText = itemView.findViewById<TextViewApp>(R.id.pinglun_text_part)
        pinglunText.text = info.commentNum
        pinglunText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // When isNoLoginToLogin returns false nothing opens; otherwise the dialog gets the
            // video id and this adapter's eventType.
            if (!baseActivity.isNoLoginToLogin()) return@setOnClickListener
            CommentListDialogFragment.newInstance(info.id, eventType)
                    .show(fragment.childFragmentManager, CommentListDialogFragment::class.java.name)
        }

        //分享
        val fenxiangText = itemView.findViewById<TextViewApp>(R.id.fenxiang_text_part)
        fenxiangText.text = info.forwardNum
        fenxiangText.setOnClickListener(ShareClickListener(this, info))

        //推广：名称和链接都有时显示
        val popularizeText = itemView.findViewById<TextViewApp>(R.id.popularize_text)
        val popularizeLinkText = itemView.findViewById<TextViewApp>(R.id.popularize_link_text)
        // Both name and link must be non-empty. In any other case both views are set GONE, which a
        // reused row needs to clear an earlier video's promotion.
        if (!info.popularizeUrl.isNullOrEmpty() && !info.popularizeName.isNullOrEmpty()) {
            popularizeText.visibility = View.VISIBLE
            popularizeLinkText.visibility = View.VISIBLE
            popularizeText.text = info.popularizeName
            popularizeText.setOnClickListener(PopularizeClickListener(this, info))
            popularizeLinkText.setOnClickListener(PopularizeLinkClickListener(this, info))
        } else {
            popularizeText.visibility = View.GONE
            popularizeLinkText.visibility = View.GONE
        }
    }
}
