package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * The "data" of a push (private-letter WebSocket) message:
 * {"pushType":1,"title":"...","content":"...","details":{chat message},"list":[ids]}.
 * pushType 1 is a new chat message (details holds it), 2 a read receipt (list holds the ids of the
 * messages now read).
 */
public class JPushBean extends BaseDataBean {

    private int pushType;
    private String title = "";
    private String content = "";
    private ChatInfoBean details = new ChatInfoBean();
    private ArrayList<Integer> list = new ArrayList<>();

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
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

    public ChatInfoBean getDetails() {
        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    public ArrayList<Integer> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<Integer> list) {
        this.list = list;
    }

}
