package hzy.app.networklibrary.basbean;

/**
 * Reply of the login, register, third-party login, bind-phone and password calls: the session
 * token and the few account values the app stores right after signing in (LoginUtil.setLoginInfo).
 */
public class LoginInfoBean extends BaseDataBean {

    private String token;
    private int userId;
    private String phone;
    /**
     * 1 when the identity (real-name) verification has passed, else 0.
     */
    private int isAuthenticationIdentity;
    /**
     * 1 when the basic profile has been filled in, else 0 (the app then opens the basic-info form).
     */
    private int isBaseInfoPerfect;
    private String sign;
    private String heartTa;
    private String emotionalView;
    private String hobbiesText;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsAuthenticationIdentity() {
        return isAuthenticationIdentity;
    }

    public void setIsAuthenticationIdentity(int isAuthenticationIdentity) {
        this.isAuthenticationIdentity = isAuthenticationIdentity;
    }

    public int getIsBaseInfoPerfect() {
        return isBaseInfoPerfect;
    }

    public void setIsBaseInfoPerfect(int isBaseInfoPerfect) {
        this.isBaseInfoPerfect = isBaseInfoPerfect;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHeartTa() {
        return heartTa;
    }

    public void setHeartTa(String heartTa) {
        this.heartTa = heartTa;
    }

    public String getEmotionalView() {
        return emotionalView;
    }

    public void setEmotionalView(String emotionalView) {
        this.emotionalView = emotionalView;
    }

    public String getHobbiesText() {
        return hobbiesText;
    }

    public void setHobbiesText(String hobbiesText) {
        this.hobbiesText = hobbiesText;
    }
}
