/*
 * Stand-in for Alibaba Cloud's number-authentication SDK (com.mobile.auth.gatewayauth), the
 * one-key sign-in service no reachable registry serves. Here: a result as the listener receives
 * it (code "600000" with a token on success), to and from its JSON text.
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public TokenRet() {
    }

    public TokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    /** The result a JSON text holds, or null when the text isn't one. */
    public static TokenRet fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            TokenRet ret = new TokenRet();
            ret.code = o.optString("code", null);
            ret.msg = o.optString("msg", null);
            ret.token = o.optString("token", null);
            return ret;
        } catch (Exception e) {
            return null;
        }
    }

    public String toJsonString() {
        try {
            JSONObject o = new JSONObject();
            o.putOpt("code", code);
            o.putOpt("msg", msg);
            o.putOpt("token", token);
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
