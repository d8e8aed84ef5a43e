package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * A message-centre category (notice/simpleMsg): type 0 notices, 1 visitors, 2 friends, 3 likes,
 * 4 comments; its title and the number of unread entries. imgResources is the icon the app sets.
 */
public class SimpleNotifyInfoBean extends BaseDataBean {

    private int type;
    private String title = "";
    private String content = "";
    private int notReadNum;
    private int imgResources;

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

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

}
