/*
 * Holds one chat message or conversation entry as plain mutable state: sender and conversation
 * ids, names and avatars, text, voice, image, video, location and gift data, display sizes, and
 * read, top and retry flags. Most accessors are plain getters and setters, but some getters change
 * the bean when read. The getters for messageExtBean, userInfo, personInfoBean, dataInfoBean and
 * giftInfoBean create and store an empty object when the field is null, and getUserId stores "0"
 * when the id is empty. getLastMessage and getVodThumbPath compute their result each time without
 * storing it. No method checks that the media fields match msgType, so callers decide which fields
 * a given message uses.
 */
package hzy.app.chatlibrary.chat;

import android.text.TextUtils;

import hzy.app.networklibrary.basbean.BaseDataBean;
import hzy.app.networklibrary.basbean.DataInfoBean;
import hzy.app.networklibrary.basbean.PersonInfoBean;
import hzy.app.networklibrary.basbean.SearchAddressEvent;
import hzy.app.networklibrary.bean.GiftListInfoBean;
import hzy.app.networklibrary.util.StringUtil;

/**
 * 聊天消息
 */
public class MessageBean extends BaseDataBean {
    private String address;

    /**
     * itemWidth/itemHeight and widthImg/heightImg are two separate size pairs. Nothing in this
     * class derives one pair from the other, and all four stay 0 until set.
     */
    private int itemWidth;
    private int itemHeight;

    private int widthImg;
    private int heightImg;

    private String userId;

    /**
     * userInfo and personInfoBean are separate PersonInfoBean fields with their own lazy getters,
     * so setting or filling one never changes the other.
     */
    private PersonInfoBean userInfo;
    private PersonInfoBean personInfoBean;

    private DataInfoBean dataInfoBean;
    /**
     * 是否@ 了我
     */
    private boolean isAte;
    /**
     * 是否已瞄过
     */
    private boolean isLooked;
    /**
     * 是否隐藏消息
     */
    private int isHideMsg;

    /**
     * Both coordinates default to 0.0, so these fields alone cannot tell an unset location from a
     * real point at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * 消息来源类型
     */
    private int fromType;
    /**
     * 群组或个人    的id
     */
    private String fromId;
    /**
     * 群组或人的名字
     */
    private String fromName;

    private String conversationId;// 会话id
    /**
     * 会话类型
     */
    private String conversationChatType;

    private String fromHeadIcon;
    private String headIcon;

    private String nickName;

    /**
     * 备注名称
     */
    private String nickNameAlias;

    /**
     * Starts as an empty string rather than null, so getLastMessage hands "" to the decoder unless
     * a caller explicitly sets null.
     */
    private String lastMessage = "";

    private long lastTime;

    private String msgId;
    /**
     * 语音本地地址
     */
    private String voicePath;
    /**
     * 远程语音地址
     */
    private String remoteVoicePath;
    /**
     * 语音时长
     */
    private int voiceSeconds;
    /**
     * 是否已读语音消息
     */
    private int isReadedVoice;
    /**
     * 是否被置顶
     */
    private boolean isTop;

    private String imagePath;//图片路径

    private String remoteVodPath;//远程视频路径

    private String vodPath;//本地视频路径
    private String vodThumbPath;//本地视频缩略图路径

    private int vodSeconds;//视频时长

    private int imgResources;

    /**
     * 消息类型
     */
    private int msgType;
    private GiftListInfoBean.GiftListBean giftInfoBean;
    /**
     * 消息是否已读
     */
    private boolean isAcked;

    /**
     * 是否重新点击 重连
     */
    private boolean isClickRetry;

    private SearchAddressEvent addressEvent;

    private MessageExtBean messageExtBean;
    private int unReadNum;

    private int vipStatus;

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Never returns null. On the first read of a null field it stores a new empty MessageExtBean,
     * so later calls return that same instance and edits made through it stay on this message.
     */
    public MessageExtBean getMessageExtBean() {
        if (messageExtBean == null) {
            messageExtBean = new MessageExtBean();
        }
        return messageExtBean;
    }

