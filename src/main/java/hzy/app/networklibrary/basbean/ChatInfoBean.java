/*
 * Holds one chat record as plain mutable fields: sender and receiver ids, names and avatars,
 * content, send time, read and unread counts, image and item sizes, a send status and an optional
 * extension bean. Ids here are ints. The three MESSAGE_STATSU constants are the values for
 * messageStatus, and because an int field starts at 0, a new bean reads as MESSAGE_STATSU_SUCCESS
 * until another status is set. Only getUserInfo and getAuthenticationIdentityInfo create an empty
 * PersonInfoBean when their field is null. getChatInfoExtBean and every other getter return the
 * field as stored.
 */
package hzy.app.networklibrary.basbean;

/**
 * 聊天信息bean
 */
public class ChatInfoBean extends BaseDataBean {
    /**
     * Values for messageStatus. 0 is also the field's default, so "success" and "ready" share one
     * value.
     */
    public static final int MESSAGE_STATSU_SUCCESS = 0;//成功 或就绪
    public static final int MESSAGE_STATSU_FAIL = 1;//失败
    public static final int MESSAGE_STATSU_LOADING = 2;//加载中

    /**
     * The New fields (msgTypeNew, contentNew, sendTimeNew) are stored apart from msgType, content
     * and sendTime. No method copies one group into the other, so each must be set on its own.
     */
    private int msgTypeNew;
    private String contentNew;
    private long sendTimeNew;
    private int privateLetterId;
    private String sendUserNickname;

    private String receiveUserNickname;
    private String receiveUserHeadIcon;
    private int receiveUserId;
    private int unreadCount;

    private String content; // 消息
    private int sendUserId;// 发送者id
    private PersonInfoBean authenticationIdentityInfo;
    private PersonInfoBean userInfo; //用户信息
    private String sendUserHeadIcon;
    private int searchVipStatus; //搜索到的vip状态
    /**
     * An int flag with default 0; nothing here converts it to a boolean.
     */
    private int isRead;
    private int msgType;
    private int id;
    private long sendTime; // 发送时间
    private int widthImg;
    private int heightImg;
    private int itemWidth;
    private int itemHeight;
    private int fromType;//消息标识类型
    private int messageStatus;//消息发送状态
    private ChatInfoExtBean chatInfoExtBean;
    private int imgResources;

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    /**
     * Returns MESSAGE_STATSU_SUCCESS (0) for a bean whose status was never set. The setter accepts
     * any int, including values outside the three constants.
     */
    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    /**
     * Never returns null: a null field is replaced by a stored empty PersonInfoBean, so the same
     * instance comes back on later calls.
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

    public int getSearchVipStatus() {
        return searchVipStatus;
    }

    public void setSearchVipStatus(int searchVipStatus) {
        this.searchVipStatus = searchVipStatus;
    }

    /**
     * Same lazy creation as getUserInfo, but kept in its own field, so filling one PersonInfoBean
     * leaves the other untouched.
     */
    public PersonInfoBean getAuthenticationIdentityInfo() {
        if (authenticationIdentityInfo == null) {
            authenticationIdentityInfo = new PersonInfoBean();
        }
        return authenticationIdentityInfo;
    }

    public void setAuthenticationIdentityInfo(PersonInfoBean authenticationIdentityInfo) {
        this.authenticationIdentityInfo = authenticationIdentityInfo;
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

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Returns null until setChatInfoExtBean is called, so callers must check before reading
     * msgType, content or gift data from it.
     */
    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    /**
     * A long value set only through setSendTime. sendTimeNew is a separate value that this getter
     * never consults.
     */
    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserNickname() {
        return sendUserNickname;
    }

    public void setSendUserNickname(String sendUserNickname) {
        this.sendUserNickname = sendUserNickname;
    }

    public String getSendUserHeadIcon() {
        return sendUserHeadIcon;
    }

    public void setSendUserHeadIcon(String sendUserHeadIcon) {
        this.sendUserHeadIcon = sendUserHeadIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getPrivateLetterId() {
        return privateLetterId;
    }

    public void setPrivateLetterId(int privateLetterId) {
        this.privateLetterId = privateLetterId;
    }

    public int getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveUserNickname() {
        return receiveUserNickname;
    }

    public void setReceiveUserNickname(String receiveUserNickname) {
        this.receiveUserNickname = receiveUserNickname;
    }

    public String getReceiveUserHeadIcon() {
        return receiveUserHeadIcon;
    }

    public void setReceiveUserHeadIcon(String receiveUserHeadIcon) {
        this.receiveUserHeadIcon = receiveUserHeadIcon;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContentNew() {
        return contentNew;
    }

    public void setContentNew(String contentNew) {
        this.contentNew = contentNew;
    }

    public int getMsgTypeNew() {
        return msgTypeNew;
    }

    public void setMsgTypeNew(int msgTypeNew) {
        this.msgTypeNew = msgTypeNew;
    }

    public long getSendTimeNew() {
        return sendTimeNew;
    }

    public void setSendTimeNew(long sendTimeNew) {
        this.sendTimeNew = sendTimeNew;
    }
}
