/*
 * Drives the private-message screens under Robolectric against the test server. Each test creates
 * accounts, logs one in, and opens either the messages tab or a chat. It then taps views and
 * checks both what the screen shows and what the server API reports. Before every test the server
 * is started and chat permissions are granted. After every test the websocket singleton is closed
 * before the screens, so no connection or activity carries into the next test. Most taps are
 * followed by idleUntil or idleFor before asserting, because loading, sending and pushing finish
 * asynchronously.
 */
package cyvevel.hzy.app.custom

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.gift.GiftDialogFragment
import cyvevel.hzy.app.mine.CardRenzTipDialogFragment
import cyvevel.hzy.app.mine.QianbaoActivity2
import cyvevel.hzy.app.mine.ShareSmxxInfoActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.grantChatPermissions
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.loggedInVerifiedWithCoins
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.openChat
import cyvevel.hzy.app.testsupport.realNamedUser
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.send
import cyvevel.hzy.app.testsupport.serverHistory
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.tapPanel
import cyvevel.hzy.app.testsupport.toast
import cyvevel.hzy.app.testsupport.type
import cyvevel.hzy.app.websocket.WebSocketUtil
import hzy.app.networklibrary.view.LayoutHeader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Private messages: the conversation list (read all, delete), a chat's history, sending text and its gates, the live push, a gift, the partner's real-name info. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
        grantChatPermissions()
    }

    @After
    fun closeSocketAndScreens() {
        // The socket is reached through a singleton that outlives each activity, so it is closed
        // explicitly; the push test waits for its client to be open, and one left over from an
        // earlier test would already satisfy that wait.
        WebSocketUtil.getInstance().closeConnect()
        closeScreens()
    }

    @Test
    fun theMessagesTabListsTheConversationOpensItMarksAllReadAndDeletesIt() {
        val her = newAccount()
        val me = loggedInUser()
        // Her message is sent before the main screen opens, so the list on tab index 2 loads the
        // conversation on its first request; the wait needs both her name and the text on screen.
        send(her, me, "在吗？")
        val main = mainActivity(2)
        TestServer.idleUntil { Screen.texts(main).containsAll(listOf(her.name, "在吗？")) }

        val page = main.findViewById<ViewPager>(R.id.viewpager)
        tap(rowShowing(page, her.name)!!)
        // The row's click hands the chat screen the partner's id, as a string extra named
        // conversationId.
        assertEquals(her.id.toString(), nextIntent<ChatActivityCustom>(main).getStringExtra("conversationId"))

        tap(main.findViewById(R.id.quanbuyidu_text))
        // The confirm dialog is taken as the last window root, since it opens on top of the main
        // screen.
        tap(Screen.roots(main).last().findViewById(R.id.confirm_text)) // 确定全部设为已读吗？
        // Hiding the read-all button is the sign the request finished; the server's single
        // conversation then reports zero unread.
        TestServer.idleUntil { !main.findViewById<View>(R.id.quanbuyidu_text).isShown }
        assertEquals(0, api.chatList(1).toBlocking().first().data.list.single().unreadCount)

        rowShowing(page, her.name)!!.performLongClick()
        // Deletion starts from a long click; the short idle lets the tip dialog appear before
        // confirmTip answers it.
        TestServer.idleFor(300)
        confirmTip(main, "确定删除该聊天吗？")
        // With the row gone the list falls back to its empty text, and the server list is empty
        // too.
        TestServer.idleUntil { Screen.texts(main).contains("暂无消息") }
        assertTrue(api.chatList(1).toBlocking().first().data.list.isEmpty())
    }

    @Test
    fun aChatShowsItsHistoryOldestFirstUnderThePartnersName() {
        val her = newAccount()
        val me = loggedInUser()
        send(me, her, "你好")
        send(her, me, "你好呀，很高兴认识你")
        val chat = openChat(her)
        TestServer.idleUntil { chat.mList.size == 2 }
        assertEquals(listOf("你好", "你好呀，很高兴认识你"), chat.mList.map { it.content })
        assertEquals(listOf(me.id, her.id), chat.mList.map { it.sendUserId })
        // mList is the data and Screen.texts reads views, so the extra idle gives the list time to
        // render.
        TestServer.idleFor(200)
        assertTrue(Screen.texts(chat).containsAll(listOf(her.name, "你好", "你好呀，很高兴认识你")))
    }

    @Test
    fun aUserWithoutRealNameVerificationIsAskedToVerifyAndNothingIsSent() {
        val her = newAccount()
        val me = loggedInUser()
        val chat = openChat(her)
        type(chat, "你好")
        tap(chat.findViewById(R.id.fasong_sixin))
        TestServer.idleFor(500)
        // The verification tip is a dialog fragment tagged with its class name; the text stays in
        // the editor and her server history stays empty, so the gate acts before any send.
        val dialog = chat.supportFragmentManager.findFragmentByTag(CardRenzTipDialogFragment::class.java.name) as CardRenzTipDialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(Screen.texts(chat).contains("完成认证开启聊天"))
        assertEquals("你好", chat.findViewById<EditText>(R.id.chat_edit).text.toString())
        assertTrue(serverHistory(her).isEmpty())
    }

    @Test
    fun aVerifiedUserSendsTextWhichTheServerHoldsThenWaitsForAReply() {
        val her = newAccount()
        val me = loggedInVerifiedWithCoins()
        // Not friends: the chat asks for a super like first; this one is already sent.
        assertEquals(0, api.chaojiXihuanByHunbi(her.id).toBlocking().first().status)
        // The super like is sent through the API directly, not through the chat screen.
        val chat = openChat(her)

        // An empty editor is refused with the resource toast and no server round trip, which is
        // why no wait follows the tap.
        type(chat, "")
        tap(chat.findViewById(R.id.fasong_sixin))
        assertEquals(ctx.getString(R.string.chat_fasong_tip_text), toast())

        type(chat, "很高兴认识你")
        tap(chat.findViewById(R.id.fasong_sixin))
        TestServer.idleUntil { serverHistory(her).isNotEmpty() }
        assertEquals(listOf("很高兴认识你"), serverHistory(her).map { it.content })
        // The editor is cleared once the message goes out.
        assertEquals("", chat.findViewById<EditText>(R.id.chat_edit).text.toString())
        // The message counts as confirmed by the server once its local copy has messageStatus 0
        // and a positive id.
        TestServer.idleUntil { chat.mList.any { it.content == "很高兴认识你" && it.messageStatus == 0 && it.id > 0 } }

        // A non-friend may send one message, then waits for a reply.
        type(chat, "在吗")
        tap(chat.findViewById(R.id.fasong_sixin))
        // The second message is refused with a toast, and the server still holds exactly one
        // message: the first.
        TestServer.idleFor(500)
        assertEquals("为避免打扰，等待对方回复或互喜后可恢复正常聊天", toast())
        assertEquals(1, serverHistory(her).size)
    }

    @Test
    fun aMessagePushedOverThePrivateLetterSocketReachesTheOpenChatAndIsMarkedRead() {
        val her = newAccount()
        val me = loggedInUser()
        val chat = openChat(her)
        // The message is sent only after the client reports open plus a short pause, so the push
        // cannot reach a socket that is still connecting.
        TestServer.idleUntil { WebSocketUtil.getInstance().client?.isOpen == true }
        TestServer.idleFor(300)
        send(her, me, "今晚有空吗")
        TestServer.idleUntil { chat.mList.any { it.content == "今晚有空吗" && it.sendUserId == her.id } }
        TestServer.idleFor(200)
        assertTrue(Screen.texts(chat).contains("今晚有空吗"))
        // After the pushed message appears, the open chat marks it read on the server, and isRead
        // becomes 1.
        TestServer.idleUntil { serverHistory(her).single { it.content == "今晚有空吗" }.isRead == 1 }
    }

    @Test
    fun aGiftCostingMoreThanTheBalanceSendsTheUserToTheWallet() {
        val her = newAccount()
        val me = loggedInVerifiedWithCoins() // 100 coins
        val chat = openChat(her)
        tapPanel(chat, ctx.getString(R.string.chat_action_biaoda_haogan))

        val tag = GiftDialogFragment::class.java.name
        // The dialog loads the balance asynchronously; waiting for goldNum 100 makes the total
        // below compare against the real balance.
        TestServer.idleUntil { (chat.supportFragmentManager.findFragmentByTag(tag) as? GiftDialogFragment)?.goldNum == 100 }
        val gift = chat.supportFragmentManager.findFragmentByTag(tag) as GiftDialogFragment
        val gifts = gift.view!!.findViewById<RecyclerView>(R.id.recycler_view_gift)
        TestServer.idleUntil { rowShowing(gifts, "爱心") != null }
        tap(rowShowing(gifts, "爱心")!!) // 10 coins each
        // Selecting the gift sets the count to 1 and ten taps on plus raise it to 11; at 10 coins
        // each that is 110 coins, which exceeds the 100-coin balance, so sending is refused.
        repeat(10) { tap(gift.view!!.findViewById(R.id.jia_img)) }
        assertEquals("11", gift.view!!.findViewById<TextView>(R.id.num_text).text.toString())
        // tap returns the toast it produced, here the insufficient-balance message, and the chat
        // then starts the wallet screen.
        assertEquals("婚币不足，请先充值", tap(gift.view!!.findViewById(R.id.fasong)))
        assertEquals(QianbaoActivity2::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
        // The balance is still 100 afterwards, so the refused gift charged nothing.
        assertEquals(100.0, api.giftList().toBlocking().first().data.currencyBalance, 0.0)
    }

    @Test
    fun theHeadersRealNameButtonTellsAnUnverifiedPartnerAndShowsAVerifiedOnesRealName() {
        val him = newAccount()
        val her = realNamedUser()
        loggedInUser()
        val unverified = openChat(him)
        // The header's bianjiImg serves as the real-name button; for an unverified partner it
        // shows a notice on the chat screen.
        tap(unverified.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg)
        assertTrue(Screen.texts(unverified).contains("对方还未完成实名认证"))

        val chat = openChat(her)
        tap(chat.findViewById<LayoutHeader>(R.id.layout_header).bianjiImg)
        val info = next<ShareSmxxInfoActivity>(chat)
        // The info screen shows the partner's name, with the real name and ID number partly masked
        // by asterisks.
        TestServer.idleUntil { Screen.texts(info).containsAll(listOf(her.name, "真实姓名：张*", "身份证号：11010119900307****")) }
    }
}
