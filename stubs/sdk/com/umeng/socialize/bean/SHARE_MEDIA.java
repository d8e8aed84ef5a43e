/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), the share and WeChat/QQ sign-in service
 * no reachable registry serves. Here: the platforms a share or sign-in targets.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
