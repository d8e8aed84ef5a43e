/*
 * Shared helpers for pages. They cover click debouncing, pixel sizes, status bar setup through
 * ImmersionBar, keyboard hiding, price formatting, masking and splitting text, and input filters
 * for EditText. The span builders colour matched words or web addresses and make them clickable;
 * word clicks are sent as ClickLinkTextViewEvent through EventBusUtil. Every span click passes
 * through isFastClick, and lastClickTime is the only mutable state here. So a tap on a span and a
 * tap on any button that checks isFastClick block each other for 500 ms. The remaining helpers
 * read device ids, start system intents, read video duration, draw views to bitmaps and parse chat
 * or socket JSON with Gson.
 */
package hzy.app.networklibrary.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.barlibrary.ImmersionBar
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import java.math.BigDecimal
import java.util.regex.Pattern

/**
 * App 通用工具
 */
object AppUtil {

    //--------防止重复点击----------

    private const val FAST_CLICK_DELAY = 500L
    /**
     * Time of the last click that was let through. It is shared by every caller of isFastClick in
     * the process.
     */
    private var lastClickTime = 0L

    /**
     * 距上一次点击不足 500 毫秒时返回 true（这次点击应忽略）
     */
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // Only a gap of 0 to 499 ms counts as fast, and a fast click does not move lastClickTime.
        // So the window runs from the last accepted click: clicks at 0, 300 and 600 ms return
        // false, true and false.
        val isFast = time - lastClickTime in 0 until FAST_CLICK_DELAY
        if (!isFast) lastClickTime = time
        return isFast
    }

    /**
     * Property form for callers that read it like a field. The JvmName keeps its Java getter from
     * clashing with the isFastClick() function.
     */
    val isFastClick: Boolean
        @JvmName("isFastClickProperty") get() = isFastClick()

    //--------屏幕与尺寸----------

    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    fun getDisplayW(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun getDisplayH(): Int = Resources.getSystem().displayMetrics.heightPixels

    val displayW: Int
        @JvmName("displayW") get() = getDisplayW()

    val displayH: Int
        @JvmName("displayH") get() = getDisplayH()

    /**
     * 状态栏高度（系统资源里的值）
     */
    fun getStatusHeight(context: Context?): Int {
        // A null context falls back to the system resources. If the platform dimen cannot be
        // found, 24dp converted to pixels is used instead.
        val resources = context?.resources ?: Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else dp2px(24f)
    }

    /**
     * 页面实际的状态栏高度：取窗口可见区域的顶部，取不到时用系统资源里的值
     */
    fun getStatusBarReal(context: Context?): Int {
        if (context is Activity) {
            val rect = Rect()
            context.window.decorView.getWindowVisibleDisplayFrame(rect)
            // A visible frame whose top is 0 falls through to the resource value, as does any
            // context that is not an Activity.
            if (rect.top > 0) return rect.top
        }
        return getStatusHeight(context)
    }

    /**
     * 记录的软键盘高度
     */
    fun getKeyBoardHeight(): Int = getKeyBoardHeight(App.instance())

    val keyBoardHeight: Int
        @JvmName("keyBoardHeight") get() = getKeyBoardHeight()

    //--------沉浸式状态栏----------

    /**
     * 全屏（内容延伸到状态栏下），view 向下让出状态栏的高度。isLayoutBlack 时 view 背景为黑色
     */
    fun setFullScreenAndMarginImmersion(immersionBar: ImmersionBar?, context: Context, view: View?, isStatusBarDarkFont: Boolean = true, isLayoutBlack: Boolean = false) {
        immersionBar?.statusBarDarkFont(isStatusBarDarkFont, 0.2f)
            ?.fitsSystemWindows(false)
            ?.transparentStatusBar()
            ?.init()
        if (view != null) {
            // With fitsSystemWindows off and a transparent bar, content starts at the very top of
            // the screen. This top margin moves the view clear of the status bar.
            view.viewSetLayoutParamsMarginTop(getStatusHeight(context))
            if (isLayoutBlack) view.setBackgroundColor(Color.BLACK)
        }
    }

    private fun View.viewSetLayoutParamsMarginTop(top: Int) {
        // A view whose layout params carry no margins is left unchanged. Assigning layoutParams
        // again makes the view request a new layout.
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = top
        layoutParams = params
    }

    /**
     * isFitsSystemWindows 为 true：状态栏为 statusBarColor 色，内容在状态栏下方；
     * 为 false：状态栏透明，内容延伸到状态栏下
     */
    fun setFullScreenImmersion(immersionBar: ImmersionBar?, context: Context, isStatusBarDarkFont: Boolean, isFitsSystemWindows: Boolean, statusBarColor: Int, isKeyboardEnable: Boolean) {
        if (immersionBar == null) return
        var bar = immersionBar.statusBarDarkFont(isStatusBarDarkFont, 0.2f)
            .keyboardEnable(isKeyboardEnable)
            .fitsSystemWindows(isFitsSystemWindows)
        // statusBarColor is used only when content sits below the bar. Otherwise the bar is made
        // transparent and the colour is ignored.
        bar = if (isFitsSystemWindows) bar.statusBarColor(statusBarColor) else bar.transparentStatusBar()
        bar.init()
    }

    //--------软键盘----------

    fun hideInput(context: Context?) {
        val activity = context as? Activity ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // When no view has focus, the decor view's window token is used, so the keyboard of that
        // window can still be dismissed.
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    //--------金额----------

    /**
     * 金额显示：最多两位小数，去掉末尾的 0，例如 10.0 -> "10"，9.5 -> "9.5"，0.125 -> "0.13"
     */
    fun formatPrice(price: Number?): String {
        if (price == null) return "0"
        return try {
            // Going through toString keeps the decimal text of a Double, so 1.005 rounds half-up
            // to 1.01 and not by its binary value. toPlainString keeps 100 as "100" instead of
            // "1E+2". Text such as NaN throws and gives "0".
            BigDecimal(price.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
        } catch (e: Exception) {
            "0"
        }
    }

    fun getRMBTip(): String = "¥"

    fun formatPriceWithRmb(price: Number?): String = getRMBTip() + formatPrice(price)

    //--------文本----------

    /**
     * 以逗号分隔的图片地址拆成列表，去掉空项
     */
    fun getPhotoRealList(picture: String?): ArrayList<String> {
        val list = ArrayList<String>()
        if (picture.isNullOrEmpty()) return list
        // Each item is trimmed and blank items are dropped, so "a.jpg, ,b.jpg" gives [a.jpg,
        // b.jpg].
        picture.split(",").forEach {
            val item = it.trim()
            if (item.isNotEmpty()) list.add(item)
        }
        return list
    }

    /**
     * 名称用 "、" 连接，空名称跳过
     */
    fun getSplitStrKindName(list: List<KindInfoBean>?): String {
        if (list == null) return ""
        // Null and empty names are removed before joining, so no doubled "、" appears.
        return list.mapNotNull { it.name }.filter { it.isNotEmpty() }.joinToString("、")
    }

    /**
     * id 用 "," 连接，提交给服务器
     */
    fun getSplitStrKindId(list: List<KindInfoBean>?): String {
        if (list == null) return ""
        // No item is skipped here, so the id count always matches the list size.
        return list.joinToString(",") { it.id.toString() }
    }

    fun isPhoneNo(phone: String?): Boolean {
        if (phone.isNullOrEmpty()) return false
        // After trimming, the text must be exactly 11 digits: a 1, then a digit from 3 to 9, then
        // nine more digits. "13800000000" passes and "12800000000" fails.
        return Pattern.matches("^1[3-9]\\d{9}$", phone.trim())
    }

    /**
     * 日志用：URL 解码，失败时原样返回
     */
    fun decode(content: String?): String = StringUtil.decode(content)

    /**
     * 微信头像换成原图大小（最后一段尺寸改为 0）
     */
    fun getWxHeaderUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val index = url.lastIndexOf("/")
        // A URL with no slash, or one ending in a slash, is returned unchanged.
        if (index < 0 || index == url.length - 1) return url
        val size = url.substring(index + 1)
        // Only an all-digit last segment is replaced, so ".../132" becomes ".../0". A non-numeric
        // last segment leaves the URL as it is.
        return if (size.matches("\\d+".toRegex())) url.substring(0, index + 1) + "0" else url
    }

    /**
     * 姓名只显示第一个字，例如 "张三丰" -> "张**"
     */
    fun hideCardNameLast(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        // One star is added per remaining UTF-16 unit, so a one-character name comes back
        // unchanged.
        return name.substring(0, 1) + "*".repeat(name.length - 1)
    }

    /**
     * 证件号只显示前 4 位和后 4 位
     */
    fun hideCardNoMiddle(cardNo: String?): String {
        if (cardNo.isNullOrEmpty()) return ""
        if (cardNo.length <= 8) return cardNo
        // An 18-character number keeps 4 characters at each end with 10 stars between. Numbers of
        // 8 characters or fewer are shown in full.
        return cardNo.substring(0, 4) + "*".repeat(cardNo.length - 8) + cardNo.substring(cardNo.length - 4)
    }

    /**
     * 证件号隐藏后 4 位
     */
    fun hideCardNoLast(cardNo: String?): String {
        if (cardNo.isNullOrEmpty()) return ""
        // Numbers of 4 characters or fewer become all stars of the same length.
        if (cardNo.length <= 4) return "*".repeat(cardNo.length)
        return cardNo.substring(0, cardNo.length - 4) + "****"
    }

    fun copy(context: Context, content: String?, tip: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // Null content is copied as empty text. Nothing is shown when tip is null or empty.
        manager.primaryClip = ClipData.newPlainText("text", content ?: "")
        if (tip.isNullOrEmpty()) return
        // BaseActivity pages show the tip through their own showToast; any other context gets a
        // short Toast.
        if (context is BaseActivity) context.showToast(tip) else Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
    }

    //--------可点击的文字----------

    private fun clickSpan(eventType: String, objectId: Int, color: Int, isBold: Boolean): ClickableSpan {
        // Each click must pass the shared isFastClick gate before the event is posted.
        // updateDrawState applies the colour, removes the underline and sets fake bold every time
        // the span is drawn.
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (isFastClick()) return
                EventBusUtil.post(ClickLinkTextViewEvent(eventType, objectId))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
                ds.isFakeBoldText = isBold
            }
        }
    }

    private fun setLinkMovement(textView: TextView?) {
        if (textView == null) return
        // ClickableSpan clicks reach the span only through a movement method on the TextView. The
        // transparent highlight removes the coloured background shown on press.
        textView.movementMethod = LongClickAbleLinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    /**
     * 把 content 里出现的每个 ateStrs 标成 colorRes 色（isBold 时加粗）。ateIds 不为空时，
     * 点击第 i 个词发送 ClickLinkTextViewEvent(eventType, ateIds[i])，由发出事件的页面打开用户主页
     */
    fun putStrMultiAte(textView: TextView?, context: Context, ateStrs: Array<String>, ateIds: Array<Int>?, content: CharSequence?, eventType: String, colorRes: Int, isBold: Boolean = false): SpannableString {
        val text = content?.toString() ?: ""
        val spannable = SpannableString(text)
        val color = context.resources.getColor(colorRes)
        ateStrs.forEachIndexed { index, word ->
            if (word.isEmpty()) return@forEachIndexed
            // Every occurrence is marked, not only the first. The search resumes at the end of
            // each match, so matches never overlap: "aa" in "aaa" is marked once, at 0.
            var start = text.indexOf(word)
            while (start >= 0) {
                val end = start + word.length
                // A word with no id at the same index, because ateIds is shorter than ateStrs, is
                // coloured and bolded but not clickable.
                val id = ateIds?.getOrNull(index)
                if (id != null) {
                    spannable.setSpan(clickSpan(eventType, id, color, isBold), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (isBold) spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                start = text.indexOf(word, end)
            }
        }
        // The movement method is set whenever ids are given, even if no word matched. When ateIds
        // is null the TextView is left untouched.
        if (ateIds != null) setLinkMovement(textView)
        return spannable
    }

    /**
     * content 中第一个 keyWord 标色并可点击，点击发送 ClickLinkTextViewEvent(eventType, userId)
     */
    fun SingleKeyWordClickToUserInfo(textView: TextView?, context: Context, keyWord: String?, content: String?, colorRes: Int, nickname: String?, userId: Int, eventType: String): SpannableString {
        val text = content ?: ""
        val spannable = SpannableString(text)
        // An empty keyWord falls back to nickname. Only the first occurrence is linked, and the
        // movement method is set only when that occurrence is found.
        val word = if (keyWord.isNullOrEmpty()) nickname ?: "" else keyWord
        if (word.isEmpty()) return spannable
        val start = text.indexOf(word)
        if (start >= 0) {
            spannable.setSpan(clickSpan(eventType, userId, context.resources.getColor(colorRes), false), start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setLinkMovement(textView)
        }
        return spannable
    }

    /**
     * 文字里的网址标色并可点击，点击用浏览器打开
     */
    fun putUrlClick(textView: TextView?, context: Context, content: String?, colorRes: Int, eventType: String): SpannableString {
        val text = content ?: ""
        val spannable = SpannableString(text)
        val color = context.resources.getColor(colorRes)
        val matcher = Patterns.WEB_URL.matcher(text)
        var hasUrl = false
        while (matcher.find()) {
            val url = matcher.group()
            if (!url.startsWith("http", true) && !url.startsWith("www.", true)) continue
            hasUrl = true
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (isFastClick()) return
                    LogUtil.show("click url:$url  eventType:$eventType", "putUrlClick")
                    try {
                        val uri = Uri.parse(if (url.startsWith("http", true)) url else "http://$url")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = true
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (hasUrl) setLinkMovement(textView)
        return spannable
    }

    //--------输入限制----------

    /**
     * 过滤表情符号
     */
    fun getInputFilterEmoji(): InputFilter {
        val emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
        // If any character of the inserted text matches, the whole insertion is dropped, not just
        // that character. Returning null accepts the text as typed.
        return InputFilter { source, _, _, _, _, _ ->
            if (emoji.matcher(source).find()) "" else null
        }
    }

    /**
     * 密码只允许字母、数字和英文符号
     */
    fun getInputFilterPwd(): InputFilter {
        return InputFilter { source, start, end, _, _, _ ->
            val builder = StringBuilder()
            for (i in start until end) {
                val c = source[i]
                // Keeps printable ASCII from '!' to '~'; spaces and non-ASCII characters are
                // removed. Returning null when nothing was removed lets the original text through
                // unchanged.
                if (c.toInt() in 0x21..0x7E) builder.append(c)
            }
            if (builder.length == end - start) null else builder.toString()
        }
    }

    fun setLengthInputFilter(editText: EditText?, maxLength: Int) {
        // Assigning filters replaces every filter already on the field, including an emoji filter
        // set earlier.
        editText?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setInputFilterEmoji(editText: EditText?, maxLength: Int) {
        editText?.filters = arrayOf(getInputFilterEmoji(), InputFilter.LengthFilter(maxLength))
    }

    /**
     * 整数输入（如金额），不能以 0 开头
     */
    fun setNumberEdittext(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // A 0 typed as the first character of an empty field is refused. The length filter runs as
        // the second filter.
        editText.filters = arrayOf(InputFilter { source, _, _, dest, dstart, _ ->
            if (dstart == 0 && dest.isEmpty() && source.startsWith("0")) "" else null
        }, InputFilter.LengthFilter(maxLength))
    }

    /**
     * 数字输入（如验证码），可以以 0 开头
     */
    fun setNumberEditNoLimit(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /**
     * 小数输入，最多两位小数
     */
    fun setFloatEdittext(editText: EditText?, maxLength: Int) {
        if (editText == null) return
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Rebuilds the text as it would be after the edit and refuses the whole change unless the
        // result is digits with at most one dot and two decimals. "12.34", ".5" and "3." pass,
        // while "12.345" and "1.2.3" are refused.
        editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
            if (result.isEmpty() || result.matches("^\\d*(\\.\\d{0,2})?$".toRegex())) null else ""
        }, InputFilter.LengthFilter(maxLength))
    }

    //--------设备----------

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getPhoneIMEI(): String {
        // If the read throws, for example without the phone-state permission, or the manager is
        // missing, an empty string is returned.
        return try {
            val manager = App.instance().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            @Suppress("DEPRECATION")
            manager?.deviceId ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        return try {
            // A null id is returned as an empty string.
            Settings.Secure.getString(App.instance().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 应用市场的本应用页面（去评分）
     */
    fun goToMarket(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            if (context is BaseActivity) context.showToast("未安装应用市场") else Toast.makeText(context, "未安装应用市场", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 打开拨号界面并填好号码（不直接拨出）
     */
    fun callPhoneToActivity(context: Context, phone: String) {
        try {
            // ACTION_DIAL only fills in the dialer, so no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //--------媒体与数据----------

    /**
     * 本地视频时长（毫秒，ChatActivityCustom 再除以 1000 得秒），读不到为 0
     */
    fun getLocalVideoDuration(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // Missing duration metadata gives 0. Non-numeric metadata makes toLong throw, and the
            // catch also returns 0.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
            duration.toInt()
        } catch (e: Exception) {
            0
        } finally {
            try {
                // The retriever is released on every path, and errors from release are ignored so
                // the result already chosen is returned.
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 把视图画成位图（未测量过的视图按内容大小测量）
     */
    fun loadBitmapFromView(view: View): Bitmap {
        var width = view.width
        var height = view.height
        if (width <= 0 || height <= 0) {
            val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // UNSPECIFIED lets the view take its natural size. layout then places it at 0,0 so it
            // has bounds to draw into.
            view.measure(spec, spec)
            width = view.measuredWidth
            height = view.measuredHeight
            view.layout(0, 0, width, height)
        }
        // Sizes are clamped to at least 1 because a bitmap cannot have zero width or height. The
        // white fill gives transparent parts of the view a white background.
        val bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 聊天消息里的扩展 JSON，不是 JSON 对象或解析失败时为 null
     */
    fun getChatExtBean(content: String?): ChatInfoExtBean? {
        // Only text that starts with "{" after trimming is handed to Gson, so plain chat text
        // returns null without throwing.
        if (content.isNullOrEmpty() || !content.trim().startsWith("{")) return null
        return try {
            Gson().fromJson(content, ChatInfoExtBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * WebSocket 推送消息 {status,msg,data}，解析失败为 null
     */
    fun getWebSocketBean(message: String?): BaseResponse<JPushBean>? {
        if (message.isNullOrEmpty() || !message.trim().startsWith("{")) return null
        return try {
            // The TypeToken carries the full generic type, so data is parsed as JPushBean rather
            // than as a generic map.
            Gson().fromJson<BaseResponse<JPushBean>>(message, object : TypeToken<BaseResponse<JPushBean>>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("getWebSocketBean error:${e.message}", "WebSocketUtil")
            null
        }
    }
}
