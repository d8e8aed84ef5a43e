package hzy.app.networklibrary.basbean;

/**
 * The app upgrade info, served as the JSON text of agreement -10:
 * {"versionCode":12,"versionName":"1.2.0","content":"...","url":"https://.../app.apk","isForce":0}.
 * An upgrade is offered when versionCode is above the installed one; isForce 1 allows no skipping.
 */
public class UpgradeInfoBean extends BaseDataBean {

    private int versionCode;
    private String versionName = "";
    private String content = "";
    private String url = "";
    private int isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName == null ? "" : versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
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

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

}
