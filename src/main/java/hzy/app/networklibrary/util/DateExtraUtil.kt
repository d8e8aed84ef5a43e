/*
 * Turns epoch-millisecond timestamps, Date and Calendar values into Chinese display strings, and
 * parses a few string forms back. The relative-time functions pick a label by the absolute gap to
 * the current clock, then fall back to fixed patterns. The age functions reduce both dates to a
 * year number with Date.toYear and subtract. Most functions build a new SimpleDateFormat per call
 * in the default locale, so no formatter state is shared between calls. The exceptions are
 * toCustomFormat, which formats with whatever formatter the caller passes, and
 * getSimpleDateFormat, which fixes the locale to CHINA.
 */
package hzy.app.networklibrary.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 日期相关
 */

fun Long.toSumTime(): String {
    // Because the gap is absolute, a timestamp in the future gets the same labels as one equally
    // far in the past.
    val diffTime = Math.abs(System.currentTimeMillis() - this)
    val time = when {
        diffTime in 0..59999//0-1分钟显示刚刚
        -> {
            "刚刚"
        }
        diffTime in 60000..3599999//1分钟到59分钟显示**分钟前
        -> {
            // Minutes round up: a 90000 ms gap gives 1 + 1 = 2, so it shows 2分钟前. Exactly 60000 ms
            // also gives 2.
            val min = diffTime / 60000 + 1
            "${(min.toInt())}分钟前"
        }
        diffTime in 3600000..86399999//大于1小时小于24小时显示几小时前
        -> {
            // Hours truncate: a 7199999 ms gap gives 1小时前.
            val min = diffTime / 3600000
            String.format("%s", min.toInt().toString()) + "小时前"
        }
        else -> {
            // Gaps of a day or more show only month and day, with no year.
            SimpleDateFormat(
                "MM-dd",
                Locale.getDefault()
            ).format(Date(this))
        }
    }
    return time
}

/**
 * Adds a day bucket and shows the year in the fallback. Otherwise it matches toSumTime.
 */
fun Long.toSumTimeRange(): String {
    val diffTime = Math.abs(System.currentTimeMillis() - this)
    val time = when {
        diffTime in 0..59999//0-1分钟显示刚刚
        -> {
            "刚刚"
        }
        diffTime in 60000..3599999//1分钟到59分钟显示**分钟前
        -> {
            val min = diffTime / 60000 + 1
            "${(min.toInt())}分钟前"
        }
        diffTime in 3600000..86399999//大于1小时小于24小时显示几小时前
        -> {
            val min = diffTime / 3600000
            "${min.toInt()}小时前"
        }
        diffTime in 86400000..259199999//大于1天小于3天显示几天前
        -> {
            // Days truncate: a 200000000 ms gap gives 2天前. At 259200000 ms and beyond, the full
            // date is shown.
            val min = diffTime / 86400000
            "${min.toInt()}天前"
        }
        else -> {
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            ).format(Date(this))
        }
    }
    return time
}

/**
 * Compares calendar days rather than only elapsed time, so the same 20-hour gap can give a bare
 * time or a 昨天 label.
 */
fun Long.toSumTime2(): String {
    var diffTime = Math.abs(System.currentTimeMillis() - this)
    return when {
        // Within 24 hours, a differing date string means the timestamp falls on the previous day,
        // or the next one if it is in the future.
        diffTime in 0..86399999 -> {
            //一天内：当天显示时间，否则显示昨天
            if (SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
                == SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            ) {
                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(this))
            } else {
                "昨天 ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))}"
            }
        }
        diffTime in 86400000..172799999 -> {
            // Shifts the current moment back one day and compares date strings, so a 24–48 h gap
            // is labelled 昨天 or 前天 by calendar day.
            var calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -1)
            if (SimpleDateFormat(
                    "yyyy-MM-dd",
                    Locale.getDefault()
                ).format(Date(this))
                == SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
            ) {
                "昨天 ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))}"
            } else {
                "前天 ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(this))}"
            }
        }
        else -> {
            //当年显示月日,时间
            if (SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(this))
                == SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
            ) {
                // Gaps of 48 h or more drop relative wording and only check whether the year
                // matches the current year.
                SimpleDateFormat(
                    "MM-dd HH:mm",
                    Locale.getDefault()
                ).format(Date(this))
            } else {
                //非当年显示年月日
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
            }
        }
    }
}

/**
 * Shows the time of day in both branches and omits the year only for the current year.
 */
fun Long.toSumTime3(): String {
    val time = if (SimpleDateFormat("yyyy", Locale.getDefault()).format(Date(this))
        == SimpleDateFormat("yyyy", Locale.getDefault()).format(Date())
    ) {
        SimpleDateFormat(
            "MM-dd HH:mm",
            Locale.getDefault()
        ).format(Date(this))
    } else {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm",
            Locale.getDefault()
        ).format(Date(this))
    }
    return time
}

fun Long.toBirthday(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return sdf.format(Date(this))
}

