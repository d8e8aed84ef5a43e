package cyvevel.hzy.app.testsupport

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.UploadInfoActivity
import hzy.app.networklibrary.base.API
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.setIsCardRenzheng
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserEmotionalView
import hzy.app.networklibrary.util.setUserHeartTa
import hzy.app.networklibrary.util.setUserHobbiesText
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setUserSign
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.random.Random

/** A user of the server stand-in, registered through the app's API (password secret1). */
class Account(val id: Int, val token: String, val phone: String) {
    /** The nickname the server gives a new user. */
    val name get() = "用户$id"
}

val ctx: Application get() = RuntimeEnvironment.getApplication()

/** The app's own Retrofit API, with the stored token. */
val api: API get() = HttpClient.create()

fun newPhone() = "15" + Random.nextInt(100000000, 999999999)

/** Registers a new user as the register screen does; the login is not stored. */
fun newAccount(phone: String = newPhone()): Account {
    TestServer.start()
    api.sendCode(phone, 0).toBlocking().first()
    val login = api.register(phone, TestServer.lastCode(phone), "secret1").toBlocking().first().data
    return Account(login.userId, login.token, phone)
}

/** Fills in a's profile on the server (the base-info form and, unless told not to, the four about-me texts). */
fun completeProfile(a: Account, sex: Int = 2, aboutMe: Boolean = true) {
    setToken(ctx, a.token)
    val r = api.updateUserBaseInfo(a.id, "", sex, "1996-03-01", "165", "本科", "IT", "10-20万", "", "未婚", "",
        "否", "否", "是", "否", "否", "上海市", "", "", "", "", "").toBlocking().first()
    assertEquals(r.msg, 0, r.status)
    if (!aboutMe) return
    api.updateInfoGuanyuwo(a.id, "about me").toBlocking().first()
    api.updateInfoXingquaihao(a.id, "reading").toBlocking().first()
    api.updateInfoGanqingguan(a.id, "honest").toBlocking().first()
    api.updateInfoXinyideta(a.id, "kind").toBlocking().first()
}

/** Logs a in by password and stores the reply as LoginUtil.setLoginInfo does. */
fun logIn(a: Account): LoginInfoBean {
    val info = api.loginByPwdPhone(a.phone, "secret1").toBlocking().first().data
    setToken(ctx, info.token ?: "")
    setUserId(ctx, info.userId)
    setPhone(ctx, info.phone ?: "")
    setIsCardRenzheng(ctx, info.isAuthenticationIdentity)
    setIsHasBaseInfo(ctx, info.isBaseInfoPerfect)
    setUserSign(ctx, info.sign ?: "")
    setUserHeartTa(ctx, info.heartTa ?: "")
    setUserEmotionalView(ctx, info.emotionalView ?: "")
    setUserHobbiesText(ctx, info.hobbiesText ?: "")
    return info
}

/** A complete account (profile and about-me texts), logged in. */
fun loggedInUser(): Account = newAccount().also { completeProfile(it); logIn(it) }

/** A complete account, logged in, whose real name has passed, its fee paid as a user pays (the app's payment call, then the payment platform). */
fun realNamedUser(): Account {
    val a = loggedInUser()
    pay(api.payShimingrz(0).toBlocking().first().data)
    assertEquals(0, api.shimingRz("张三", "110101199003071234").toBlocking().first().status)
    logIn(a) // the stored login now says verified
    return a
}

/** A call to the server as a (or as nobody), outside the app: another user's side, or the back office. */
fun postAs(a: Account?, path: String, vararg form: Pair<String, Any>): JsonObject {
    val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
    val url = if (path.startsWith("/")) "http://127.0.0.1:${TestServer.port}$path" else System.getProperty("app.server") + path
    val request = Request.Builder().url(url).header("token_kh", a?.token ?: "").post(body).build()
    OkHttpClient().newCall(request).execute().use { return JsonParser().parse(it.body()!!.string()).asJsonObject }
}

/** Publishes a text moment as a (or as the user logged in) through the app's API; its id on the server. */
fun post(text: String, a: Account? = null): Int {
    if (a != null) setToken(ctx, a.token)
    val r = api.fabuPhoto(text, text, "").toBlocking().first()
    assertEquals(r.msg, 0, r.status)
    return api.photoList(0, 1).toBlocking().first().data.list.first { it.content == text }.id
}

/** Publishes a video as author through the app's API; its id on the server. */
fun postVideo(title: String, author: Account): Int {
    setToken(ctx, author.token)
    api.fabuVod(title, title, "", "http://127.0.0.1/v.mp4", 10L).toBlocking().first()
    return api.vodList(0, 1).toBlocking().first().data.list.first { it.content == title }.id
}

/** The order number of the app's latest payment reply, from the request log (LogUtil.DEBUG on). */
fun lastOrder(): String = ShadowLog.getLogs().mapNotNull { Regex("SO\\d{14,}").find(it.msg)?.value }.last()

