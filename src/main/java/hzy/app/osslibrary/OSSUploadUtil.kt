/*
 * Uploads one local file to the app server's upload endpoint and reports progress and the result
 * on the main thread. uploadOss checks the file and wraps it in ProgressRequestBody, which reports
 * each chunk written. It builds a multipart form with dir and a generated file name, adds the
 * HttpClient header pairs, and enqueues the call on a shared OkHttp client. parseUrl turns the
 * response into a file address or null. Every callback goes through post, which switches to the
 * main looper and drops the call once an Activity context is finishing.
 */
package hzy.app.osslibrary

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.LogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 把本地文件上传到服务器的文件存储，成功后回调可访问的地址。
 * 请求：POST {服务器地址}upload，multipart 表单，字段 file（文件）和 dir（存放目录，如 Constant.DIR_IMG），
 * 返回 {status, msg, data}，status 为 0 或 200 时 data 是文件地址。
 */
object OSSUploadUtil {

    /**
     * The client is built on first use and shared by all uploads. Its 120 s write timeout leaves
     * time for large request bodies.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 上传地址，跟随 HttpClient 的服务器地址
     */
    private fun uploadUrl(): String {
        val baseUrl = HttpClient.baseUrl()
        // A base of "x/api" or "x/api/" gives "x/api/upload" either way.
        return (if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/") + "upload"
    }

    /**
     * @param mContext 发起上传的页面；页面已关闭时不再回调
     * @param filePath 本地文件路径
     * @param dir 服务器上的存放目录
     */
    fun uploadOss(mContext: Context, filePath: String, dir: String, callback: OSSUploadProgressCallback) {
        val file = File(filePath)
        // A missing path or a directory fails at once through the main thread, and no request is
        // sent.
        if (!file.isFile) {
            LogUtil.show("上传文件不存在:$filePath", "OSSUploadUtil")
            post(mContext) { callback.onFail() }
            return
        }
        val fileBody = ProgressRequestBody(file, object : ProgressListener {
            // Starting at -1 ensures the first 0% report is delivered.
            private var lastPercent = -1
            override fun onProgress(written: Long, total: Long) {
                // For 512 KB written of 2 MB, the percent is 25. An unknown or zero total reports
                // 100. This runs on the OkHttp thread that writes the body.
                val percent = if (total <= 0) 100 else (written * 100 / total).toInt()
                // 百分比变化时才回调，避免主线程消息过多
                if (percent == lastPercent) return
                lastPercent = percent
                post(mContext) { callback.onUploading(percent, formatSize(written), formatSize(total)) }
            }
        })
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dir", dir)
                .addFormDataPart("file", objectName(file), fileBody)
                .build()
        val request = Request.Builder()
                .url(uploadUrl())
                .addHeader(HttpClient.tokenKey, HttpClient.tokenValue)
                .addHeader(HttpClient.versionKey, HttpClient.versionValue)
                .addHeader(HttpClient.deviceTypeKey, HttpClient.deviceTypeValue)
                .post(body)
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtil.show("上传失败:${e.message}", "OSSUploadUtil")
                post(mContext) { callback.onFail() }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after its body is read, whatever parseUrl returns.
                val url = response.use { parseUrl(it) }
                // A null or empty address, from an HTTP error, an empty body, bad JSON or a
                // rejected status, all end in onFail.
                if (url.isNullOrEmpty()) {
                    post(mContext) { callback.onFail() }
                } else {
                    LogUtil.show("上传成功:$url", "OSSUploadUtil")
                    post(mContext) { callback.onSuccess(url, filePath) }
                }
            }
        })
    }

    /**
     * 返回体 {status, msg, data}，成功时取 data
     */
    private fun parseUrl(response: Response): String? {
        // The body can only be read once, so the text is kept for both logging and parsing.
        val text = response.body()?.string()
        LogUtil.show("上传返回:${response.code()} $text", "OSSUploadUtil")
        // Non-2xx codes and empty bodies give null without parsing.
        if (!response.isSuccessful || text.isNullOrEmpty()) return null
        return try {
            val json = JsonParser().parse(text).asJsonObject
            // A missing status becomes -1 and is rejected. A non-numeric status or malformed JSON
            // throws and is caught below as null.
            val status = json.get("status")?.asInt ?: -1
            val data = json.get("data")
            if ((status == 0 || status == 200) && data != null && data.isJsonPrimitive) data.asString else null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 服务器上的文件名：不重复的名字加原扩展名
     */
    private fun objectName(file: File): String {
        val name = file.name
        val dot = name.lastIndexOf('.')
        val extension = if (dot >= 0) name.substring(dot) else ""
        // The name is the current millis, then 8 hex chars of a UUID, then the original extension
        // from the last dot. So "a.tar.gz" keeps only ".gz", and a name with no dot gets no
        // extension.
        return System.currentTimeMillis().toString() + UUID.randomUUID().toString().replace("-", "").substring(0, 8) + extension
    }

    private fun formatSize(size: Long): String {
        return when {
            // 1,572,864 bytes gives "1.50MB", 2048 gives "2.00KB", and 500 gives "500B". The
            // decimal separator follows the device locale.
            size >= 1024 * 1024 -> String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f)
            size >= 1024 -> String.format(Locale.getDefault(), "%.2fKB", size / 1024f)
            else -> "${size}B"
        }
    }

    private fun post(mContext: Context, action: () -> Unit) {
        mainHandler.post {
            // Only Activity contexts are checked, so any other Context always gets the callback.
            if (mContext is Activity && mContext.isFinishing) return@post
            action()
        }
    }

    private interface ProgressListener {
        fun onProgress(written: Long, total: Long)
    }

    /**
     * 写出文件时报告已写的字节数
     */
    private class ProgressRequestBody(private val file: File, private val listener: ProgressListener) : RequestBody() {
        /**
         * The MIME type is guessed from the file name, falling back to application/octet-stream
         * when there is no match.
         */
        override fun contentType(): MediaType? =
                MediaType.parse(URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream")

        /**
         * Reporting the file length gives the part a fixed size and gives the progress its total.
         */
        override fun contentLength(): Long = file.length()

        override fun writeTo(sink: BufferedSink) {
            val total = contentLength()
            Okio.source(file).use { source ->
                var written = 0L
                val buffer = okio.Buffer()
                while (true) {
                    // Each pass copies up to 8192 bytes into the request. Progress is reported
                    // after every chunk, and -1 marks the end of the file.
                    val read = source.read(buffer, 8192)
                    if (read == -1L) break
                    sink.write(buffer, read)
                    written += read
                    listener.onProgress(written, total)
                }
            }
        }
    }
}
