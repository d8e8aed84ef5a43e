/*
 * Stand-in for Alibaba Cloud's number-authentication SDK (com.mobile.auth.gatewayauth), the
 * one-key sign-in service no reachable registry serves. Here: the look of the SDK's authorization
 * page (title bar, logo, slogan, sign-in button, "other way" switch, the app's agreements, and
 * full screen or a dialog), built with Builder and handed to PhoneNumberAuthHelper.setAuthUIConfig.
 * The stand-in never shows that page; the values are kept as given.
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private String navText;
    private int navColor;
    private int statusBarColor;
    private String logoImgPath;
    private String sloganText;
    private int numberColor;
    private String logBtnText;
    private String switchAccText;
    private boolean switchAccHidden;
    private String appPrivacyOneName;
    private String appPrivacyOneUrl;
    private String appPrivacyTwoName;
    private String appPrivacyTwoUrl;
    private boolean privacyState;
    private int screenOrientation;
    private int dialogWidth;
    private int dialogHeight;
    private boolean dialogBottom;

    private AuthUIConfig() {
    }

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setNavText(String text) {
            config.navText = text;
            return this;
        }

        public Builder setNavColor(int color) {
            config.navColor = color;
            return this;
        }

        public Builder setStatusBarColor(int color) {
            config.statusBarColor = color;
            return this;
        }

        public Builder setLogoImgPath(String path) {
            config.logoImgPath = path;
            return this;
        }

        public Builder setSloganText(String text) {
            config.sloganText = text;
            return this;
        }

        public Builder setNumberColor(int color) {
            config.numberColor = color;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        public Builder setSwitchAccText(String text) {
            config.switchAccText = text;
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            config.switchAccHidden = hidden;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            config.appPrivacyOneName = name;
            config.appPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            config.appPrivacyTwoName = name;
            config.appPrivacyTwoUrl = url;
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            config.privacyState = checked;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.screenOrientation = orientation;
            return this;
        }

        public Builder setDialogWidth(int widthDp) {
            config.dialogWidth = widthDp;
            return this;
        }

        public Builder setDialogHeight(int heightDp) {
            config.dialogHeight = heightDp;
            return this;
        }

        public Builder setDialogBottom(boolean bottom) {
            config.dialogBottom = bottom;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
