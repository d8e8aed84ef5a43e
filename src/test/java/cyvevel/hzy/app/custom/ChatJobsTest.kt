package cyvevel.hzy.app.custom

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.gift.GiftDialogFragment
import cyvevel.hzy.app.mine.CardRenzTipDialogFragment
import cyvevel.hzy.app.mine.QianbaoActivity2
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.websocket.WebSocketUtil
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.basbean.LoginInfoBean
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
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Private messages: the conversation list, a chat's history, sending text and its gates, the live push, a gift. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    private class Account(val id: Int, val token: String, val phone: String) {
        val name get() = "用户$id"
    }

    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun closeSocket() {
        WebSocketUtil.getInstance().closeConnect()
    }

    // ------------------------------------------------------------------ set-up through the server

    private fun newAccount(): Account {
        val phone = "15" + (100000000 + kotlin.random.Random.nextInt(900000000))
        val api = HttpClient.create()
        api.sendCode(phone, 2).toBlocking().first()
        val login = api.register(phone, TestServer.lastCode(phone), "secret1").toBlocking().first().data
        return Account(login.userId, login.token, phone)
    }

    /** A call to the server as another user (the other side of the chat), with that user's token. */
    private fun postAs(a: Account?, path: String, vararg form: Pair<String, Any>): JsonObject {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second.toString()) } }.build()
        val url = if (path.startsWith("/")) "http://127.0.0.1:${TestServer.port}$path" else System.getProperty("app.server") + path
        val request = Request.Builder().url(url).header("token_kh", a?.token ?: "").post(body).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser().parse(it.body()!!.string()).asJsonObject }
    }

    private fun send(from: Account, to: Account, text: String) =
        assertEquals(0, postAs(from, "privateLetter/sendPrivateLetter", "receiveUserId" to to.id, "msgType" to 1, "content" to text)["status"].asInt)

    /** The payment platform's confirmation of the order the app's payment call answered. */
    private fun pay(orderReply: String) {
        val orderNo = Regex("out_trade_no=([^&]+)").find(orderReply)!!.groupValues[1]
        assertEquals(0, postAs(null, "/pay/notify", "orderNo" to orderNo)["status"].asInt)
    }

    /** Stores a login the way LoginUtil.setLoginInfo does, with the about-me texts filled in. */
    private fun logIn(a: Account, info: LoginInfoBean? = null) {
        setToken(ctx, info?.token ?: a.token)
        setUserId(ctx, a.id)
        setPhone(ctx, a.phone)
        setIsCardRenzheng(ctx, info?.isAuthenticationIdentity ?: 0)
        setIsHasBaseInfo(ctx, 1)
        setUserSign(ctx, "sign")
        setUserHeartTa(ctx, "ta")
        setUserEmotionalView(ctx, "view")
        setUserHobbiesText(ctx, "hobbies")
    }

    /** Fills in a's profile on the server (base info and the four about-me texts): a complete account. */
    private fun completeProfile(a: Account) {
        setToken(ctx, a.token)
        val api = HttpClient.create()
        api.updateUserBaseInfo(a.id, "", 2, "1996-03-01", "165", "本科", "IT", "10-20万", "未婚", "",
            "否", "否", "是", "否", "否", "上海市", "", "", "", "").toBlocking().first()
        api.updateInfoGuanyuwo(a.id, "sign").toBlocking().first()
        api.updateInfoXingquaihao(a.id, "hobbies").toBlocking().first()
        api.updateInfoGanqingguan(a.id, "view").toBlocking().first()
        api.updateInfoXinyideta(a.id, "ta").toBlocking().first()
    }

    /** Logs in as a, paid and verified by real name on the server, with 60 coins in the wallet. */
    private fun logInVerifiedWithCoins(a: Account) {
        logIn(a)
        val api = HttpClient.create()
        pay(api.payShimingrz(0).toBlocking().first().data)
        assertEquals(0, api.shimingRz("张三", "110101199003071234").toBlocking().first().status)
        pay(api.chongzhiHunbi(11, 0).toBlocking().first().data)
        logIn(a, api.loginByPwdPhone(a.phone, "secret1").toBlocking().first().data)
    }

    /** The messages of the chat between the logged-in user and other, as the server holds them. */
    private fun serverHistory(other: Account) =
        HttpClient.create().chatJiluList(other.id.toString(), 1, 20).toBlocking().first().data.list

    // ------------------------------------------------------------------ screens

    private fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Opens the chat with other as the app does (ChatActivityCustom's extras), once its header shows the partner. */
    private fun openChat(other: Account): ChatActivityCustom {
        val intent = Intent(ctx, ChatActivityCustom::class.java).putExtra("nameTitle", "").putExtra("conversationId", other.id.toString())
        val chat = Robolectric.buildActivity(ChatActivityCustom::class.java, intent).setup().get()
        waitUntil { Screen.texts(chat).contains(other.name) && chat.mList.isNotEmpty() }
        return chat
    }

    private fun type(chat: ChatActivityCustom, text: String) {
        TestServer.idleFor(600) // AppUtil.isFastClick: taps closer than 500 ms are dropped
        chat.findViewById<EditText>(R.id.chat_edit).setText(text)
    }

    private fun latestToast(): String {
        val view = ShadowToast.getLatestToast().view!!
        return allViews(view).filterIsInstance<TextView>().joinToString(" ") { it.text.toString() }
    }

    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    private fun rowWithText(recycler: RecyclerView, text: String): View? =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { row -> allViews(row).any { it is TextView && it.text.toString() == text } }

    // ------------------------------------------------------------------ tests

    @Test
    fun theMessagesTabListsTheConversationAndATapOpensItsChat() {
        val me = newAccount()
        val her = newAccount()
        send(her, me, "在吗？")
        completeProfile(me)
        logIn(me)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        waitUntil { Screen.texts(main).containsAll(listOf(her.name, "在吗？")) }

        val page = main.findViewById<ViewPager>(R.id.viewpager)
        val list = allViews(page).filterIsInstance<RecyclerView>().first { rowWithText(it, her.name) != null }
        rowWithText(list, her.name)!!.performClick()
        var started: Intent? = null
        waitUntil { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(ChatActivityCustom::class.java.name, started!!.component!!.className)
        assertEquals(her.id.toString(), started!!.getStringExtra("conversationId"))
    }

    @Test
    fun aChatShowsItsHistoryOldestFirstUnderThePartnersName() {
        val me = newAccount()
        val her = newAccount()
        send(me, her, "你好")
        send(her, me, "你好呀，很高兴认识你")
        logIn(me)
        val chat = openChat(her)
        waitUntil { chat.mList.size == 2 }
        assertEquals(listOf("你好", "你好呀，很高兴认识你"), chat.mList.map { it.content })
        assertEquals(listOf(me.id, her.id), chat.mList.map { it.sendUserId })
        TestServer.idleFor(200)
        assertTrue(Screen.texts(chat).containsAll(listOf(her.name, "你好", "你好呀，很高兴认识你")))
    }

    @Test
    fun aUserWithoutRealNameVerificationIsAskedToVerifyAndNothingIsSent() {
        val me = newAccount()
        val her = newAccount()
        logIn(me)
        val chat = openChat(her)
        type(chat, "你好")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        TestServer.idleFor(500)
        val dialog = chat.supportFragmentManager.findFragmentByTag(CardRenzTipDialogFragment::class.java.name) as CardRenzTipDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(Screen.texts(chat).contains("完成认证开启聊天"))
        assertEquals("你好", chat.findViewById<EditText>(R.id.chat_edit).text.toString())
        assertTrue(serverHistory(her).isEmpty())
    }

    @Test
    fun aVerifiedUserSendsTextWhichTheServerHoldsThenWaitsForAReply() {
        val me = newAccount()
        val her = newAccount()
        logInVerifiedWithCoins(me)
        // Not friends: the chat asks for a super like first; this one is already sent.
        assertEquals(0, HttpClient.create().chaojiXihuanByHunbi(her.id).toBlocking().first().status)
        val chat = openChat(her)

        type(chat, "")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        assertEquals(ctx.getString(R.string.chat_fasong_tip_text), latestToast())

        type(chat, "很高兴认识你")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        waitUntil { serverHistory(her).isNotEmpty() }
        assertEquals(listOf("很高兴认识你"), serverHistory(her).map { it.content })
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edit).text.toString())
        waitUntil { chat.mList.any { it.content == "很高兴认识你" && it.messageStatus == 0 && it.id > 0 } }

        // A non-friend may send one message, then waits for a reply.
        type(chat, "在吗")
        chat.findViewById<View>(R.id.fasong_sixin).performClick()
        TestServer.idleFor(500)
        assertEquals("为避免打扰，等待对方回复或互喜后可恢复正常聊天", latestToast())
        assertEquals(1, serverHistory(her).size)
    }

    @Test
    fun aMessagePushedOverThePrivateLetterSocketReachesTheOpenChatAndIsMarkedRead() {
        val me = newAccount()
        val her = newAccount()
        logIn(me)
        val chat = openChat(her)
        waitUntil { WebSocketUtil.getInstance().client?.isOpen == true }
        TestServer.idleFor(300)
        send(her, me, "今晚有空吗")
        waitUntil { chat.mList.any { it.content == "今晚有空吗" && it.sendUserId == her.id } }
        TestServer.idleFor(200)
        assertTrue(Screen.texts(chat).contains("今晚有空吗"))
        waitUntil { serverHistory(her).single { it.content == "今晚有空吗" }.isRead == 1 }
    }

    @Test
    fun aGiftCostingMoreThanTheBalanceSendsTheUserToTheWallet() {
        val me = newAccount()
        val her = newAccount()
        logInVerifiedWithCoins(me) // 60 coins
        val chat = openChat(her)
        chat.findViewById<View>(R.id.add_img).performClick()
        val actions = chat.findViewById<ViewGroup>(R.id.fl_action)
        val label = ctx.getString(R.string.chat_action_biaoda_haogan)
        waitUntil { allViews(actions).filterIsInstance<RecyclerView>().any { rowWithText(it, label) != null } }
        TestServer.idleFor(600)
        allViews(actions).filterIsInstance<RecyclerView>().firstNotNullOf { rowWithText(it, label) }.performClick()

        val tag = GiftDialogFragment::class.java.name
        waitUntil { (chat.supportFragmentManager.findFragmentByTag(tag) as? GiftDialogFragment)?.goldNum == 60 }
        val gift = chat.supportFragmentManager.findFragmentByTag(tag) as GiftDialogFragment
        val gifts = gift.view!!.findViewById<RecyclerView>(R.id.recycler_view_gift)
        waitUntil { rowWithText(gifts, "爱心") != null }
        rowWithText(gifts, "爱心")!!.performClick() // 10 coins each
        repeat(6) { gift.view!!.findViewById<View>(R.id.jia_img).performClick() }
        assertEquals("7", gift.view!!.findViewById<TextView>(R.id.num_text).text.toString())
        TestServer.idleFor(600)
        gift.view!!.findViewById<View>(R.id.fasong).performClick()

        assertEquals("婚币不足，请先充值", latestToast())
        assertEquals(QianbaoActivity2::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        assertEquals(60.0, HttpClient.create().giftList().toBlocking().first().data.currencyBalance, 0.0)
    }
}
