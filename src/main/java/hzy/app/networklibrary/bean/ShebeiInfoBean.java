package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * An ad-attribution device record (monitor/notify/list): MD5 of the device IMEI and Android ID the
 * ad click came from, and the callback URL to call when this device matches.
 */
public class ShebeiInfoBean extends BaseDataBean {

    private int id;
    private String imei = "";
    private String androidid = "";
    private String callbackUrl = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAndroidid() {
        return androidid == null ? "" : androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public String getCallbackUrl() {
        return callbackUrl == null ? "" : callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

}
