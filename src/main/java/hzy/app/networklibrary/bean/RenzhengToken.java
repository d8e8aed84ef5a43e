package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Reply of the verification token calls: the token that starts the identity check service.
 */
public class RenzhengToken extends BaseDataBean {

    private String verifyToken = "";

    public String getVerifyToken() {
        return verifyToken == null ? "" : verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

}