/** The payment platform's confirmation (POST /pay/notify) of the order in an app payment call's reply. */
fun pay(orderReply: String) {
    val orderNo = Regex("out_trade_no=([^&]+)").find(orderReply)?.groupValues?.get(1) ?: orderReply
    assertEquals(0, postAs(null, "/pay/notify", "orderNo" to orderNo)["status"].asInt)
}

/**
 * Makes the logged-in user a VIP as a user becomes one: the app's order for the first package of the
 * VIP screen's list (1 ordinary, 2 search), the payment platform's confirmation, and the flags that
 * MainActivity reads from the server on start (it closes the screens open before it).
 */
fun becomeVip(list: Int = 1) {
    val vip = api.vipKindList(list).toBlocking().first().data.first()
    pay(api.chongzhiVip(vip.id, 0).toBlocking().first().data)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup()
    TestServer.idleUntil { (if (list == 1) getVipStatusTequan(ctx) else getVipStatusSearch(ctx)) == 1 }
    main.pause().stop().destroy()
}

/** A tap as a user makes it (on a view, or on a row of a list view): past the app's 500 ms double-tap guard (AppUtil.isFastClick). Returns the toast it shows. */
fun tap(v: View): String {
    TestServer.idleFor(550)
    ShadowToast.reset()
    (v.parent as? AdapterView<*>)?.let { it.performItemClick(v, it.firstVisiblePosition + it.indexOfChild(v), 0) } ?: v.performClick()
    TestServer.idleFor(50)
    return toast()
}

/** The text of the latest toast ("" when none showed). */
fun toast(): String = ShadowToast.getLatestToast()?.view?.let { v ->
    allViews(v).filterIsInstance<TextView>().joinToString(" ") { it.text.toString() }.trim()
} ?: ""

fun allViews(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

/** The row of a RecyclerView under root with a text that contains this one, once it shows. */
fun row(root: View, text: String): View {
    TestServer.idleUntil { rowShowing(root, text) != null }
    return rowShowing(root, text)!!
}

fun row(screen: Activity, text: String) = row(screen.window.decorView, text)

/** The view of that id under activity that is showing. */
fun shown(activity: Activity, id: Int): View? = allViews(activity.window.decorView).firstOrNull { it.id == id && it.isShown }

/** The bytes the stand-in serves at url. */
fun served(url: String): ByteArray = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }

/** A small PNG picture in the cache, as a picker hands one back. */
fun picture(name: String) = File(ctx.cacheDir, name).apply {
    outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** a and b follow each other: friends, who chat freely. */
fun friends(a: Account, b: Account) {
    assertEquals(0, postAs(a, "user/care", "hisId" to b.id)["status"].asInt)
    assertEquals(0, postAs(b, "user/care", "hisId" to a.id)["status"].asInt)
}

/** A screen recording of these bytes, as the recording service reports it to the open forms. */
fun screenRecording(name: String, bytes: ByteArray): File {
    val recording = File(ctx.filesDir, name).apply { writeBytes(bytes) }
    EventBus.getDefault().post(UploadInfoActivity.RefreshLupingInfoEvent().apply { filePath = recording.path })
    return recording
}

/** The row of a RecyclerView under root with a text that contains this one. */
fun rowShowing(root: View, text: String): View? = allViews(root)
    .firstOrNull { it is TextView && it.text.toString().contains(text) }
    ?.let { var v: View = it; while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View; v.takeIf { v.parent is RecyclerView } }

/** The intent of the next screen that from started, which must be a T. */
inline fun <reified T : Activity> nextIntent(from: Activity): Intent {
    var intent: Intent? = null
    TestServer.idleUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
    assertEquals(T::class.java.name, intent!!.component!!.className)
    return intent!!
}

/** Builds the next screen that from started, which must be a T. */
inline fun <reified T : Activity> next(from: Activity): T = open(T::class.java, nextIntent<T>(from))

/** The screens open() built and closeScreens() has not closed. */
private val openScreens = mutableListOf<ActivityController<out Activity>>()

/** Builds a screen and shows it, as the system starts one. */
fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(ctx, cls)): T =
    Robolectric.buildActivity(cls, intent).setup().also { openScreens += it }.get()

/** Closes the screens that earlier tests left open, newest first: their own onDestroy unregisters them (EventBus). */
fun closeScreens() {
    openScreens.asReversed().forEach { it.pause().stop().destroy() }
    openScreens.clear()
}

/** Forgets the screens that activity started on its own. */
fun drain(activity: Activity) {
    while (shadowOf(activity).nextStartedActivity != null) Unit
}

/** Confirms the AppTipDialogFragment showing over activity, after checking its message. */
fun confirmTip(activity: FragmentActivity, message: String) {
    val dialog = activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as DialogFragment
    assertEquals(message, dialog.view!!.findViewById<TextView>(R.id.content_text).text.toString())
    tap(dialog.view!!.findViewById(R.id.confirm_text))
}

/** MainActivity as the app starts it, settled, its bottom bar (the first tab_layout of its layout) on tab when given. */
fun mainActivity(tab: Int? = null): MainActivity {
    val main = open(MainActivity::class.java)
    TestServer.idleFor(300)
    drain(main)
    if (tab != null) main.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
    return main
}
