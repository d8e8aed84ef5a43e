package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

import hzy.app.networklibrary.bean.GiftListInfoBean;

/**
 * The app's general content item. One shape serves posts (动态: photos, videos, text; type 0 photo,
 * 1 video), comments and replies, viewpoints (观点), articles (资讯), topics (话题) and voice rooms,
 * each filling the fields it has. Counters arrive as text ("0" when absent).
 * Nested objects of the same type (informationInfo, topicInfo, voiceRoom) and the users (userInfo,
 * replyUserInfo) are created empty on first read when the reply lacks them.
 */
public class DataInfoBean extends BaseDataBean {

    private int id;
    private int userId;
    private int type;
    private String title = "";
    private String content = "";
    private String description = "";
    /**
     * Image URLs of a post, joined by commas; a video post's cover.
     */
    private String photo = "";
    /**
     * The video (or link) URL.
     */
    private String url = "";
    /**
     * Video length in seconds.
     */
    private long duration;
    private long createTime;
    private int musicId;
    private String praiseNum = "0";
    private String commentNum = "0";
    private String forwardNum = "0";
    private String collectNum = "0";
    private String viewNum = "0";
    /**
     * 1 when the current user praised / collected / follows the author, else 0.
     */
    private int isPraise;
    private int isCollect;
    private int isCare;
    /**
     * Relation to the author as the like calls report it (0 none).
     */
    private int relation;
    /**
     * The author.
     */
    private PersonInfoBean userInfo;
    /**
     * The user a reply answers (userId 0 when it answers the comment itself).
     */
    private PersonInfoBean replyUserInfo;
    /**
     * The post (information) a comment belongs to.
     */
    private DataInfoBean informationInfo;
    /**
     * The topic a post was published under (id 0 when none).
     */
    private DataInfoBean topicInfo;
    /**
     * The voice room of a room reply (room create / enter / the room a user is in).
     */
    private DataInfoBean voiceRoom;
    /**
     * The users mentioned (@) in the content; each item carries userInfo.
     */
    private ArrayList<DataInfoBean> atInfo = new ArrayList<>();
    /**
     * The first replies of a comment.
     */
    private ArrayList<DataInfoBean> commentList = new ArrayList<>();
    /**
     * 1 when the comment has more replies than commentList holds.
     */
    private int isHasMore;
    /**
     * The next reply page to load for this comment (kept by the app, starts at 1).
     */
    private int pageNum = 1;
    /**
     * The comment id a reply was added to (reply of addComment).
     */
    private int commentId;
    /**
     * Promotion (推广) name and link shown with a post.
     */
    private String popularizeName = "";
    private String popularizeUrl = "";
    /**
     * Non-zero when the item is an advert (推广); its logo.
     */
    private int popularizeId;
    private String popularizeLogo = "";
    /**
     * Topic counters.
     */
    private int dynamicCount;
    private int participationCount;
    /**
     * Voice room: the real-time room number, its name and background.
     */
    private int txRoomId;
    private String roomName = "";
    private String roomBg = "";
    private int roomType;
    /**
     * Gift totals of a user in a voice room.
     */
    private int giftNum;
    private GiftListInfoBean.GiftListBean giftInfo;
    /**
     * UI state, not sent by the server: text expanded, replies loading, measured image width.
     */
    private boolean isExpand;
    private boolean isLoading;
    private int imgWidth;
    private int imgHeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public PersonInfoBean getReplyUserInfo() {
        if (replyUserInfo == null) {
            replyUserInfo = new PersonInfoBean();
        }
        return replyUserInfo;
    }

    public void setReplyUserInfo(PersonInfoBean replyUserInfo) {
        this.replyUserInfo = replyUserInfo;
    }

    public DataInfoBean getInformationInfo() {
        if (informationInfo == null) {
            informationInfo = new DataInfoBean();
        }
        return informationInfo;
    }

    public void setInformationInfo(DataInfoBean informationInfo) {
        this.informationInfo = informationInfo;
    }

    public DataInfoBean getTopicInfo() {
        if (topicInfo == null) {
            topicInfo = new DataInfoBean();
        }
        return topicInfo;
    }

    public void setTopicInfo(DataInfoBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public DataInfoBean getVoiceRoom() {
        if (voiceRoom == null) {
            voiceRoom = new DataInfoBean();
        }
        return voiceRoom;
    }

    public void setVoiceRoom(DataInfoBean voiceRoom) {
        this.voiceRoom = voiceRoom;
    }

    public ArrayList<DataInfoBean> getAtInfo() {
        if (atInfo == null) {
            atInfo = new ArrayList<>();
        }
        return atInfo;
    }

    public void setAtInfo(ArrayList<DataInfoBean> atInfo) {
        this.atInfo = atInfo;
    }

    public ArrayList<DataInfoBean> getCommentList() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        return commentList;
    }

    public void setCommentList(ArrayList<DataInfoBean> commentList) {
        this.commentList = commentList;
    }

    public int getIsHasMore() {
        return isHasMore;
    }

    public void setIsHasMore(int isHasMore) {
        this.isHasMore = isHasMore;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getPopularizeName() {
        return popularizeName == null ? "" : popularizeName;
    }

    public void setPopularizeName(String popularizeName) {
        this.popularizeName = popularizeName;
    }

    public String getPopularizeUrl() {
        return popularizeUrl == null ? "" : popularizeUrl;
    }

    public void setPopularizeUrl(String popularizeUrl) {
        this.popularizeUrl = popularizeUrl;
    }

    public int getPopularizeId() {
        return popularizeId;
    }

    public void setPopularizeId(int popularizeId) {
        this.popularizeId = popularizeId;
    }

    public String getPopularizeLogo() {
        return popularizeLogo == null ? "" : popularizeLogo;
    }

    public void setPopularizeLogo(String popularizeLogo) {
        this.popularizeLogo = popularizeLogo;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getParticipationCount() {
        return participationCount;
    }

    public void setParticipationCount(int participationCount) {
        this.participationCount = participationCount;
    }

    public int getTxRoomId() {
        return txRoomId;
    }

    public void setTxRoomId(int txRoomId) {
        this.txRoomId = txRoomId;
    }

    public String getRoomName() {
        return roomName == null ? "" : roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomBg() {
        return roomBg == null ? "" : roomBg;
    }

    public void setRoomBg(String roomBg) {
        this.roomBg = roomBg;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public GiftListInfoBean.GiftListBean getGiftInfo() {
        if (giftInfo == null) {
            giftInfo = new GiftListInfoBean.GiftListBean();
        }
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

}
