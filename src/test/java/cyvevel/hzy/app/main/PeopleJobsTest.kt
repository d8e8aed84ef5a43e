/*
 * Tests the people features under Robolectric against the local TestServer: the 滑一滑 swipe cards,
 * the people, condition and moment searches with their keyword history, and another user's
 * profile. Each test creates accounts through the server, logs in, and sometimes grants the search
 * VIP with becomeVip(2). It then drives the screens and checks the server through api or postAs,
 * or checks the local LitePal history. Tests without that VIP check that undo and search send the
 * user to SearchVipInfoActivity instead. After each test the shared websocket connection and all
 * screens are closed.
 */
package cyvevel.hzy.app.main

import android.content.Intent
import android.graphics.Rect
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.common.SearchActivity
import cyvevel.hzy.app.common.SearchPersonActivity
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.mine.FasongCjxhTipDialogFragment
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.testsupport.Account
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.friends
import cyvevel.hzy.app.testsupport.grantChatPermissions
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.loggedInVerifiedWithCoins
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.send
import cyvevel.hzy.app.testsupport.serverHistory
import cyvevel.hzy.app.testsupport.shown
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import cyvevel.hzy.app.testsupport.type
import cyvevel.hzy.app.websocket.WebSocketUtil
import hzy.app.networklibrary.db.HistoryLitePal
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** People: the swipe cards (滑一滑), the searches and their history, and another user's profile (follow, like, chat, share, blocks), with their search-VIP gates. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {

    @Before
    fun setUp() {
        // Starts the test server before any account is made or screen opened.
        TestServer.start()
    }

    @After
    fun closeSocketAndScreens() {
        // WebSocketUtil is one shared instance reached through getInstance, so its connection is
        // closed here rather than with the screens.
        WebSocketUtil.getInstance().closeConnect()
        closeScreens()
    }

    /**
     * Flattens a fragment tree depth-first, each fragment before its children, so fragments nested
     * in pages of pages can be found.
     */
    private fun fragments(fm: FragmentManager): List<android.support.v4.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Home → 聊天室 → 滑一滑, once its cards show. */
    private fun swipePage(): YuanfeiFragment {
        // Goes through MainActivity's default page, then selects the two tabs in turn.
        val main = mainActivity()
        for (title in listOf("聊天室", "滑一滑")) {
            // Several XTabLayouts exist, so the one holding a tab with this title is chosen; first
            // throws if none does.
            val tabs = allViews(main.window.decorView).filterIsInstance<XTabLayout>()
                .first { t -> (0 until t.tabCount).any { t.getTabAt(it)!!.text == title } }
            // Selects that tab's index within the chosen layout.
            tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == title })!!.select()
            // The idle gives the selected page time to attach its fragments before the next tab is
            // searched.
            TestServer.idleFor(300)
        }
        // Exactly one YuanfeiFragment must exist in the whole tree; single fails otherwise.
        val page = fragments(main.supportFragmentManager).filterIsInstance<YuanfeiFragment>().single()
        // Cards come from the server, so the page is returned only once the list has children.
        TestServer.idleUntil { page.view!!.findViewById<RecyclerView>(R.id.recycler_view).childCount > 0 }
        return page
    }

    /**
     * The top card is taken to be the list's last child, as the assertions on topName rely on.
     */
    private fun YuanfeiFragment.topCard(): View =
        view!!.findViewById<RecyclerView>(R.id.recycler_view).let { it.getChildAt(it.childCount - 1) }

    private fun YuanfeiFragment.topName() = topCard().findViewById<TextView>(R.id.name_text).text.toString()

    /** 情感圈 → search bar. */
    private fun searchScreen(): SearchActivity {
        // The idle lets 情感圈 lay out before the search bar is looked up.
        val main = mainActivity(1)
        TestServer.idleFor(300)
        // More than one view can have search_layout as its id, so the first one actually shown is
        // tapped.
        tap(allViews(main.window.decorView).first { it.id == R.id.search_layout && it.isShown })
        return next(main)
    }

    /** The search screen's top tab: 0 条件搜索, 1 搜人, 2 搜动态. */
    private fun SearchActivity.tab(i: Int) = tap(findViewById<XTabLayout>(R.id.tab_layout_top).getTabAt(i)!!.getmView())

    /** 情感圈 → search bar → 搜人, typing name and tapping 搜索. */
    private fun searchFor(name: String): SearchActivity {
        // Tab 1 is 搜人; the typed name is sent with the search_text button.
        val search = searchScreen()
        search.tab(1)
        search.findViewById<EditText>(R.id.search_edit).setText(name)
        tap(search.findViewById(R.id.search_text))
        return search
    }

    /** Another user's profile, opened as a row or an avatar opens it. */
    private fun profileOf(a: Account): UserInfoActivity =
        open(UserInfoActivity::class.java, Intent(ctx, UserInfoActivity::class.java).putExtra("objectId", a.id).putExtra("eventType", ""))

    @Test
    fun swipeCardsLikeTheTopCardOnTheServerAndUndoBringsItBack() {
        // Both users complete their profiles with 0; her, created last, is the top card.
        val him = newAccount().also { completeProfile(it, 0) }
        val her = newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        becomeVip(2)
        val page = swipePage()
        assertEquals(her.name, page.topName())
        // Undo on the first card is refused; the text tap returns must read 已经是第一张了.
        assertEquals("已经是第一张了", tap(page.view!!.findViewById(R.id.fanhui_img)))

        val like = page.topCard().findViewById<View>(R.id.xihuan_yuanfei)
        val list = page.view!!.findViewById<View>(R.id.recycler_view)
        val (listAt, likeAt) = IntArray(2).also { list.getLocationOnScreen(it) } to IntArray(2).also { like.getLocationOnScreen(it) }
        // The like button's top and bottom must lie within the list's vertical bounds on screen,
        // so it can be tapped.
        assertTrue("喜欢 lies inside the list", like.height > 0 && likeAt[1] >= listAt[1] && likeAt[1] + like.height <= listAt[1] + list.height)
        val (undo, greet) = listOf(page.view!!.findViewById<View>(R.id.fanhui_img), page.topCard().findViewById(R.id.dazhaohu))
            .map { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertFalse("the undo button covers none of 打招呼", Rect.intersects(undo, greet))
        tap(like)
        TestServer.idleUntil { page.topName() == him.name }
        // Liking the top card sets relation to 1 for her, and the next card shows him.
        assertEquals(1, api.userInfo(her.id).toBlocking().first().data.relation)

        tap(page.view!!.findViewById(R.id.fanhui_img))
        // Undo puts her back on top.
        TestServer.idleUntil { page.topName() == her.name }
    }

    @Test
    fun followOnASwipeCardFollowsThatUserOnTheServerAndShowsTheNextCard() {
        val him = newAccount().also { completeProfile(it, 0) }
        val her = newAccount().also { completeProfile(it, 0) }
        // Following needs no VIP.
        loggedInUser()
        val page = swipePage()
        assertEquals(her.name, page.topName())
        tap(page.topCard().findViewById(R.id.guanzhu_yuanfei))
        TestServer.idleUntil { page.topName() == him.name }
        // Her isCare becomes 1 once the follow is sent.
        assertEquals(1, api.userInfo(her.id).toBlocking().first().data.isCare)
    }

    @Test
    fun undoingACardSendsAUserWithoutTheSearchVipToIt() {
        // One other account gives the swipe page a card to show.
        newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        val page = swipePage()
        tap(page.view!!.findViewById(R.id.fanhui_img))
        // Without the search VIP, undo opens SearchVipInfoActivity.
        nextIntent<SearchVipInfoActivity>(page.activity!!)
    }

    @Test
    fun searchingSendsAUserWithoutTheSearchVipToIt() {
        loggedInUser()
        // Without the search VIP, searching opens SearchVipInfoActivity instead of results.
        nextIntent<SearchVipInfoActivity>(searchFor("小红"))
    }

    @Test
    fun withTheSearchVipAPeopleSearchByNicknameListsTheMatch() {
        val her = newAccount().also { completeProfile(it, 0) }
        val nickname = "小红${her.id}"
        // Status 0 means the nickname change was accepted; the id suffix keeps the nickname
        // unique.
        assertEquals(0, postAs(her, "user/update_info", "id" to her.id, "nickname" to nickname)["status"].asInt)
        loggedInUser()
        becomeVip(2)
        // With the VIP, the search opens SearchPersonActivity, whose pager lists the match.
        val people = next<SearchPersonActivity>(searchFor(nickname))
        TestServer.idleUntil { rowShowing(people.findViewById(R.id.viewpager), nickname) != null }
    }

    @Test
    fun withTheSearchVipConditionsAndMomentsAreSearchedAndTheKeywordIsKeptInTheHistoryUntilCleared() {
        val her = newAccount().also { completeProfile(it, 0) }
        // Only she has 博士, so the condition search must list her and not him.
        assertEquals(0, postAs(her, "user/update_info", "id" to her.id, "education" to "博士")["status"].asInt)
        val text = "搜索的动态${her.id}"
        post(text, her)
        post("另一条动态${her.id}", her)
        val him = newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        becomeVip(2)

        // 条件搜索: 学历 博士
        val search = searchScreen()
        tap(search.findViewById(R.id.xueli))
        val picker = ShadowDialog.getLatestDialog()
        // The wheel is set to 博士's index among its displayed values before confirming.
        picker.findViewById<NumberPicker>(R.id.pickerview_wheel1).apply { value = displayedValues.indexOf("博士") }
        tap(picker.findViewById(R.id.pickerview_confirm_text))
        tap(search.findViewById(R.id.tiaojian_search_text))
        val people = next<SearchPersonActivity>(search)
        TestServer.idleUntil { rowShowing(people.findViewById(R.id.viewpager), her.name) != null }
        // Him, without that education, is not listed.
        assertNull(rowShowing(people.findViewById(R.id.viewpager), him.name))

        // 搜动态
        search.tab(2)
        // Tab 2 is 搜动态; the exact text must match one moment and not the other.
        search.findViewById<EditText>(R.id.search_edit).setText(text)
        tap(search.findViewById(R.id.search_text))
        TestServer.idleUntil { rowShowing(search.findViewById(R.id.viewpager), text) != null }
        assertNull(rowShowing(search.findViewById(R.id.viewpager), "另一条动态${her.id}"))
        // The searched keyword also appears in the history list on the same screen.
        TestServer.idleUntil { rowShowing(search.findViewById(R.id.recycler_view_history), text) != null }
        // Closing and reopening the search screen shows the history is kept across screens.
        closeScreens()

        val again = searchScreen()
        again.tab(2)
        TestServer.idleUntil { rowShowing(again.findViewById(R.id.recycler_view_history), text) != null }
        // Clearing hides the history tip layout and empties the LitePal history table.
        tap(again.findViewById(R.id.delete_history))
        TestServer.idleUntil { !again.findViewById<View>(R.id.search_history_tip_layout).isShown }
        assertTrue(LitePal.findAll(HistoryLitePal::class.java).isEmpty())
    }

    @Test
    fun aProfileFromThePeopleListFollowsAndLikesThatUserOnTheServer() {
        val her = newAccount().also { completeProfile(it, 0) }
        // Gives her an avatar on the test server before the people list is loaded.
        api.updateUserHeaderIcon(her.id, "http://127.0.0.1:${TestServer.port}/files/head.png").toBlocking().first()
        loggedInUser()
        val main = mainActivity()
        TestServer.idleUntil { rowShowing(main.window.decorView, her.name) != null }
        // Her row on the home list opens her profile.
        tap(rowShowing(main.window.decorView, her.name)!!)
        val profile = next<UserInfoActivity>(main)

        TestServer.idleUntil { shown(profile, R.id.guanzhu_text) != null }
        // Follow turns into 已关注 once the server accepts it; the like button is tapped afterwards.
        tap(shown(profile, R.id.guanzhu_text)!!)
        TestServer.idleUntil { shown(profile, R.id.yiguanzhu_text) != null }
        tap(shown(profile, R.id.like_tip_img_top)!!)
        // The server must show both the follow (isCare 1) and the like (relation 1).
        TestServer.idleUntil { api.userInfo(her.id).toBlocking().first().data.let { it.isCare == 1 && it.relation == 1 } }
    }

    @Test
    fun sharingAProfileToWechatFriendsReachesTheShareServiceAndShowsItsAnswer() {
        val her = newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        val profile = profileOf(her)
        // Waits until her name is loaded so the share button acts on her profile.
        TestServer.idleUntil { (shown(profile, R.id.name_text) as TextView?)?.text == her.name }

        tap(shown(profile, R.id.fenxiang_layout)!!)
        // The share dialog is found by its class-name tag.
        val share = profile.supportFragmentManager.findFragmentByTag(AppShareDialogFragment::class.java.name) as DialogFragment
        tap(rowShowing(share.view!!, "微信好友")!!)
        // Waits for any toast, then expects the share answer 分享失败.
        TestServer.idleUntil { toast() != "" }
        assertEquals("分享失败", toast())
    }

    @Test
    fun aProfilesChatButtonOpensTheChatWithThatUserWhereAFriendWritesFreely() {
        // Chat permissions are granted before the chat screen can open.
        grantChatPermissions()
        val her = newAccount().also { completeProfile(it, 1) }
        val me = loggedInVerifiedWithCoins()
        // The two are made friends, and her message is waiting before the profile opens.
        friends(me, her)
        send(her, me, "在吗？")
        val profile = profileOf(her)
        // The chat button reads 找她聊天 for this profile.
        TestServer.idleUntil { (shown(profile, R.id.chat_tip_text) as TextView?)?.text == "找她聊天" }

        tap(shown(profile, R.id.chat_tip_text)!!)
        val chat = next<ChatActivityCustom>(profile)
        // The chat shows her name and her earlier message.
        TestServer.idleUntil { Screen.texts(chat).containsAll(listOf(her.name, "在吗？")) }
        assertEquals(0, api.chatList(1).toBlocking().first().data.list.single().unreadCount) // opening the chat read her letter
        type(chat, "在的")
        tap(chat.findViewById(R.id.fasong_sixin))
        // The server's history with her must hold this reply sent by me.
        TestServer.idleUntil { serverHistory(her).any { it.content == "在的" && it.sendUserId == me.id } }
        assertTrue(chat.supportFragmentManager.fragments.none { it is FasongCjxhTipDialogFragment }) // no super like between friends
    }

    @Test
    fun aBlockedUsersProfileSaysWhoBlockedWhomAndShowsNothingElse() {
        val him = newAccount().also { completeProfile(it, 1) }
        val her = newAccount().also { completeProfile(it, 1) }
        val me = loggedInUser()
        assertEquals(0, postAs(him, "user/shield", "targetId" to me.id)["status"].asInt)
        assertEquals(0, api.laheiPerson(her.id).toBlocking().first().status)

        // Each pair is a profile and the text it must show: blocked by him, or blocking her.
        for ((a, text) in listOf(him to "你已被对方拉黑", her to "你已拉黑对方")) {
            val profile = profileOf(a)
            TestServer.idleUntil { Screen.texts(profile).contains(text) }
            assertFalse(Screen.texts(profile).contains(a.name))
            // A blocked profile hides its name, the follow button and the chat button.
            assertTrue(shown(profile, R.id.guanzhu_text) == null && shown(profile, R.id.chat_tip_text) == null)
        }
    }
}
