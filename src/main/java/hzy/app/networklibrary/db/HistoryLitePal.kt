/*
 * A LitePal table of past search keywords, one row per search, grouped by which search page the
 * type marks.
 */
package hzy.app.networklibrary.db

import org.litepal.crud.LitePalSupport

/**
 * 搜索历史（本地数据库）
 */
class HistoryLitePal : LitePalSupport() {
    var keyword: String = ""   // 搜索关键字
    var type: Int = 0          // 搜索类型（哪个搜索页）
    var time: String = ""      // 搜索时间 System.currentTimeMillis()
}
