package cyvevel.hzy.app.main

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.common.SearchActivity
import cyvevel.hzy.app.common.SearchPersonActivity
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.pay
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** People: the swipe cards (滑一滑), the people search and another user's profile (follow, like, share), with their search-VIP gates. */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    /** The search VIP (package 4), bought through the app's order call and paid by the payment platform. */
    private fun buySearchVip() = pay(api.chongzhiVip(4, 0).toBlocking().first().data)

    private fun fragments(fm: FragmentManager): List<android.support.v4.app.Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Home → 聊天室 → 滑一滑, once its cards show. */
    private fun swipePage(): YuanfeiFragment {
        val main = mainActivity()
        for (title in listOf("聊天室", "滑一滑")) {
            val tabs = allViews(main.window.decorView).filterIsInstance<XTabLayout>()
                .first { t -> (0 until t.tabCount).any { t.getTabAt(it)!!.text == title } }
            tabs.getTabAt((0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == title })!!.select()
            TestServer.idleFor(300)
        }
        val page = fragments(main.supportFragmentManager).filterIsInstance<YuanfeiFragment>().single()
        TestServer.idleUntil { page.view!!.findViewById<RecyclerView>(R.id.recycler_view).childCount > 0 }
        return page
    }

    private fun YuanfeiFragment.topCard(): View =
        view!!.findViewById<RecyclerView>(R.id.recycler_view).let { it.getChildAt(it.childCount - 1) }

    private fun YuanfeiFragment.topName() = topCard().findViewById<TextView>(R.id.name_text).text.toString()

    /** 情感圈 → search bar → 搜人, typing name and tapping 搜索. */
    private fun searchFor(name: String): SearchActivity {
        val main = mainActivity(1)
        TestServer.idleFor(300)
        tap(allViews(main.window.decorView).first { it.id == R.id.search_layout && it.isShown })
        val search = next<SearchActivity>(main)
        search.findViewById<XTabLayout>(R.id.tab_layout_top).getTabAt(1)!!.select()
        search.findViewById<EditText>(R.id.search_edit).setText(name)
        tap(search.findViewById(R.id.search_text))
        return search
    }

    @Test
    fun swipeCardsLikeTheTopCardOnTheServerAndUndoBringsItBack() {
        val him = newAccount().also { completeProfile(it, 0) }
        val her = newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        buySearchVip()
        val page = swipePage()
        assertEquals(her.name, page.topName())
        assertEquals("已经是第一张了", tap(page.view!!.findViewById(R.id.fanhui_img)))

        val like = page.topCard().findViewById<View>(R.id.xihuan_yuanfei)
        val list = page.view!!.findViewById<View>(R.id.recycler_view)
        val (listAt, likeAt) = IntArray(2).also { list.getLocationOnScreen(it) } to IntArray(2).also { like.getLocationOnScreen(it) }
        assertTrue("喜欢 lies inside the list", like.height > 0 && likeAt[1] >= listAt[1] && likeAt[1] + like.height <= listAt[1] + list.height)
        tap(like)
        TestServer.idleUntil { page.topName() == him.name }
        assertEquals(1, api.userInfo(her.id).toBlocking().first().data.relation)

        tap(page.view!!.findViewById(R.id.fanhui_img))
        TestServer.idleUntil { page.topName() == her.name }
    }

    @Test
    fun undoingACardSendsAUserWithoutTheSearchVipToIt() {
        newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        val page = swipePage()
        tap(page.view!!.findViewById(R.id.fanhui_img))
        nextIntent<SearchVipInfoActivity>(page.activity!!)
    }

    @Test
    fun searchingSendsAUserWithoutTheSearchVipToIt() {
        loggedInUser()
        nextIntent<SearchVipInfoActivity>(searchFor("小红"))
    }

    @Test
    fun withTheSearchVipAPeopleSearchByNicknameListsTheMatch() {
        val her = newAccount().also { completeProfile(it, 0) }
        val nickname = "小红${her.id}"
        assertEquals(0, postAs(her, "user/update_info", "id" to her.id, "nickname" to nickname)["status"].asInt)
        loggedInUser()
        buySearchVip()
        val people = next<SearchPersonActivity>(searchFor(nickname))
        TestServer.idleUntil { rowShowing(people.findViewById(R.id.viewpager), nickname) != null }
    }

    @Test
    fun aProfileFromThePeopleListFollowsAndLikesThatUserOnTheServer() {
        val her = newAccount().also { completeProfile(it, 0) }
        api.updateUserHeaderIcon(her.id, "http://127.0.0.1:${TestServer.port}/files/head.png").toBlocking().first()
        loggedInUser()
        val main = mainActivity()
        TestServer.idleUntil { rowShowing(main.window.decorView, her.name) != null }
        tap(rowShowing(main.window.decorView, her.name)!!)
        val profile = next<UserInfoActivity>(main)
        fun shown(id: Int) = allViews(profile.window.decorView).firstOrNull { it.id == id && it.isShown }

        TestServer.idleUntil { shown(R.id.guanzhu_text) != null }
        tap(shown(R.id.guanzhu_text)!!)
        TestServer.idleUntil { shown(R.id.yiguanzhu_text) != null }
        tap(shown(R.id.like_tip_img_top)!!)
        TestServer.idleUntil { api.userInfo(her.id).toBlocking().first().data.let { it.isCare == 1 && it.relation == 1 } }
    }

    @Test
    fun sharingAProfileToWechatFriendsReachesTheShareServiceAndShowsItsAnswer() {
        val her = newAccount().also { completeProfile(it, 0) }
        loggedInUser()
        val intent = Intent(ctx, UserInfoActivity::class.java).putExtra("objectId", her.id).putExtra("eventType", "")
        val profile = open(UserInfoActivity::class.java, intent)
        fun shown(id: Int) = allViews(profile.window.decorView).firstOrNull { it.id == id && it.isShown }
        TestServer.idleUntil { (shown(R.id.name_text) as TextView?)?.text == her.name }

        tap(shown(R.id.fenxiang_layout)!!)
        val share = profile.supportFragmentManager.findFragmentByTag(AppShareDialogFragment::class.java.name) as DialogFragment
        tap(rowShowing(share.view!!, "微信好友")!!)
        TestServer.idleUntil { toast() != "" }
        assertEquals("分享失败", toast())
    }
}
