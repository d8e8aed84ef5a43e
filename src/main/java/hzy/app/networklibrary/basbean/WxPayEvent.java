package hzy.app.networklibrary.basbean;

/**
 * Posted with the WeChat Pay result: errCode as WeChat reports it (0 paid, -2 cancelled, else
 * failed), extData the value the paying screen put in the request (its hashCode as text) so only
 * that screen reacts, type the kind of payment.
 */
public class WxPayEvent {

    private int errCode;
    private String extData = "";
    private int type;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getExtData() {
        return extData == null ? "" : extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public WxPayEvent() {
    }

    public WxPayEvent(int errCode, String extData, int type) {
        this.errCode = errCode;
        this.extData = extData;
        this.type = type;
    }
}
