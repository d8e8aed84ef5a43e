/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the digest as lowercase hexadecimal
 * text.
 */
package cyvevel.hzy.app.common

import java.security.MessageDigest

/**
 * MD5 摘要。广告归因的设备记录里存的是 IMEI、AndroidId 的 MD5（32 位小写十六进制），本机的值按同样规则计算后比较
 */
object MD5Util {

    fun getMD5(content: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder()
        for (b in digest) {
            // Masking with 0xff maps the signed byte into 0 to 255, so -1 prints as ff. %02x pads
            // each byte to two digits (10 prints as 0a), giving 32 characters.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
