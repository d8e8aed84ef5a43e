/*
 * Gathers static helpers used across the app. It requests permissions, either calling back at once
 * when all are already granted or going through RxPermissions. It also forwards touches to a seek
 * bar, scales a colour's alpha, URL-encodes text, decodes it leniently and sizes a recorder view
 * by audio length. Most other members delegate to top-level functions or AppUtil, passing
 * App.instance() as the context, so they need the application instance set up before use. The
 * object holds no state of its own.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import com.tbruyelle.rxpermissions2.RxPermissions
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.util.image.setImageURL
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.ArrayList

object StringUtil {

    // 请求一类权限
    fun requestPermissions(activity: Activity,
                           basePermission: BasePermission,
                           vararg permission: String) {
        // Set when at least one requested permission is not yet granted; a single missing one
        // sends the whole set through RxPermissions.
        var isHasNoGranted = false
        permission.forEach {
            if (ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED) isHasNoGranted = true
        }
        LogUtil.show("isHasNoGranted $isHasNoGranted", "floatPermissions")
        // When all are granted, and also when no permission is passed at all, the callback fires
        // at once with an empty string and nothing is requested.
        if (!isHasNoGranted) {
            basePermission.grantPermission("")
            return
        }
        LogUtil.show("RxPermissions isHasNoGranted $isHasNoGranted", "floatPermissions")
        // 验证是否有权限
        val rxPermissions = RxPermissions(activity)
        // RxPermissions emits true only when every requested permission is granted, so the
        // callback runs just then; a denial or an error reaches the empty handlers and the caller
        // gets no call.
        rxPermissions.request(*permission)
                .subscribe({ granted ->
                    if (granted) {
                        basePermission.grantPermission("")
                    }
                }, {
                }, {
                })
    }

    // 下载OSS图片直接加水印OSS图片
    fun getOssDownloadPhoto(photo: String, waterText: String): String {
        return getOssPhotoWaterMark(photo, waterText)
    }

    // 下载OSS图片直接加水印OSS图片
    fun getOssDownloadPhoto(photo: String): String {
        return getOssPhotoWaterMarkImage(photo)
    }

    interface SeekBarEventListener{
        fun seekBarEvent(event: MotionEvent)
    }

    // 初始化进度条的滑动
    fun initSeekBarTouch (seekBarLayout: ViewGroup, seekBar:SeekBar, listener: SeekBarEventListener?) {
        // 进度条外的触摸事件也交给进度条处理
        seekBarLayout.setOnTouchListener { _, event ->
            listener?.seekBarEvent(event)
            // The layout's listener returns whatever the seek bar's own handling returns, so a
            // touch on the surrounding area moves the thumb as if it were made on the bar. Calling
            // onTouchEvent directly skips the bar's OnTouchListener, so the listener sees a
            // forwarded event only once.
            seekBar.onTouchEvent(event)
        }
        // 当用户滑动到进度条时
        seekBar.setOnTouchListener { _, event ->
            listener?.seekBarEvent(event)
            // Returning false lets the seek bar go on handling its own touches after the listener
            // has seen them.
            false
        }
    }

    fun dp2px(dpValue: Float): Int {
        return AppUtil.dp2px(dpValue)
    }

    /**
     * @param color 背景色
     * @param fraction 显示百分比(0-1f)
     * @return
     */
    fun changeColorAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Only alpha is scaled, relative to the current alpha: an alpha of 128 with fraction 0.5
        // gives 64. toInt truncates, and the fraction is not clamped.
        val newAlpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(newAlpha, red, green, blue)
    }

    //--------公用方法（不理app）
    /***
     * 记录键盘的高度
     */
    fun setKeyboardHeight(height: Int) = setKeyBoardHeight(App.instance(), height)

    /***
     * 显示提示
     */
    fun showToast(activity: BaseActivity, msg: String?) = activity.showToast(msg)

    /***
     * 获取键盘的高度
     */
    fun getKeyBoardHeight(): Int = getKeyBoardHeight(App.instance())

    /**
     * 获取用户ID
     */
    fun getUserId() = getUserId(App.instance())

    /**
     * app 切换后台 就会被close
     */
    fun getCloseWebSocketFromMainAct() = getCloseWebSocketFromMainAct(App.instance())

    /**
     * 是否已登录（token和手机号都不为空）
     */
    fun getIsLoginOnly() : Boolean {
        // Both token and phone must be non-empty; if either is missing, the user counts as not
        // logged in.
        return !TextUtils.isEmpty(getToken(App.instance()))
                && !TextUtils.isEmpty(getPhone(App.instance()))
    }

    // URL编码
    @Throws(UnsupportedEncodingException::class)
    fun encode(content: String?): String {
        // Null or empty input gives an empty string without calling the encoder.
        return if (content.isNullOrEmpty()) {
            ""
        } else URLEncoder.encode(content, "UTF-8")
    }

    fun decode(content: String?): String {
        var content = content
        // Null or empty input returns an empty string.
        return if (!TextUtils.isEmpty(content)) {
            try {
                // 先转成令服务器解析失败的特殊字符
                content = content?.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
                // '+' becomes '%2B' so it decodes to a plus rather than a space.
                content = content?.replace("\\+".toRegex(), "%2B")
                // 再按照UTF8转码
                content = URLDecoder.decode(content, "UTF-8")
            } catch (e: Exception) {
            }
            // If decoding throws, the string with the escapes already added is returned.
            content!!
        } else {
            ""
        }
    }


    // 按照音频的长度计算录音控件的宽度
    fun getRecorderViewWidth(context: Context, width: Int, seconds: Int): Int {
        LogUtil.show("width:$width   seconds:$seconds", "getRecorderViewWidth")
        // The available width is the screen width minus 60dp. Each second adds max/60 (integer
        // division) on top of a base of 20% of max, the result never drops below width, and it is
        // capped at 60% of max. For example, with max 1000 and width 0: 10 s gives 166+200=366,
        // and 40 s gives 866, which is capped to 600.
        val max = AppUtil.getDisplayW() - dp2px(60f)
        var output = maxOf(max * seconds / 60 + max * 0.2f, width.toFloat()).toInt().toFloat()
        output = minOf(max.toFloat() * 0.6f, output)
        return output.toInt()
    }

    fun setImageUrl(imageView: ImageView, url: String?) = imageView.setImageURL(url)

    fun getPhotoRealList(picture: String?): ArrayList<String> = AppUtil.getPhotoRealList(picture)

}
