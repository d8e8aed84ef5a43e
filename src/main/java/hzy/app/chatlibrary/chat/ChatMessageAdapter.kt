/*
 * Binds a list of chat messages to RecyclerView rows, one layout per message kind and side.
 * getItemViewType sorts each entry of list into a tip row, a row from someone else (even type) or
 * the current user's own row (odd type 3 and up). It does this by content kind, in a fixed order
 * of priority. initView first fills the parts that rows share: containers, avatar, time header,
 * read tip and send-status icon. It then fills the template chosen by the same type. Long-press
 * menus and send-status drawing go to chatData, and taps go to one listener object per kind, each
 * built with this adapter, the message, its position and the holder. The adapter, chatData's
 * long-press handler and every lookup by position read the same list, so types and bindings stay
 * in step with it.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * Display adapter over list, indexed by adapter position. The seventeen integers and list1 go
 * unchanged to ChatRecyclerAdapter. activity supplies strings and the current user id.
 * conversationId and the list itself are handed on to chatData.dealLongClickListener.
 */
class ChatMessageAdapter(private var chatData:ChatRecyclerData,//数据处理类
                         private val list: ArrayList<MessageBean>,
                         private val activity: BaseActivity,
                         private val listener: ChatRecyclerData.ChatDataListener,
                         private val eventType: String,
                         private val conversationId: String,
                         private val mediaManager: MediaManager,//播放语音的管理类
                         arg1: Int, arg2: Int, arg3: Int, arg4: Int, arg5: Int, arg6: Int,
                         arg7: Int, arg8: Int, arg9: Int, arg10: Int, arg11: Int, arg12: Int,
                         arg13: Int, arg14: Int, arg15: Int, arg16: Int, arg17: Int, list1: List<*>?)
    : ChatRecyclerAdapter(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9,
        arg10, arg11, arg12, arg13, arg14, arg15, arg16, arg17, list1) {
    //视图类型：1提示，偶数为别人的消息，奇数(3及以上)为自己的消息
    override fun getItemViewType(position:Int):Int{
        val info = list[position]//单个聊天消息
        // fromId "-999" marks a tip row and is checked before the sender, so a tip is never drawn
        // as a bubble on either side.
        return if (info.fromId=="-999"){
            1//提示消息
        }else if (info.fromId==getUserId(activity).toString()){//自己聊天框显示
            // The order of checks sets priority: voice, video, image, location, card, article,
            // gift, then plain text. A message with both voicePath and imagePath is drawn as
            // voice. A voiceSeconds above 0 is enough on its own, even with an empty path.
            if(!info.voicePath.isNullOrEmpty()||info.voiceSeconds>0){
                7
            }else if (!info.vodPath.isNullOrEmpty()||info.vodSeconds>0){
                9
            }else if (!info.imagePath.isNullOrEmpty()){
                5
            }else if ((info.latitude!=0&&info.longitude !=0)&&!info.address.isNullOrEmpty()){
                11
            }else if (info.personInfoBean.userId!=0){
                13
            }else if (info.dataInfoBean.id!=0){
                15
            }else if (info.giftInfoBean.id!=0){
                17
            }else{
                3
            }
        }else{//别人聊天框显示
            if(!info.voicePath.isNullOrEmpty()||info.voiceSeconds>0){
                6
            }else if (!info.vodPath.isNullOrEmpty()||info.vodSeconds>0){
                8
            }else if (!info.imagePath.isNullOrEmpty()){
                4
            }else if ((info.latitude!=0&&info.longitude !=0)&&!info.address.isNullOrEmpty()){
                10
            }else if (info.personInfoBean.userId!=0){
                12
            }else if (info.dataInfoBean.id!=0){
                14
            }else if (info.giftInfoBean.id!=0){
                16
            }else {
                2
            }
        }
    }


    /**
     * initView only binds holders that are MainViewHolder, so every holder made here is one.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            var convertView=holder.itemView
            var info = list[position]
            // Each row layout holds only some of these containers. findViewById gives null for the
            // others, and ?. skips them. Whatever container the layout has is made visible before
            // binding.
            convertView.findViewById<LinearLayout>(R.id.root_layout_tip_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_text_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_text_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_photo_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_photo_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_voice_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_voice_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_vod_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_vod_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_location_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_location_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_gift_right_final)?.visibility=View.VISIBLE
            convertView.findViewById<LinearLayout>(R.id.root_layout_gift_left_final)?.visibility=View.VISIBLE


            //聊天人头像点击事件
            if (convertView.findViewById<CircleImageView>(R.id.url_image_head_chat)!=null){
                convertView.findViewById<CircleImageView>(R.id.url_image_head_chat).setCircleImageUrl(info.fromHeadIcon)
                convertView.findViewById<CircleImageView>(R.id.url_image_head_chat).setOnClickListener (HeadClickListener(this,info,position,holder))
            }
            //聊天时间聊天框
            if (convertView.findViewById<TextViewApp>(R.id.time_text_chat)!=null){
                convertView.findViewById<TextViewApp>(R.id.time_text_chat).text = toSumTime2(info.lastTime)
                // The first row always shows its time. A later row shows it only when its lastTime
                // differs from the row above by more than 3*60*1000 = 180000. Example: 1000000
                // against 820000 differs by exactly 180000, which is not greater, so the header is
                // hidden. abs makes the order of the two rows irrelevant.
                if (position == 0) {
                    convertView.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                } else {
                    val bean = list[position - 1]
                    if (Math.abs(info.lastTime - bean.lastTime) > 3 * 60 * 1000) {
                        convertView.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                    } else {
                        convertView.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.GONE
                    }
                }
            }
            //是否阅读
            if (convertView.findViewById<TextViewApp>(R.id.isread_tip_chat_left)!=null){
                // The read tip's text follows isAcked, yet the view is set GONE on every bind
                // here.
                convertView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).visibility = View.GONE
                convertView.findViewById<TextViewApp>(R.id.isread_tip_chat_left).text = if (info.isAcked) activity.getString(R.string.chat_yidu) else activity.getString(R.string.chat_weidu)
            }
            //消息发送状态图标
            info.imgResources =if(info.emMessage!=null) if ( info.emMessage.status() == EMMessage.Status.FAIL){
                    R.drawable.ic_chat_fail
            }else if ( info.emMessage.status() == EMMessage.Status.SUCCESS){
                0
            }else {
                R.drawable.anim_chat_loading
            } else 0
            chatData.dealMessageStatus(activity,convertView.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right), info,position)

            //显示对应模板
            when(getItemViewType(position)){
                1->{
                    convertView.findViewById<TextViewApp>(R.id.tip_text_chat).text= info.lastMessage
                }
                2->{
                    convertView.findViewById<TextViewApp>(R.id.name_text_chat_left).text= info.fromName
                    // The movement method is cleared before putUrlClick is handed the view. This
                    // way a reused row starts from null and not from whatever the last bind left.
                    // The stored text is passed through StringUtil.decode first.
                    convertView.findViewById<TextViewApp>(R.id.content_text_chat_left).movementMethod=null
                    convertView.findViewById<TextViewApp>(R.id.content_text_chat_left).text=AppUtil.putUrlClick( convertView.findViewById<TextViewApp>(R.id.content_text_chat_left),activity,StringUtil.decode(info.lastMessage),R.color.url_color,eventType)
                    // The last argument is true for other people's bubbles and false for the
                    // user's own. The image, voice and video branches work out the same flag from
                    // fromId.
                    chatData.dealLongClickListener(activity,conversationId,convertView.findViewById<TextViewApp>(R.id.content_text_chat_left),info,list,holder,true)
                }
                3->{
                    convertView.findViewById<TextViewApp>(R.id.name_text_chat_right).text= info.fromName
                    convertView.findViewById<TextViewApp>(R.id.content_text_chat_right).movementMethod=null
                    convertView.findViewById<TextViewApp>(R.id.content_text_chat_right).text=AppUtil.putUrlClick(convertView.findViewById<TextViewApp>(R.id.content_text_chat_right),activity,StringUtil.decode(info.lastMessage),R.color.white,eventType)
                    chatData.dealLongClickListener(activity,conversationId,convertView.findViewById<TextViewApp>(R.id.content_text_chat_right),info,list,holder,false)
                }
                4,5->{
                    chatData.dealLongClickListener(activity,conversationId,convertView.findViewById<ImageView>(R.id.photo_chat),info,list,holder,info.fromId!=getUserId(activity).toString())
                    // The image box is a quarter of the screen height tall and min(half the screen
                    // width, 120dp) wide. Example: a 1080x1920 screen at density 3 gives h=480,
                    // w=540 and sizeW=360, so the box is 360x480.
                    var h=AppUtil.displayH/4
                    var w=AppUtil.displayW/2
                    var sizeW=StringUtil.dp2px(120f)
                    var space=StringUtil.dp2px(6f)
                    val realw=Math.min(w, sizeW)
                    convertView.findViewById<ImageView>(R.id.photo_chat).viewSetLayoutParamsWh(realw, h)
                    convertView.findViewById<ImageView>(R.id.photo_chat).setImageURLGif(info.imagePath, isShowGif = true,imgResource = R.drawable.default_placeholder)
                    convertView.findViewById<ImageView>(R.id.photo_chat).setOnClickListener (PhotoClickListener(convertView,this,info,position,holder))
                }
                6->{
                    // measure(0,0) passes UNSPECIFIED specs, so measuredWidth is the layout's
                    // natural width. getRecorderViewWidth turns that and voiceSeconds into the
                    // width set here. The -2 height is WRAP_CONTENT.
                    convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measure(0,0)
                    convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).viewSetLayoutParamsWh(StringUtil.getRecorderViewWidth(activity,convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).measuredWidth,info.voiceSeconds),-2)
                    // The background is set to the same drawable on every bind, so a reused row
                    // always starts from it.
                    convertView.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)
                    convertView.findViewById<TextViewApp>(R.id.voice_time_text_chat_left).text="${info.voiceSeconds}″"
                    // The unread dot shows only while isReadedVoice is 0. INVISIBLE keeps its
                    // space, so the bubble does not shift once it is read.
                    convertView.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility=if (info.isReadedVoice==0) View.VISIBLE else View.INVISIBLE
                    chatData.dealLongClickListener(activity,conversationId,convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_left),info,list,holder,true)
                    convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(VoiceLeftClickListener(convertView,this,info,position,holder))
                }
                7->{
                    convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measure(0,0)
                    convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).viewSetLayoutParamsWh(StringUtil.getRecorderViewWidth(activity,convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).measuredWidth,info.voiceSeconds),-2)
                    // Own voice rows use the right-hand drawable and ids and have no unread dot.
                    convertView.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)
                    convertView.findViewById<TextViewApp>(R.id.voice_time_text_chat_right).text="${info.voiceSeconds}″"
                    chatData.dealLongClickListener(activity,conversationId,convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_right),info,list,holder,false)
                    convertView.findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(VoiceRightClickListener(convertView,this,info,position,holder))
                }
                10,11->{
                    // The address is parsed from JSON once and cached in addressEvent, and only
                    // when it contains "{". A failed parse is printed and leaves addressEvent
                    // null, so the parse is tried again on the next bind of this message.
                    if (info.addressEvent==null){
                        try {
                            if (info.address.contains("{"))
                                info.addressEvent=Gson().fromJson(info.address,SearchAddressEvent::class.java)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                    if (info.addressEvent!=null){
                        convertView.findViewById<TextViewApp>(R.id.location_chat_name).text=info.addressEvent?.addressName
                        convertView.findViewById<TextViewApp>(R.id.location_chat_address).text=info.addressEvent?.address
                    }else{
                        // If there is no parsed address, both the name and the address line show
                        // the same fallback string.
                        convertView.findViewById<TextViewApp>(R.id.location_chat_name).text=activity.getString(R.string.chat_weizhi_weizhi)
                        convertView.findViewById<TextViewApp>(R.id.location_chat_address).text=activity.getString(R.string.chat_weizhi_weizhi)
                    }
                    convertView.findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(LocationClickListener(this,info,position,holder))
                }
                12,13->{
                    // The verification and store views are hidden and emptied on every bind, so a
                    // reused card row starts with them hidden and blank.
                    convertView.findViewById<LinearLayout>(R.id.renzheng_layout).visibility=View.GONE
                    convertView.findViewById<TextViewApp>(R.id.renzheng_text).visibility=View.GONE
                    convertView.findViewById<TextViewApp>(R.id.mendian_text).visibility=View.GONE
                    convertView.findViewById<TextViewApp>(R.id.renzheng_text).text=""
                    convertView.findViewById<TextViewApp>(R.id.mendian_text).text=""
                    // An empty nickname falls back to the app name. The header is loaded at 60dp
                    // square with 6dp rounded corners.
                    convertView.findViewById<TextViewApp>(R.id.content_text_chat_mingpian).text=if (info.personInfoBean.nickname.isNullOrEmpty()) {
                        activity.getString(R.string.app_name)
                    } else {
                        info.personInfoBean.nickname
                    }
                    convertView.findViewById<ImageView>(R.id.mianpian_text_header_img).setImageURLRound(info.personInfoBean.headIcon,StringUtil.dp2px(6f),false, StringUtil.dp2px(60f), StringUtil.dp2px(60f))
                    convertView.findViewById<LinearLayout>(R.id.mingpian_root_layout).setOnClickListener(CardClickListener(this,info,position,holder))
                }
                14,15->{
                    val photo=info.dataInfoBean.photo
                    // With no photo the thumbnail is hidden. Otherwise getPhotoRealList splits the
                    // field, and only its first entry is shown, with 6dp corners.
                    if (photo.isNullOrEmpty()){
                        convertView.findViewById<ImageView>(R.id.img_wz_single).visibility=View.GONE
                    }else{
                        convertView.findViewById<ImageView>(R.id.img_wz_single).visibility=View.VISIBLE
                        val listPhoto=AppUtil.getPhotoRealList(photo)
                        if (listPhoto.isNotEmpty()){
                            convertView.findViewById<ImageView>(R.id.img_wz_single).setImageURLRound(listPhoto[0],StringUtil.dp2px(6f))
                        }
                    }
                    // An empty article title falls back to the chat_zixun_text string.
                    convertView.findViewById<TextViewApp>(R.id.content_text_wz_single).text=if (info.dataInfoBean.title.isNullOrEmpty()) {
                        activity.getString(R.string.chat_zixun_text)
                    } else {
                        info.dataInfoBean.title
                    }
                    convertView.findViewById<LinearLayout>(R.id.wenzhang_root_layout).setOnClickListener(ArticleClickListener(this,info,position,holder))

                }
                16,17->{
                    convertView.findViewById<ImageView>(R.id.img_photo_chat_gift).setImageURL(info.giftInfoBean.url,0)
                    convertView.findViewById<TextViewApp>(R.id.time_text_chat_gift).text=info.giftInfoBean.name
                    // The gift price is formatted by AppUtil.formatPrice and given a fixed
                    // currency suffix. The label under it is a fixed string.
                    convertView.findViewById<TextViewApp>(R.id.price_text_chat_gift).text=AppUtil.formatPrice(info.giftInfoBean.price)+"婚币"
                    convertView.findViewById<TextViewApp>(R.id.chat_gift_tip_text).text="礼物"
                }
                else->{
                    // The video case, reached by types 8 and 9. Like the image branch, the
                    // long-press flag is true only when the sender is not the current user.
                    chatData.dealLongClickListener(activity,conversationId,convertView.findViewById<FrameLayout>(R.id.vod_layout_chat),info,list,holder,info.fromId!=getUserId(activity).toString())
                    LogUtil.show("=======vodthumb==========${info.vodThumbPath}=======${info.vodSeconds}=======${info.vodPath}","camera")
                    // The duration label shows only when vodSeconds is above 0. It is formatted as
                    // minutes and seconds by FormatTimeUtil.
                    convertView.findViewById<TextViewApp>(R.id.vod_time_chat_text).visibility=if (info.vodSeconds>0) View.VISIBLE else View.GONE
                    convertView.findViewById<TextViewApp>(R.id.vod_time_chat_text).text= FormatTimeUtil.formatTimeMinuteAndSecond(info.vodSeconds)
                    // Same box as the image branch: h is a quarter of the screen height and the
                    // width is min(half the screen width, 120dp). Both the frame and the thumbnail
                    // get this size.
                    val h=AppUtil.displayH/4
                    val w=AppUtil.displayW/2
                    val sizeW=StringUtil.dp2px(120f)
                    val space=StringUtil.dp2px(6f)
                    val realw=Math.min(w, sizeW)
                    convertView.findViewById<FrameLayout>(R.id.vod_layout_chat).viewSetLayoutParamsWh(realw, h)
                    convertView.findViewById<ImageView>(R.id.vod_chat_img).viewSetLayoutParamsWh(realw, h)
                    // The thumbnail is loaded at the box size with 6dp (space) rounded corners,
                    // showing default_placeholder until it loads.
                    convertView.findViewById<ImageView>(R.id.vod_chat_img).setImageURLRound(info.vodThumbPath,space,true,realw,h,R.drawable.default_placeholder)
                    convertView.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(VodClickListener(this,info,position,holder))
                }
            }

        }
    }
}
