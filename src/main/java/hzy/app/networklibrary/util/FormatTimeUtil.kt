/*
 * Turns durations in milliseconds or seconds into countdown texts and whole-hour counts, padding
 * each field to two digits.
 */
package hzy.app.networklibrary.util

import java.util.Locale

/**
 * 时间长度格式化
 */
object FormatTimeUtil {

    /**
     * 倒计时显示 时:分:秒，例如 3725000 毫秒 -> "01:02:05"，负数按 0 处理
     */
    fun formatTimeMsToHmsEn(time: Long): String {
        // Only whole seconds count, so the remainder below 1000 ms is dropped and 999 ms shows as
        // 00:00:00.
        val total = if (time < 0) 0 else time / 1000
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val seconds = total % 60
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * 毫秒换算成整小时数（向下取整），例如 47小时59分 -> 47
     */
    fun getHoursByMs(ms: Long): Long {
        return ms / (60 * 60 * 1000L)
    }

    /**
     * 秒数显示为 分:秒，例如 75 -> "01:15"；超过一小时的分钟数照常累加，如 3725 -> "62:05"
     */
    fun formatTimeMinuteAndSecond(seconds: Int): String {
        val total = if (seconds < 0) 0 else seconds
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
    }
}
