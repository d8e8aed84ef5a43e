/*
 * A LitePal row caching the user's id, avatar, nickname and VIP status so they can be read
 * locally.
 */
package hzy.app.networklibrary.db

import org.litepal.crud.LitePalSupport

/**
 * 用户基本信息（本地数据库），登录或刷新资料时由 setUserInfo 保存
 */
class PersonInfoLitePal : LitePalSupport() {
    var userId: String = ""
    var headIcon: String? = null
    var nickname: String? = null
    var vipStatus: Int = 0
}