/**
 * Parses from the start of the string with a four-digit year pattern. It throws ParseException
 * when no year can be read.
 */
@Throws(ParseException::class)
fun String.toYear(): Date {
    val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
    return sdf.parse(this)
}

fun Long.toYearWx(): String {
    val sdf = SimpleDateFormat("yyyy年", Locale.getDefault())
    return sdf.format(Date(this))
}

fun Long.toDayWx(): String {
    val sdf = SimpleDateFormat("dd日", Locale.getDefault())
    return sdf.format(Date(this))
}

fun Long.toYearMonthDayWx(): String {
    val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
    return sdf.format(Date(this))
}

fun Long.toYearMonthDayVip(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return sdf.format(Date(this))
}

fun Long.toYearMonthDayQianbao(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return sdf.format(Date(this))
}

fun Long.toMonthWx(): String {
    val sdf = SimpleDateFormat("MM月", Locale.getDefault())
    return sdf.format(Date(this))
}

/**
 * Expects yyyy-MM-dd HH:mm in the default time zone and returns epoch milliseconds. It throws
 * ParseException on other input.
 */
@Throws(ParseException::class)
fun String.toDateLong(): Long {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    return sdf.parse(this).time
}

fun Date.toMonth(): String {
    val sdf = SimpleDateFormat("MM月dd日", Locale.getDefault())
    return sdf.format(this)
}

fun Long.toDate(): Date {
    return Date(this)
}

fun Date.toWeek(): String {
    return this.time.toWeek()
}

/**
 * Calendar.getInstance uses the default time zone, so the weekday depends on the device zone, not
 * on UTC.
 */
fun Long.toWeek(): String {
    val date = Date(this)
    val c = Calendar.getInstance()
    c.time = date
    val weekday: String
    weekday =
        when (c.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            Calendar.SUNDAY -> "周日"
            else -> ""
        }
    return weekday
}

/**
 * Reads DAY_OF_WEEK from the receiver's own zone and time, without converting.
 */
fun Calendar.toWeek(): String {
    val weekday: String
    weekday =
        when (this.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            Calendar.SUNDAY -> "周日"
            else -> ""
        }
    return weekday
}

fun Calendar.toMonthDay(): String {
    val sdf = SimpleDateFormat("MM月dd", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toYear(): String {
    val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toHH(): String {
    val sdf = SimpleDateFormat("HH", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toMM(): String {
    val sdf = SimpleDateFormat("mm", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toYearMonthDay(): String {
    val sdf = SimpleDateFormat("yyyy年MM月dd", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toYearMonthDayFormatLine(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toYearMonthDayHourMinute(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toYearMonthDayHourMinuteSecond(): String {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return sdf.format(this.time)
}

fun Calendar.toHourMinuteSecond(): String {
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    return sdf.format(this.time)
}

fun Long.toHourMinuteSecond(): String {
    val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    return sdf.format(Date(this))
}

/**
 * Age is only the difference of year numbers, ignoring month and day. A birthday late in a year
 * therefore counts a full year on the next January 1st.
 */
fun Long.toAge(): Int {
    val birthDay = this.toDate().toYear()

    val nowDay = Date().toYear()
    return (nowDay - birthDay)
}

/**
 * Formats the year as text and converts it back to Int. toAge relies on this as its common step.
 */
fun Date.toYear(): Int {
    return SimpleDateFormat("yyyy", Locale.getDefault()).format(this).toInt()
}

/**
 * Chains String.toYear (parse to Date) into Date.toYear (Date to Int), so a ParseException from
 * parsing propagates.
 */
@Throws(ParseException::class)
fun String.toAge(): Int {
    val birthDay = this.toYear().toYear()
    val nowDay = Date().toYear()
    return (nowDay - birthDay)
}

fun Date.toAge(): Int {
    val birthDay = this.toYear()

    val nowDay = Date().toYear()
    return (nowDay - birthDay)
}


/**
 * Unlike the other helpers, this fixes Locale.CHINA. The result can be passed to toCustomFormat.
 */
fun getSimpleDateFormat(format: String = "yyyy年MM月dd日"): SimpleDateFormat {
    return SimpleDateFormat(format, Locale.CHINA)
}

/**
 * Formats with the caller's instance, so any state of that formatter is shared with the caller's
 * other uses.
 */
fun Long.toCustomFormat(sdf: SimpleDateFormat): String {
    return sdf.format(Date(this))
}

// Function forms for callers that pass the time as an argument.
@JvmName("toSumTimeOf") fun toSumTime(time: Long) = time.toSumTime()
/**
 * JvmName is needed because each extension compiles to a static method with the same name and a
 * single long parameter, which would clash on the JVM.
 */
@JvmName("toSumTime2Of") fun toSumTime2(time: Long) = time.toSumTime2()
@JvmName("toYearMonthDayVipOf") fun toYearMonthDayVip(time: Long) = time.toYearMonthDayVip()
