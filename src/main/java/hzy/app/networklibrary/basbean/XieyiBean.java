package hzy.app.networklibrary.basbean;

/**
 * Reply of platform/getProtocol: {"id":1,"type":0,"title":"用户协议","content":"...","url":"..."}.
 * content is the agreement text (for type -10, the upgrade info as a JSON object text); url an
 * image or page some entries carry.
 */
public class XieyiBean extends BaseDataBean {

    private int id;
    private int type;
    private String title = "";
    private String content = "";
    private String url = "";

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

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
