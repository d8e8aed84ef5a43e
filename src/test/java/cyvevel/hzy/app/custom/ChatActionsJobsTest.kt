/*
 * Robolectric tests of the private-chat screen, each opened with a fresh partner through openChat.
 * Each test drives one action from the + panel, the voice button, the send button or the settings
 * screen. It then checks the server's side: the partner's letter history, the wallet balance, gift
 * or match records. Last, it waits for the chat to show the result. Partners from partner() get a
 * head photo and sex 1 first. Tests that depend on server pushes call waitForSocket before the
 * other side acts. setUp starts the server and grants chat permissions; the teardown closes the
 * shared socket and the screens.
 */
package cyvevel.hzy.app.custom

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.google.gson.Gson
import cyvevel.hzy.app.R
import cyvevel.hzy.app.gift.GiftDialogFragment
import cyvevel.hzy.app.mine.BangwoyueInfoActivity
import cyvevel.hzy.app.mine.FasongCjxhTipDialogFragment
import cyvevel.hzy.app.mine.InputWxNoTipDialogFragment
import cyvevel.hzy.app.setting.YijianfankuiActivity
import cyvevel.hzy.app.testsupport.Account
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.friends
import cyvevel.hzy.app.testsupport.grantChatPermissions
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.loggedInVerifiedWithCoins
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.openChat
import cyvevel.hzy.app.testsupport.pay
import cyvevel.hzy.app.testsupport.picture
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.send
import cyvevel.hzy.app.testsupport.served
import cyvevel.hzy.app.testsupport.serverHistory
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.tapPanel
import cyvevel.hzy.app.testsupport.toast
import cyvevel.hzy.app.testsupport.type
import cyvevel.hzy.app.websocket.WebSocketUtil
import hzy.app.baidumaplibrary.SearchAddressActivity
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Private messages: the chat's + panel (picture and video, location, gift, WeChat exchange, 帮我约她), a voice note, read marks, the super like and the chat settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi") // a phone: the open panel, as tall as the keyboard (802 px until one is measured), leaves room for the chat
class ChatActionsJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
        grantChatPermissions()
    }

    @After
    fun closeSocketAndScreens() {
        // WebSocketUtil is a single shared instance, so its connection is closed after each test.
        WebSocketUtil.getInstance().closeConnect()
        closeScreens()
    }

    /**
     * A getter, so the port is read after TestServer.start has set it.
     */
    private val photoUrl get() = "http://127.0.0.1:${TestServer.port}/files/head.png"

    /** A new user with a photo of her own (sex 1), to whom the panel offers 交换微信 and 帮我约她. */
    private fun partner(): Account = newAccount().also {
        // The update must succeed with status 0 before the partner is used.
        assertEquals(0, postAs(it, "user/update_info", "id" to it.id, "headIcon" to photoUrl, "sex" to 1)["status"].asInt)
    }

    /** The read marks (未读/已读) shown under my own letters. */
    private fun readMarks(chat: ChatActivityCustom) = allViews(chat.findViewById(R.id.recycler_view))
        .filter { it.id == R.id.isread_tip_chat_right && it.isShown }.map { (it as TextView).text.toString() }

    /** Waits for the chat's private-letter socket: what the server pushes before it opens is lost. */
    private fun waitForSocket() {
        // Waits until the socket is open, then 300 ms more so the connection settles before
        // anything is pushed.
        TestServer.idleUntil { WebSocketUtil.getInstance().client?.isOpen == true }
        TestServer.idleFor(300)
    }

    @Test
    fun aPictureAndAVideoPickedTogetherAndALocationFromThePanelAreStoredAndShown() {
        val her = newAccount()
        val me = loggedInVerifiedWithCoins()
        friends(me, her)
        val chat = openChat(her)

        tapPanel(chat, ctx.getString(R.string.chat_action_tupian))
        val picker = shadowOf(chat).nextStartedActivityForResult
        val photo = picture("chat.png")
        // 256 bytes that are later compared with what the server serves; the length comes from the
        // duration registered next.
        val video = File(ctx.cacheDir, "chat.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000") // a 5 s video
        // Two items in one ClipData make the result a multi-pick: one picture and one video.
        val picked = ClipData.newRawUri("", Uri.fromFile(photo)).apply { addItem(ClipData.Item(Uri.fromFile(video))) }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // msgType 2 is the picture and 3 the video, as the checks below read them.
        TestServer.idleUntil { serverHistory(her).map { it.msgType }.containsAll(listOf(2, 3)) }
        assertArrayEquals(photo.readBytes(), served(serverHistory(her).single { it.msgType == 2 }.content))
        val sent = AppUtil.getChatExtBean(serverHistory(her).single { it.msgType == 3 }.content)!!
        assertArrayEquals(video.readBytes(), served(sent.content))
        // The registered 5000 ms duration arrives as 5 seconds.
        assertEquals(5, sent.seconds)
        // Both media rows must reach messageStatus 0 in the chat's list before their views are
        // checked.
        TestServer.idleUntil { chat.mList.count { it.msgType in 2..3 && it.messageStatus == 0 } == 2 }
        val rows = { allViews(chat.findViewById(R.id.recycler_view)).filter { it.isShown }.map { it.id } }
        TestServer.idleUntil { rows().containsAll(listOf(R.id.photo_chat, R.id.vod_chat_img)) }

        // The address search lists the districts that match; picking one sends it.
        tapPanel(chat, ctx.getString(R.string.chat_action_weizhi))
        val search = next<SearchAddressActivity>(chat)
        // Typing the district starts the search; the first result row is tapped, which finishes
        // the search screen.
        search.findViewById<EditText>(R.id.search_edit).setText("东城区")
        val list = search.findViewById<ListView>(R.id.address_list)
        TestServer.idleUntil { list.childCount > 0 }
        tap(list.getChildAt(0))
        assertTrue(search.isFinishing)
        TestServer.idleUntil { serverHistory(her).any { it.msgType == 5 } }
        val address = AppUtil.getChatExtBean(serverHistory(her).single { it.msgType == 5 }.content)!!.addressInfo
        // A msgType 5 letter carries the chosen place's name and full address.
        assertEquals("东城区" to "北京市东城区", address.addressName to address.address)
        TestServer.idleUntil { Screen.texts(chat).containsAll(listOf("东城区", "北京市东城区")) }
    }

    @Test
    fun aVoiceNoteHeldForThreeSecondsIsStoredAndShownWithItsLength() {
        val her = newAccount()
        val me = loggedInVerifiedWithCoins()
        friends(me, her)
        val chat = openChat(her)
        tap(chat.findViewById(R.id.yuyin_img))
        val button = chat.findViewById<AudioRecorderButton>(R.id.voice_text)
        assertTrue(button.isShown)

        // Pressing starts recording into mFile; the test writes known bytes into that file through
        // reflection before the release.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // What the microphone hears goes into the file the button records to.
        val spoken = ByteArray(512) { (it * 7).toByte() }
        (AudioRecorderButton::class.java.getDeclaredField("mFile").apply { isAccessible = true }.get(button) as File).writeBytes(spoken)
        // Three seconds on the main looper and an up event at 3000 ms give a 3-second note, shown
        // as 3″.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10f, 10f, 0))

        TestServer.idleUntil { serverHistory(her).any { it.msgType == 4 } }
        // single() holds because the voice note is the only letter in this chat.
        val note = AppUtil.getChatExtBean(serverHistory(her).single().content)!!
        assertEquals(3, note.seconds)
        assertArrayEquals(spoken, served(note.content))
        TestServer.idleUntil { Screen.texts(chat).contains("3\u2033") }
    }

    @Test
    fun withTheSearchVipMyLetterShowsUnreadUntilThePartnerOpensTheChat() {
        val her = newAccount()
        val me = loggedInUser()
        send(me, her, "周末有空吗")
        becomeVip(2)
        val chat = openChat(her)
        waitForSocket()
        // My letter starts with one mark, 未读.
        TestServer.idleUntil { readMarks(chat) == listOf("未读") }

        // She opens the chat: her app loads the history, which marks my letter read and tells my socket.
        postAs(her, "privateLetter/getChattingRecordsList", "receiveUserId" to me.id, "page" to 1, "limit" to 10)
        TestServer.idleUntil { readMarks(chat) == listOf("已读") }
        // Her history load must also set isRead to 1 on the stored letter.
        assertEquals(1, serverHistory(her).single().isRead)
    }

    @Test
    fun aSuperLikePaidWithCoinsTakesThemFromTheWalletAndSendsItsLetter() {
        val her = newAccount()
        val me = loggedInVerifiedWithCoins() // 100 coins
        val chat = openChat(her)
        // Not friends: sending asks for a super like first.
        type(chat, "你好")
        // We are not friends, so sending opens the super-like dialog instead of sending the text.
        tap(chat.findViewById(R.id.fasong_sixin))
        TestServer.idleUntil { chat.supportFragmentManager.fragments.any { it is FasongCjxhTipDialogFragment } }
        val dialog = chat.supportFragmentManager.fragments.filterIsInstance<FasongCjxhTipDialogFragment>().single()
        dialog.view!!.findViewById<EditText>(R.id.content_edit).setText("很想认识你")
        tap(dialog.view!!.findViewById(R.id.confirm_hunbi_text))

        TestServer.idleUntil { serverHistory(her).isNotEmpty() }
        val letter = AppUtil.getChatExtBean(serverHistory(her).single().content)!!
        // The super like sends a msgType 6 letter carrying the dialog's text, not the text typed
        // in the chat.
        assertEquals(6 to "很想认识你", letter.msgType to letter.content)
        // 100 coins before and 90 after: the super like costs 10.
        assertEquals(90.0, api.userInfo(me.id).toBlocking().first().data.walletInfo.balance, 0.0)
        TestServer.idleUntil { Screen.texts(chat).contains("很想认识你") }
    }

    @Test
    fun aGiftAfterAPaidTopUpLowersTheBalanceAndReachesThePartnersList() {
        val her = newAccount()
        val me = loggedInUser() // 40 coins
        // 40 coins plus a 60-coin top-up gives the 100 the gift dialog must show.
        pay(api.chongzhiHunbi(11, 0).toBlocking().first().data) // 60 more
        val chat = openChat(her)
        tapPanel(chat, ctx.getString(R.string.chat_action_biaoda_haogan))

        val tag = GiftDialogFragment::class.java.name
        // Waiting for goldNum 100 makes sure the top-up has reached the dialog before a gift is
        // picked.
        TestServer.idleUntil { (chat.supportFragmentManager.findFragmentByTag(tag) as? GiftDialogFragment)?.goldNum == 100 }
        val gift = chat.supportFragmentManager.findFragmentByTag(tag) as GiftDialogFragment
        TestServer.idleUntil { rowShowing(gift.view!!, "爱心") != null }
        tap(rowShowing(gift.view!!, "爱心")!!) // 10 coins
        tap(gift.view!!.findViewById(R.id.fasong))
        TestServer.idleUntil { toast() == "礼物已赠送" }

        // 100 minus the 10-coin 爱心 leaves 90.
        assertEquals(90.0, api.userInfo(me.id).toBlocking().first().data.walletInfo.balance, 0.0)
        // Her received-gift list must hold exactly one entry, naming the gift and me as sender.
        val received = postAs(her, "gift/receive_gift_list", "page" to 1, "limit" to 10)["data"].asJsonObject["list"].asJsonArray.single().asJsonObject
        assertEquals("爱心" to me.id, received["name"].asString to received["userId"].asInt)
        TestServer.idleUntil { Screen.texts(chat).contains("送了 爱心") }
    }

    @Test
    fun aSearchVipAsksToExchangeWeChatAndSeesThePartnersNumberOnceSheAgrees() {
        val her = partner()
        val me = loggedInVerifiedWithCoins()
        // Head photo, real-person review, search VIP and friendship are all set first, so the
        // panel offers the WeChat exchange.
        api.updateUserHeaderIcon(me.id, photoUrl).toBlocking().first()
        postAs(null, "/auth/review", "userId" to me.id, "type" to 2) // the real-person check that goes with the real name
        becomeVip(2)
        friends(me, her)
        val chat = openChat(her)

        tapPanel(chat, ctx.getString(R.string.chat_action_jiaohuanwx))
        val tag = InputWxNoTipDialogFragment::class.java.name
        TestServer.idleUntil { chat.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val input = chat.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        input.view!!.findViewById<EditText>(R.id.name_edit).setText("wx_me_2024")
        tap(input.view!!.findViewById(R.id.confirm_text))
        TestServer.idleUntil { serverHistory(her).isNotEmpty() }
        val ask = AppUtil.getChatExtBean(serverHistory(her).single().content)!!
        assertEquals(2 to "wx_me_2024", ask.msgType to ask.wxNo)
        TestServer.idleUntil { Screen.texts(chat).contains("交换微信申请已发出，等待对方同意") }

        // She agrees in her chat: her answer, msgType 4 with her number, reaches mine over the socket.
        waitForSocket()
        // The consent is a msgType 4 body inside an outer letter of msgType 5; hisWxNo echoes my
        // number back.
        val consent = ChatInfoExtBean().apply { content = "[交换微信]"; msgType = 4; wxNo = "wx_her_88"; hisWxNo = ask.wxNo }
        assertEquals(0, postAs(her, "privateLetter/sendPrivateLetter", "receiveUserId" to me.id, "msgType" to 5, "content" to Gson().toJson(consent))["status"].asInt)
        TestServer.idleUntil { Screen.texts(chat).contains("对方已同意交换微信，TA的微信号：wx_her_88") }
        // The history comes newest first, so it is reversed to give request then consent.
        assertEquals(listOf(2, 4), serverHistory(her).reversed().map { AppUtil.getChatExtBean(it.content)!!.msgType }) // oldest first
    }

    @Test
    fun helpMeDateHerAfterAPaidMatchPackageIsSubmittedAndUsesOneMatch() {
        val her = partner()
        val me = loggedInUser()
        // A one-match package is bought first; submitting the date must use it, leaving matchNum
        // at 0.
        pay(api.chongzhiBwy(1, 0).toBlocking().first().data) // 帮我择友1次
        val chat = openChat(her)

        tapPanel(chat, "帮我约她")
        val date = next<BangwoyueInfoActivity>(chat)
        TestServer.idleUntil { Screen.texts(date).contains("我的牵线次数：1次") }
        tap(date.findViewById(R.id.confirm_text))
        TestServer.idleUntil { date.isFinishing }
        assertEquals("提交成功", toast())
        assertEquals(0, api.userInfo(me.id).toBlocking().first().data.matchNum)
    }

    @Test
    fun chatSettingsBlockThePartnerOpenHerReportAndDeleteTheConversation() {
        val her = newAccount()
        val me = loggedInUser()
        // She writes first so the conversation exists and can be deleted later.
        send(her, me, "你好")
        val chat = openChat(her)
        tap(chat.findViewById<LayoutHeader>(R.id.layout_header).moreImg)
        val settings = next<ChatSettingActivityCustom>(chat)
        TestServer.idleUntil { Screen.texts(settings).contains(her.name) }

        tap(settings.findViewById(R.id.lahei_tip_layout))
        confirmTip(settings, "确定拉黑对方吗")
        TestServer.idleUntil { api.userInfo(her.id).toBlocking().first().data.isShield == 1 }
        // Once blocked, the server refuses her next letter with this message.
        val refused = postAs(her, "privateLetter/sendPrivateLetter", "receiveUserId" to me.id, "msgType" to 1, "content" to "在吗")
        assertEquals("对方已将你拉黑", refused["msg"].asString)

        tap(settings.findViewById(R.id.jubao))
        val report = nextIntent<YijianfankuiActivity>(settings)
        // The report screen opens in report mode with her id as objectId.
        assertEquals(true to her.id, report.getBooleanExtra("isjubao", false) to report.getIntExtra("objectId", 0))

        tap(settings.findViewById(R.id.delete_conversation))
        confirmTip(settings, "确定删除对话和聊天记录吗")
        // Deleting closes both the settings and the chat, and my conversation list must be empty.
        TestServer.idleUntil { settings.isFinishing && chat.isFinishing }
        assertTrue(api.chatList(1).toBlocking().first().data.list.isEmpty())
    }
}
