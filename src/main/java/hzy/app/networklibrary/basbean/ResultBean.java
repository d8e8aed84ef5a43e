package hzy.app.networklibrary.basbean;

/**
 * Reply of the toggle calls (praise, collect, care): {"result":1,"no":"6"}. result is the new state
 * (1 on, 0 off); no is the new count as text.
 */
public class ResultBean extends BaseDataBean {

    private int result;
    private String no = "";

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getNo() {
        return no == null ? "" : no;
    }

    public void setNo(String no) {
        this.no = no;
    }

}
