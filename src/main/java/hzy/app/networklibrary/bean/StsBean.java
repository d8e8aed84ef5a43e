/*
 * Holds one set of temporary upload credentials from a server reply: key id, key secret, security
 * token and expiry. Every getter turns null into "", so a field missing from the reply reads as an
 * empty string rather than null. Callers must therefore test for emptiness, not null, before using
 * the credentials.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.BaseDataBean;

/**
 * Temporary upload credentials for video publishing.
 */
public class StsBean extends BaseDataBean {

    private String accessKeyId = "";
    private String accessKeySecret = "";
    private String securityToken = "";
    /**
     * Kept as the server's text; nothing here parses it, so comparing it with the clock requires
     * the caller to parse it.
     */
    private String expiration = "";

    public String getAccessKeyId() {
        return accessKeyId == null ? "" : accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret == null ? "" : accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken == null ? "" : securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration == null ? "" : expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

}
