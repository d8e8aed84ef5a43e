/*
 * Binds a list of ChatInfoBean chat messages to RecyclerView rows. getItemViewType sorts each
 * message into a numbered row kind, and initView fills the matching row. The kind depends on
 * whether the current user sent the message, on its msgType and, for msgType 5, on a parsed
 * ChatInfoExtBean. Own-message kinds are the odd twin of the incoming kind (3/2, 5/4, 7/6, 9/8,
 * 11/10, 17/16, 19/18, 21/20), and tip rows use 1. initView first resets the parts all rows share,
 * then fills the views for the row's kind. It hands long presses and send status to owner, and
 * gives clicks to listener classes built from this adapter, the bean, the position and the holder.
 * getItemViewType also writes chatInfoExtBean onto beans, and later binding reads that value.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp

/**
 * The 21 type ints and dataList go straight to ChatRecyclerAdapterCustom. Every lookup in this
 * class indexes list by adapter position, so list must hold the same item at each position the
 * superclass shows. MAX_WIDTH and MAX_HEIGHT bound image and video sizes, dp6 is the corner radius
 * given to the video cover, and mediaManager is kept here for the listeners built below.
 */
class ChatDataAdapter(val owner:ChatRecyclerDataCustom, val list:ArrayList<ChatInfoBean>, val activity:BaseActivity,
                      val listener:ChatRecyclerDataCustom.ChatDataListener, val eventType:String,
                      val conversationId:String, val MAX_WIDTH:Int, val MAX_HEIGHT:Int,
                      val DEFAULT_WIDTH:Int, val mediaManager:MediaManager?, val dp6:Int,
                      type1:Int, type2:Int, type3:Int, type4:Int, type5:Int,
                      type6:Int, type7: Int, type8:Int, type9: Int, type10: Int,
                      type11:Int, type12:Int, type13:Int, type14:Int, type15:Int,
                      type16:Int, type17:Int, type18:Int, type19:Int, type20:Int,
                      type21:Int,dataList:MutableList<*>):ChatRecyclerAdapterCustom(
    type1,type2,type3,type4,type5,type6,type7
    ,type8,type9,type10,type11,type12,type13,type14,type15,type16,type17
    ,type18,type19,type20,type21,dataList){

    // The names the row listeners (ChatInitData / ChatRecyclerDataCustomInitData1) read.
    val mContext get() = activity
    /**
     * Gives listeners the ChatRecyclerDataCustom that owns this adapter, the same object whose
     * dealMessageStatus and dealLongClickListener initView calls.
     */
    val outer get() = owner
    val maxWidth get() = MAX_WIDTH
    val defaultWidth get() = DEFAULT_WIDTH



    /**
     * Returns 1 for sender id -999, and checks that before ownership. Each branch tests non-empty
     * content first, so a message whose content is null or empty skips the media and extension
     * cases and falls through to the fromType test and then to plain text. For example, an own
     * message with msgType 2 and a URL gives 5, an incoming one gives 4, and the same message with
     * empty content gives 3 or 2.
     */
    override fun getItemViewType(position: Int): Int {
        var beanFinal=list[position] as ChatInfoBean
        //系统提示消息
        if(beanFinal.sendUserId.toString() == "-999"){
            return 1
        }
        else{
            // Ownership compares ids as strings, so getUserId(activity) is read on every call.
            // Each branch below returns an odd kind for the current user's own messages.
            if(beanFinal.sendUserId.toString() == getUserId(activity).toString()){
                //语音消息
                if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==4){
                    return 7
                }
                //视频消息
                else if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==3){
                    return 9
                }
                //图片消息
                else if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==2){
                    return 5
                }
                //扩展消息
                else if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==5){
                    // This parses the extension and stores it on the bean as a side effect on each
                    // call. The text branch of initView later reads chatInfoExtBean.msgType == 6,
                    // and that value is only set here. Beans with any other msgType keep whatever
                    // chatInfoExtBean they already held.
                    beanFinal.chatInfoExtBean=AppUtil.getChatExtBean(beanFinal.content)
                    if(beanFinal.chatInfoExtBean!=null){
                        // The order of checks decides the kind when several fields are set. An
                        // address wins over a gift, and a gift wins over extension msgType 2, 3 or
                        // 4. An extension with an address and msgType 2 therefore becomes a
                        // location row.
                        if(beanFinal.chatInfoExtBean.addressInfo!=null){
                            //位置
                            return 11
                        }
                        else if(beanFinal.chatInfoExtBean.giftInfo!=null){
                            //礼物
                            return 17
                        }
                        else if(beanFinal.chatInfoExtBean.msgType==2||beanFinal.chatInfoExtBean.msgType==3||beanFinal.chatInfoExtBean.msgType==4){
                            //微信交换
                            return 19
                        }
                        //提示消息
                        else if(beanFinal.chatInfoExtBean.msgType==5){
                            // For own messages, extension msgType 5 is drawn as a tip row (kind
                            // 1). The incoming branch has no such case, so the same extension from
                            // the other side lands in the else of that branch and returns 2.
                            return 1
                        }
                        else{
                            //text
                            return 3
                        }
                    }
                    else{
                        // Extension content that fails to parse is shown as plain text.
                        return 3
                    }
                }
                else if(beanFinal.fromType==1){
                    //VIP提示
                    return 21
                }
                else{
                    //text
                    return 3
                }
            }
            else{

                //语音消息
                if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==4){
                    return 6
                }
                //视频消息
                else if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==3){
                    return 8
                }
                //图片消息
                else if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==2){
                    return 4
                }
                //扩展消息
                else if(!beanFinal.content.isNullOrEmpty()&&beanFinal.msgType==5){
                    // This has the same parse-and-store side effect as the own-message branch, and
                    // it feeds the left-side text and location rows.
                    beanFinal.chatInfoExtBean=AppUtil.getChatExtBean(beanFinal.content)
                    if(beanFinal.chatInfoExtBean!=null){
                        if(beanFinal.chatInfoExtBean.addressInfo!=null){
                            //位置
                            return 10
                        }
                        else if(beanFinal.chatInfoExtBean.giftInfo!=null){
                            //礼物
                            return 16
                        }
                        else if(beanFinal.chatInfoExtBean.msgType==2||beanFinal.chatInfoExtBean.msgType==3||beanFinal.chatInfoExtBean.msgType==4){
                            //微信交换
                            return 18
                        }
                        else{
                            //text
                            return 2
                        }
                    }
                    else{
                        return 2
                    }
                }
                else if(beanFinal.fromType==1){
                    //VIP提示
                    return 20
                }
                else{
                    //text
                    return 2
                }

            }

        }

    }




    /**
     * initView only binds holders that are MainViewHolder, so every holder made here passes that
     * check.
     */
    override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
        return MainViewHolder(itemView)
    }


    /**
     * Binds one row in two stages. The first stage handles the parts any kind may include: each
     * findViewById can return null when the inflated layout for this kind lacks that view, so each
     * one is guarded. The second stage fills the views of the specific kind, which are assumed
     * present for that kind and are not null-checked.
     */
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MainViewHolder){



            // The bean is read from list at the bind position. The listeners below capture this
            // position and the bean.
            var dataBean=list[position] as ChatInfoBean

            holder.itemView.run {

                // Every root layout present in this row is set back to VISIBLE on each bind, so a
                // recycled holder does not carry a hidden state from an earlier item. Layouts that
                // this kind does not inflate return null and are skipped.
                findViewById<LinearLayout>(R.id.root_layout_tip_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_text_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_text_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_photo_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_photo_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_voice_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_voice_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_vod_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_vod_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_location_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_location_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_gift_right_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_gift_left_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_wxjh_tip_final)?.run {
                    visibility=View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.root_layout_vip_tip_final)?.run {
                    visibility=View.VISIBLE
                }



                //公众号或客服
                var isCustomerService=false
                //自己是公众号或客服
                var ownerIsCustomerService=false


                // Both flags compare ids as strings with the fixed value 4773. One flag describes
                // the sender of this message and the other the current user, and both feed the
                // avatar fallback and the right-side read tip.
                isCustomerService =  dataBean.sendUserId.toString() == "4773"
                ownerIsCustomerService = getUserId(activity).toString() == "4773"

                //头像显示
                if(findViewById<ImageView>(R.id.url_image_head_chat)!=null){
                    // An empty avatar URL falls back to a drawable, picked by whether the sender
                    // matched the id above. The click listener is attached either way.
                    if(dataBean.sendUserHeadIcon.isNullOrEmpty()){
                        if(isCustomerService){
                            findViewById<ImageView>(R.id.url_image_head_chat).setCircleImageUrl(R.drawable.ic_launcher)
                        }
                        else{
                            findViewById<ImageView>(R.id.url_image_head_chat).setCircleImageUrl(R.drawable.morentouxiang2)
                        }
                    }
                    else{
                        findViewById<ImageView>(R.id.url_image_head_chat).setCircleImageUrl(dataBean.sendUserHeadIcon)
                    }
                    //头像点击
                    findViewById<ImageView>(R.id.url_image_head_chat).setOnClickListener(ItemClickListener(this@ChatDataAdapter,dataBean, position,holder))

                }

                //时间显示
                if(findViewById<TextViewApp>(R.id.time_text_chat)!=null){
                    // The text is always set, but whether it shows depends on the gap to the
                    // previous item in list. The first row always shows it. A later row shows it
                    // only when the two sendTime values differ by more than 3*60*1000 = 180000 ms.
                    // For example, 1,000,000 and then 1,200,000 gives a gap of 200,000, so the
                    // time is shown.
                    findViewById<TextViewApp>(R.id.time_text_chat).text = dataBean.sendTime.toSumTime2()
                    //是否显示
                    if(position==0){
                        findViewById<TextViewApp>(R.id.time_text_chat).visibility= View.VISIBLE
                    }
                    else{
                        var dataBeanYes=list[position-1] as ChatInfoBean
                        if(Math.abs(dataBean.sendTime-dataBeanYes.sendTime)>3*60*1000){
                            findViewById<TextViewApp>(R.id.time_text_chat).visibility= View.VISIBLE
                        }
                        else{
                            findViewById<TextViewApp>(R.id.time_text_chat).visibility= View.GONE
                        }
                    }
                    //没有发送时间不显示时间
                    if(dataBean.sendTime<=0){
                        // A missing sendTime (zero or negative) hides the time even when the gap
                        // check above showed it, so this check must run last.
                        findViewById<TextViewApp>(R.id.time_text_chat).visibility= View.GONE
                    }
                }

                //左边已读标签不显示
                if(findViewById<TextViewApp>(R.id.isread_tip_chat_left)!=null){
                    // The left read tip is always INVISIBLE rather than GONE, so it still takes up
                    // space. Its text is filled anyway, using chat_yidu when isRead is non-zero
                    // and chat_weidu otherwise.
                    findViewById<TextViewApp>(R.id.isread_tip_chat_left).visibility=View.INVISIBLE
                    findViewById<TextViewApp>(R.id.isread_tip_chat_left).text=
                            if(dataBean.isRead != 0) activity.getString(R.string.chat_yidu) else activity.getString(R.string.chat_weidu)

                }


                //自己和对方都不是客服并且不是vip用户不显示，或者消息不是自己发送的不显示
                if(findViewById<TextViewApp>(R.id.isread_tip_chat_right)!=null){


                    // Shown only for the current user's own messages, and only when the user has a
                    // non-zero VIP status or either party matched the 4773 id. For example, a
                    // non-VIP user chatting with ordinary users never sees it.
                    findViewById<TextViewApp>(R.id.isread_tip_chat_right).visibility=
                            if((getVipStatusSearch(activity)==0&&!isCustomerService&&!ownerIsCustomerService)||dataBean.sendUserId.toString() != getUserId(activity).toString()){
                                View.INVISIBLE
                            }
                            else{
                                View.VISIBLE
                            }
                    findViewById<TextViewApp>(R.id.isread_tip_chat_right).text=
                            if(dataBean.isRead != 0) activity.getString(R.string.chat_yidu) else activity.getString(R.string.chat_weidu)
                }






                //更新发送状态
                dataBean.imgResources=when{

                    dataBean.messageStatus==1->R.drawable.ic_chat_fail
                    dataBean.messageStatus==2->R.drawable.anim_chat_loading
                    else -> 0
                }

                //发送状态处理
                owner.dealMessageStatus(activity,findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right),dataBean,position,listener)




                // The kind is computed again here, which also parses the extension again for
                // msgType 5 messages. That refreshes chatInfoExtBean before the branches below
                // read it.
                when(getItemViewType(position)){

                    //系统消息
                    1->{
                        // Tip rows show the raw content, and a null content becomes an empty
                        // string.
                        findViewById<TextViewApp>(R.id.tip_text_chat).text = dataBean.content?:""
                    }
                    //文字消息左边
                    2->{

                        findViewById<TextViewApp>(R.id.name_text_chat_left).text = dataBean.sendUserNickname
                        // The movement method is cleared before putUrlClick builds the new text,
                        // so link handling from an earlier bind does not carry over.
                        findViewById<TextViewApp>(R.id.content_text_chat_left).movementMethod =null
                        // Extension msgType 6 swaps the shown text for the extension's own content
                        // and shows the bubble overlay. Every other row hides the overlay, because
                        // a recycled holder may still have it visible.
                        var mContent=dataBean.content?:""
                        if(dataBean.chatInfoExtBean!=null&&dataBean.chatInfoExtBean.msgType==6){
                            mContent=dataBean.chatInfoExtBean.content?:""
                            //超级心意气泡
                            findViewById<FrameLayout>(R.id.chaojixh_tip_layout_left_final).visibility=View.VISIBLE
                        }
                        else{
                            //超级心意气泡
                            findViewById<FrameLayout>(R.id.chaojixh_tip_layout_left_final).visibility=View.GONE

                        }
                        // The content goes through putUrlClick with the url color and eventType,
                        // and the result becomes the TextView's text.
                        findViewById<TextViewApp>(R.id.content_text_chat_left).text = AppUtil.putUrlClick(findViewById<TextViewApp>(R.id.content_text_chat_left),activity,mContent
                                                                ,R.color.url_color,eventType)
                        //长按
                        owner.dealLongClickListener(activity,conversationId,findViewById<TextViewApp>(R.id.content_text_chat_left),dataBean,list,holder,true)

                    }
                    //文字消息右边
                    3->{

                        // This mirrors kind 2 for the current user's own text, but link text is
                        // drawn in white and the long-press flag is false.
                        findViewById<TextViewApp>(R.id.name_text_chat_right).text = dataBean.sendUserNickname
                        findViewById<TextViewApp>(R.id.content_text_chat_right).movementMethod =null
                        var mContent=dataBean.content?:""
                        if(dataBean.chatInfoExtBean!=null&&dataBean.chatInfoExtBean.msgType==6){
                            mContent=dataBean.chatInfoExtBean.content?:""
                            //超级心意气泡
                            findViewById<FrameLayout>(R.id.chaojixh_tip_layout_right_final).visibility=View.VISIBLE
                        }
                        else{
                            //超级心意气泡
                            findViewById<FrameLayout>(R.id.chaojixh_tip_layout_right_final).visibility=View.GONE

                        }
                        // The same link handling as kind 2, using the white color resource.
                        findViewById<TextViewApp>(R.id.content_text_chat_right).text = AppUtil.putUrlClick(findViewById<TextViewApp>(R.id.content_text_chat_right),activity,mContent
                                                                ,R.color.white,eventType)

                        //长按
                        owner.dealLongClickListener(activity,conversationId,findViewById<TextViewApp>(R.id.content_text_chat_right),dataBean,list,holder,false)


                    }
                    //图片消息,图片消息右边
                    4,5->{


                        //长按
                        owner.dealLongClickListener(activity,conversationId,findViewById<ImageView>(R.id.photo_chat),dataBean,list,holder
                            ,dataBean.sendUserId.toString() != getUserId(activity).toString())

                        // Width is capped at MAX_WIDTH and height is always MAX_HEIGHT. For
                        // example, with MAX_WIDTH 600, a 800-wide image gives 600 and a 400-wide
                        // image keeps 400. A widthImg of 0 gives a width of 0 here and starts
                        // GifSizeTask on a new executor, which gets the view, adapter, bean,
                        // position and holder.
                        dataBean?.run {
                            itemWidth = Math.min(MAX_WIDTH, dataBean.widthImg)
                            itemHeight = MAX_HEIGHT
                            if (dataBean.widthImg == 0) {
                                ExecutorObj.newExecutorService().execute(GifSizeTask(holder.itemView,this@ChatDataAdapter,dataBean,position,holder))
                            }
                        }

                        // The size is applied before the image load starts, using the itemWidth
                        // and itemHeight just written to the bean.
                        findViewById<ImageView>(R.id.photo_chat).viewSetLayoutParamsWh(dataBean.itemWidth,dataBean.itemHeight)
                        findViewById<ImageView>(R.id.photo_chat).setImageURLGif(dataBean.content, false, R.drawable.default_placeholder)

                        //点击
                        findViewById<ImageView>(R.id.photo_chat).setOnClickListener(PhotoClickListener(holder.itemView,this@ChatDataAdapter,dataBean, position,holder))


                    }
                    //语音左边消息
                    6->{
                        // The voice extension is parsed from content on every bind. When parsing
                        // fails, a blank ChatInfoExtBean keeps the raw content, so the seconds
                        // reads below use that bean's default value.
                        dataBean?.run {
                            chatInfoExtBean=AppUtil.getChatExtBean(dataBean.content)
                        }
                        if(dataBean.chatInfoExtBean==null){
                            dataBean?.run {
                                chatInfoExtBean= ChatInfoExtBean()
                                chatInfoExtBean.content=dataBean.content
                            }
                        }
                        // The duration is shown as the seconds value followed by the double-prime
                        // sign U+2033.
                        findViewById<TextViewApp>(R.id.voice_time_text_chat_left).text= String.format(dataBean.chatInfoExtBean.seconds.toString()).plus("\u2033")
                        // The background is reset to the still left-side drawable and the unread
                        // dot is hidden on each bind, so playback state from an earlier item does
                        // not show on a recycled row.
                        findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)
                        findViewById<View>(R.id.voice_unread_tip_chat_left).visibility=View.INVISIBLE

                        //语音条宽度
                        findViewById<LinearLayout>(R.id.voice_layout_chat_left).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        // The layout is measured with UNSPECIFIED specs so measuredWidth holds its
                        // natural width. getRecorderViewWidth then works out the bar width from
                        // that width and the seconds.
                        findViewById<LinearLayout>(R.id.voice_layout_chat_left).viewSetLayoutParamsWh(StringUtil.getRecorderViewWidth(activity, findViewById<LinearLayout>(R.id.voice_layout_chat_left).measuredWidth,
                            dataBean.chatInfoExtBean.seconds),ViewGroup.LayoutParams.WRAP_CONTENT)
                        //长按
                        owner.dealLongClickListener(activity,conversationId,findViewById<LinearLayout>(R.id.voice_layout_chat_left),dataBean,list,holder,true)
                        //点击
                        findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(LeftVoiceClickListener(holder.itemView,this@ChatDataAdapter,dataBean, position,holder))

                    }
                    //语音右边消息
                    7->{
                        // The same parse and fallback as the left voice row, feeding the duration
                        // text and the bar width.
                        dataBean?.run {
                            chatInfoExtBean=AppUtil.getChatExtBean(dataBean.content)
                        }
                        if(dataBean.chatInfoExtBean==null){
                            dataBean?.run {
                                chatInfoExtBean= ChatInfoExtBean()
                                chatInfoExtBean.content=dataBean.content
                            }
                        }

                        // The right-side still drawable is set before the duration, and the width
                        // is derived the same way as on the left.
                        findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)
                        findViewById<TextViewApp>(R.id.voice_time_text_chat_right).text= String.format(dataBean.chatInfoExtBean.seconds.toString()).plus("\u2033")

                        //语音条宽度
                        findViewById<LinearLayout>(R.id.voice_layout_chat_right).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        findViewById<LinearLayout>(R.id.voice_layout_chat_right).viewSetLayoutParamsWh(StringUtil.getRecorderViewWidth(activity, findViewById<LinearLayout>(R.id.voice_layout_chat_right).measuredWidth,
                            dataBean.chatInfoExtBean.seconds),ViewGroup.LayoutParams.WRAP_CONTENT)
                        //长按
                        owner.dealLongClickListener(activity,conversationId,findViewById<LinearLayout>(R.id.voice_layout_chat_right),dataBean,list,holder,false)
                        //点击
                        findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(RightVoiceClickListener(holder.itemView,this@ChatDataAdapter,dataBean, position,holder))

                    }
                    //位置
                    10,11->{
                        // When the address is missing, both the name and the address fall back to
                        // the chat_weizhi_weizhi string. AddressClickListener is attached in both
                        // cases.
                        if(dataBean.chatInfoExtBean!=null&&dataBean.chatInfoExtBean.addressInfo!=null){
                            findViewById<TextViewApp>(R.id.location_chat_name).text=dataBean.chatInfoExtBean.addressInfo.addressName
                            findViewById<TextViewApp>(R.id.location_chat_address).text=dataBean.chatInfoExtBean.addressInfo.address
                        }
                        else{
                            findViewById<TextViewApp>(R.id.location_chat_name).text=activity.getString(R.string.chat_weizhi_weizhi)
                            findViewById<TextViewApp>(R.id.location_chat_address).text=activity.getString(R.string.chat_weizhi_weizhi)
                        }
                        //点击
                        findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(AddressClickListener(this@ChatDataAdapter
                            ,dataBean, position,holder))
                    }
                    // getItemViewType never returns 12 to 15, and these kinds bind nothing of
                    // their own.
                    12,13,14,15->{
                    }
                    //礼物
                    16,17->{
                        // A blank ChatInfoExtBean stands in when none is set. The lines below read
                        // giftInfo from it without a null check.
                        if(dataBean.chatInfoExtBean==null){
                            dataBean.chatInfoExtBean=ChatInfoExtBean()
                        }
                        // Kind 16 is an incoming gift. It sets left gravity and the "gave you"
                        // wording, while 17 sets right gravity and the shorter wording.
                        var isLeft= getItemViewType(position) == 16
                        //布局调整
                        findViewById<LinearLayout>(R.id.gift_chat_root_layout).gravity=if(isLeft) Gravity.LEFT else Gravity.RIGHT
                        findViewById<ImageView>(R.id.img_photo_chat_gift).setImageURL(dataBean.chatInfoExtBean.giftInfo.url, 0)
                        findViewById<TextViewApp>(R.id.time_text_chat_gift).text=if(isLeft){
                            "送了 ${dataBean.chatInfoExtBean.giftInfo.name} 给你"
                        } else{
                            "送了 ${dataBean.chatInfoExtBean.giftInfo.name}"
                        }
                        // The price passes through AppUtil.formatPrice and gets a fixed unit
                        // string appended. The label below is a fixed string too.
                        findViewById<TextViewApp>(R.id.price_text_chat_gift).text= AppUtil.formatPrice(dataBean.chatInfoExtBean.giftInfo.price) + "婚币"
                        findViewById<TextViewApp>(R.id.chat_gift_tip_text).text="礼物"
                    }
                    //微信交换，对方的消息
                    18->{
                        // This is the incoming exchange row. getItemViewType only routes extension
                        // msgType 2, 3 or 4 here, so the final else covers 4. Each state sets its
                        // own prompt text and its own click listener on wxjh_info_layout.
                        if(dataBean.chatInfoExtBean==null){
                            dataBean.chatInfoExtBean=ChatInfoExtBean()
                        }
                        // The copy text is hidden first and shown again only in the final branch,
                        // so a recycled row never keeps it visible in the request or refused
                        // states.
                        findViewById<TextViewApp>(R.id.copy_text_wxjh).visibility=View.GONE
                        if(dataBean.chatInfoExtBean.msgType==2){
                            findViewById<TextViewApp>(R.id.tip_text_chat_wxjh).text="对方发起交换微信申请，点击操作"

                            findViewById<LinearLayout>(R.id.wxjh_info_layout).setOnClickListener(ChatItemClickListener(this@ChatDataAdapter
                                ,dataBean, position,holder))


                        }
                        else if(dataBean.chatInfoExtBean.msgType==3){
                            findViewById<TextViewApp>(R.id.tip_text_chat_wxjh).text="对方已拒绝交换微信"

                            findViewById<LinearLayout>(R.id.wxjh_info_layout).setOnClickListener(OpponentRefusedWeChatListener(this@ChatDataAdapter
                                ,dataBean, position,holder))


                        }
                        else{
                            findViewById<TextViewApp>(R.id.copy_text_wxjh).visibility=View.VISIBLE
                            // Shows the other party's wxNo from the extension next to the copy
                            // text, and CopyWxNoListener handles the click.
                            findViewById<TextViewApp>(R.id.tip_text_chat_wxjh).text="对方已同意交换微信，TA的微信号："+dataBean.chatInfoExtBean.wxNo

                            findViewById<LinearLayout>(R.id.wxjh_info_layout).setOnClickListener(CopyWxNoListener(this@ChatDataAdapter
                                ,dataBean, position,holder))


                        }


                    }

                    //微信交换，自己的消息
                    19->{
                        // This is the own-message twin of kind 18, with the same three states and
                        // prompts written from the sender's side. The accepted state reads hisWxNo
                        // rather than wxNo.
                        if(dataBean.chatInfoExtBean==null){
                            dataBean.chatInfoExtBean= ChatInfoExtBean()
                        }
                        findViewById<TextViewApp>(R.id.copy_text_wxjh).visibility=View.GONE
                        if(dataBean.chatInfoExtBean.msgType==2){
                            findViewById<TextViewApp>(R.id.tip_text_chat_wxjh).text="交换微信申请已发出，等待对方同意"

                            findViewById<LinearLayout>(R.id.wxjh_info_layout).setOnClickListener(WaitingConsentListener(this@ChatDataAdapter
                                ,dataBean, position,holder))


                        }
                        else if(dataBean.chatInfoExtBean.msgType==3){
                            findViewById<TextViewApp>(R.id.tip_text_chat_wxjh).text="已拒绝交换微信"

                            findViewById<LinearLayout>(R.id.wxjh_info_layout).setOnClickListener(RefusedWeChatListener(this@ChatDataAdapter
                                ,dataBean, position,holder))

                        }
                        else{
                            findViewById<TextViewApp>(R.id.copy_text_wxjh).visibility=View.VISIBLE
                            // Shows hisWxNo, and CopyHisWxNoListener handles the click.
                            findViewById<TextViewApp>(R.id.tip_text_chat_wxjh).text="已同意交换微信，TA的微信号："+dataBean.chatInfoExtBean.hisWxNo

                            findViewById<LinearLayout>(R.id.wxjh_info_layout).setOnClickListener(CopyHisWxNoListener(this@ChatDataAdapter
                                ,dataBean, position,holder))



                        }

                    }

                    //VIP提示
                    20,21 ->
                    {
                        // VIP tip rows bind only a click listener. Their text comes from the
                        // layout.
                        findViewById<LinearLayout>(R.id.vip_tip_info_layout).setOnClickListener(
                            VipTipClickListener(this@ChatDataAdapter,dataBean,position,holder)
                        )
                    }

                    //视频消息
                    else ->{
                        // getItemViewType sends kinds 8 and 9 here as video rows. As in the voice
                        // rows, the extension is parsed again, and when parsing fails its content
                        // falls back to the raw message content.
                        dataBean?.run {
                            chatInfoExtBean=AppUtil.getChatExtBean(dataBean.content)
                        }
                        if(dataBean.chatInfoExtBean==null){
                            dataBean?.run {
                                chatInfoExtBean= ChatInfoExtBean()
                                chatInfoExtBean.content=dataBean.content
                            }
                        }
                        //长按
                        owner.dealLongClickListener(activity,conversationId,findViewById<FrameLayout>(R.id.vod_layout_chat),dataBean,list,holder
                            ,dataBean.sendUserId.toString() != getUserId(activity).toString())
                        //时长
                        findViewById<TextViewApp>(R.id.vod_time_chat_text).visibility=if(dataBean.chatInfoExtBean.seconds>0)  View.VISIBLE else View.GONE
                        // The duration label shows only when seconds is greater than 0, but its
                        // text is formatted in every case.
                        findViewById<TextViewApp>(R.id.vod_time_chat_text).text= FormatTimeUtil.formatTimeMinuteAndSecond(dataBean.chatInfoExtBean.seconds)
                        dataBean?.run {
                            // Sizing follows the image rows: width is the smaller of MAX_WIDTH and
                            // widthImg, and height is MAX_HEIGHT. A widthImg of 0 starts
                            // GifRunnable on a new executor instead of GifSizeTask.
                            itemWidth = Math.min(MAX_WIDTH, dataBean.widthImg)
                            itemHeight = MAX_HEIGHT
                            if (dataBean.widthImg == 0) {
                                ExecutorObj.newExecutorService().execute(GifRunnable(holder.itemView,this@ChatDataAdapter,dataBean,position,holder))
                            }
                        }
                        //布局设置宽高
                        findViewById<FrameLayout>(R.id.vod_layout_chat).viewSetLayoutParamsWh(dataBean.itemWidth,dataBean.itemHeight)
                        // The frame and the cover image both get the same size. The cover loads
                        // from chatInfoExtBean.content with dp6 rounding and the same width and
                        // height.
                        findViewById<ImageView>(R.id.vod_chat_img).viewSetLayoutParamsWh(dataBean.itemWidth,dataBean.itemHeight)

                        findViewById<ImageView>(R.id.vod_chat_img).setImageURLRound( dataBean.chatInfoExtBean.content,
                            dp6,true, dataBean.itemWidth, dataBean.itemHeight,
                            R.drawable.default_placeholder)

                        //点击
                        findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(ContentClickListener(this@ChatDataAdapter,dataBean, position,holder))

                    }
                }

            }

        }

    }


}