    /**
     * Passing null here does not make the getter return null; the next getMessageExtBean call
     * replaces it with a fresh empty bean.
     */
    public void setMessageExtBean(MessageExtBean messageExtBean) {
        this.messageExtBean = messageExtBean;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getWidthImg() {
        return widthImg;
    }

    public void setWidthImg(int widthImg) {
        this.widthImg = widthImg;
    }

    public int getHeightImg() {
        return heightImg;
    }

    public void setHeightImg(int heightImg) {
        this.heightImg = heightImg;
    }

    /**
     * Same lazy creation: a null field is replaced by a stored empty PersonInfoBean, so callers
     * can write into the result without a null check.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Same lazy pattern as getUserInfo, but it works on the separate personInfoBean field.
     */
    public PersonInfoBean getPersonInfoBean() {
        if (personInfoBean == null) {
            personInfoBean = new PersonInfoBean();
        }
        return personInfoBean;
    }

    public void setPersonInfoBean(PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }


    /**
     * Same lazy pattern; once created, the empty DataInfoBean stays in the field and is returned
     * on every later call.
     */
    public DataInfoBean getDataInfoBean() {
        if (dataInfoBean == null) {
            dataInfoBean = new DataInfoBean();
        }
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public boolean isAte() {
        return isAte;
    }

    public void setAte(boolean ate) {
        isAte = ate;
    }

    public boolean isLooked() {
        return isLooked;
    }

    public void setLooked(boolean looked) {
        isLooked = looked;
    }

    /**
     * Stored as an int rather than a boolean, unlike isAte and isLooked. It defaults to 0 until
     * set.
     */
    public int getIsHideMsg() {
        return isHideMsg;
    }

    public void setIsHideMsg(int isHideMsg) {
        this.isHideMsg = isHideMsg;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromHeadIcon() {
        return fromHeadIcon;
    }

    public void setFromHeadIcon(String fromHeadIcon) {
        this.fromHeadIcon = fromHeadIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * Treats null and "" alike through TextUtils.isEmpty and overwrites the field with "0", so the
     * id is never empty once read. For example, null gives "0", "" gives "0", and "42" gives "42".
     * Reading therefore changes the bean.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        return userId;
    }

    /**
     * Stores the value as given; an empty id only becomes "0" on the next getUserId call.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Runs the stored text through StringUtil.INSTANCE.decode on every call. The field keeps the
     * raw form passed to setLastMessage and is decoded again on each read.
     */
    public String getLastMessage() {
        return StringUtil.INSTANCE.decode(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getConversationChatType() {
        return conversationChatType;
    }

    public void setConversationChatType(String conversationChatType) {
        this.conversationChatType = conversationChatType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public int getVoiceSeconds() {
        return voiceSeconds;
    }

    public void setVoiceSeconds(int voiceSeconds) {
        this.voiceSeconds = voiceSeconds;
    }

    /**
     * Returns an int, not a boolean, despite the is prefix. The field is 0 until setReadedVoice
     * stores another value.
     */
    public int isReadedVoice() {
        return isReadedVoice;
    }

    public void setReadedVoice(int readedVoice) {
        isReadedVoice = readedVoice;
    }

    public String getRemoteVoicePath() {
        return remoteVoicePath;
    }

    public void setRemoteVoicePath(String remoteVoicePath) {
        this.remoteVoicePath = remoteVoicePath;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVodPath() {
        return vodPath;
    }

    public void setVodPath(String vodPath) {
        this.vodPath = vodPath;
    }

    /**
     * Falls back to vodPath when no thumbnail path is set (null or ""), without storing it. For
     * example, a null vodThumbPath with vodPath set returns vodPath, and if both are null the
     * result is null.
     */
    public String getVodThumbPath() {
        if (TextUtils.isEmpty(vodThumbPath)) {
            return vodPath;
        }
        return vodThumbPath;
    }

    public void setVodThumbPath(String vodThumbPath) {
        this.vodThumbPath = vodThumbPath;
    }

    public int getVodSeconds() {
        return vodSeconds;
    }

    public void setVodSeconds(int vodSeconds) {
        this.vodSeconds = vodSeconds;
    }

    public boolean isClickRetry() {
        return isClickRetry;
    }

    public void setClickRetry(boolean clickRetry) {
        isClickRetry = clickRetry;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getNickNameAlias() {
        return nickNameAlias;
    }

    public void setNickNameAlias(String nickNameAlias) {
        this.nickNameAlias = nickNameAlias;
    }

    public boolean isAcked() {
        return isAcked;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    public String getRemoteVodPath() {
        return remoteVodPath;
    }

    public void setRemoteVodPath(String remoteVodPath) {
        this.remoteVodPath = remoteVodPath;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * Unlike the lazy getters, this returns the field as is, so it is null until setAddressEvent
     * is called.
     */
    public SearchAddressEvent getAddressEvent() {
        return addressEvent;
    }

    public void setAddressEvent(SearchAddressEvent addressEvent) {
        this.addressEvent = addressEvent;
    }

    /**
     * Creates and stores an empty GiftListBean on the first read of a null field, so gift data can
     * be filled in through the returned object.
     */
    public GiftListInfoBean.GiftListBean getGiftInfoBean() {
        if (giftInfoBean == null) {
            giftInfoBean = new GiftListInfoBean.GiftListBean();
        }
        return giftInfoBean;
    }

    public void setGiftInfoBean(GiftListInfoBean.GiftListBean giftInfoBean) {
        this.giftInfoBean = giftInfoBean;
    }
}
