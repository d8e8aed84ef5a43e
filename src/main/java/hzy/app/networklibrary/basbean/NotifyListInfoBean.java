/*
 * Holds one entry of the notice list as a getter/setter bean on top of BaseDataBean. Each text
 * getter turns a null field into an empty string. The two object getters create an empty bean on
 * first read, so callers can chain into userInfo or entityInfo without null checks. Numbers left
 * unset read as 0.
 */
package hzy.app.networklibrary.basbean;

/**
 * An entry of the notice list (notice/page): a system notice (title, content) or a like/comment on
 * the user's content (userInfo did it; entityInfo is the post or viewpoint concerned, isViewpoint 1
 * when it is a viewpoint; commentContent the comment text).
 */
public class NotifyListInfoBean extends BaseDataBean {

    private int id;
    private int type;
    /**
     * Starts as "", but the setter accepts null; getTitle hides that by returning "".
     */
    private String title = "";
    private String content = "";
    private String commentContent = "";
    private long createTime;
    /**
     * Kept as an int flag rather than a boolean, so any value other than 1 (including the default
     * 0) reads as not a viewpoint.
     */
    private int isViewpoint;
    private PersonInfoBean userInfo;
    private DataInfoBean entityInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCommentContent() {
        return commentContent == null ? "" : commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsViewpoint() {
        return isViewpoint;
    }

    public void setIsViewpoint(int isViewpoint) {
        this.isViewpoint = isViewpoint;
    }

    public PersonInfoBean getUserInfo() {
        // The lazily created PersonInfoBean is stored back in the field. After the first read, the
        // field is never null again, and a setUserInfo(null) is undone by the next get.
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public DataInfoBean getEntityInfo() {
        // Same lazy pattern as getUserInfo. A missing entity yields an empty DataInfoBean whose
        // own getters supply the defaults.
        if (entityInfo == null) {
            entityInfo = new DataInfoBean();
        }
        return entityInfo;
    }

    public void setEntityInfo(DataInfoBean entityInfo) {
        this.entityInfo = entityInfo;
    }

}
