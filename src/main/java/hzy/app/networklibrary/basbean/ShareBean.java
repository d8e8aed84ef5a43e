/*
 * Describes one entry in a share or action menu: a type code, a display text and an image resource
 * id. The type codes are int constants. type starts at 0, which matches none of them until setType
 * is called, and no method checks that type holds one of the constants.
 */
package hzy.app.networklibrary.basbean;

public class ShareBean {
    /**
     * 圈内
     */
    public static final int TYPE_FRIEND_QUANNEI = 1;
    /**
     * 朋友圈
     */
    public static final int TYPE_PENGYOUQUAN = 2;
    /**
     * 微信好友
     */
    public static final int TYPE_WEIXINHAOYOU = 3;
    /**
     * qq空间
     */
    public static final int TYPE_QQ_ZONE = 4;
    /**
     * qq好友
     */
    public static final int TYPE_QQ = 40;
    /**
     * 微博
     */
    public static final int TYPE_WEIBO = 5;
    /**
     * 收藏
     */
    public static final int TYPE_SHOUCANG = 6;
    /**
     * 保存
     */
    public static final int TYPE_SAVE = 7;
    /**
     * 复制链接
     */
    public static final int TYPE_COPY_URL = 8;
    /**
     * 转发
     */
    public static final int TYPE_ZHUANFA = 9;
    /**
     * 不感兴趣
     */
    public static final int TYPE_BUGANXINGQU = 10;
    /**
     * 发私信
     */
    public static final int TYPE_FASIXIN = 11;
    /**
     * 举报
     */
    public static final int TYPE_JUBAO = 12;
    /**
     * 拉黑
     */
    public static final int TYPE_LAHEI = 13;
    /**
     * 删除
     */
    public static final int TYPE_DELETE = 14;
    /**
     * 编辑
     */
    public static final int TYPE_BIANJI = 15;
    /**
     * 置顶
     */
    public static final int TYPE_ZHIDING = 16;
    /**
     * 屏蔽
     */
    public static final int TYPE_PINGBI = 17;
    /**
     * 好友
     */
    public static final int TYPE_FRIEND = 18;
    /**
     * 浏览器打开链接
     */
    public static final int TYPE_OPEN_URL = 19;
    /**
     * 好友圈
     */
    public static final int TYPE_HAOYOU = 20;
    /**
     * 全部好友圈
     */
    public static final int TYPE_ALL_HAOYOU = 21;
    /**
     * 发送消息
     */
    public static final int TYPE_SEND_MSG = 22;
    /**
     * 关注
     */
    public static final int TYPE_CARE = 60;


    /**
     * The codes are distinct but not contiguous: 1 to 22 run in order, while TYPE_QQ is 40 and
     * TYPE_CARE is 60. Code that maps types by range must handle 40 and 60 separately.
     */
    private int type;
    private String text;
    private int imgResource;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
