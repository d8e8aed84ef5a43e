/*
 * Permission request callback: only the granted case must be implemented, and both denial cases
 * default to doing nothing.
 */
package hzy.app.networklibrary.base;

/**
 * 权限申请回调（StringUtil.requestPermissions）。
 * grantPermission: 权限全部通过；deniedAskPermission: 被拒绝，可再次询问；
 * deniedNoAskPermission: 被拒绝且勾选了不再询问。
 */
public interface BasePermission {

    void grantPermission(String name);

    default void deniedAskPermission(String name) {
    }

    default void deniedNoAskPermission(String name) {
    }
}
