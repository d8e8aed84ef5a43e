package cyvevel.hzy.app.notify

import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.mine.FansCareListActivity
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.testsupport.Account
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.drain
import cyvevel.hzy.app.testsupport.logIn
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.row
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.tap
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notifications, each reached from MainActivity's 消息 tab (the category rows above the
 * conversations): me and her liked, commented on and visited each other, and she follows me.
 */
@RunWith(RobolectricTestRunner::class)
class NotifyJobsTest {
    private lateinit var me: Account
    private lateinit var her: Account
    /**
     * Id of my own post, set in meetEachOther and compared with the objectId that the likes screen
     * passes to PyqInfoActivity.
     */
    private var myPost = 0

    @Before
    fun meetEachOther() {
        me = newAccount()
        her = newAccount()
        completeProfile(me, 2)
        completeProfile(her, 1)
        // The loop runs twice, so each account is once the author (a) and once the one reacting
        // (b).
        for ((a, b) in listOf(me to her, her to me)) {
            postAs(a, "information/add", "type" to 0, "content" to "${a.name}的动态")
            // Reads the new post's id back by listing a's posts and taking the first entry,
            // because the add call's result is not used.
            val post = postAs(a, "information/list", "userId" to a.id)["data"].asJsonObject["list"].asJsonArray[0].asJsonObject["id"].asInt
            // Only my post's id is kept, since the tests log in as me and open my received likes.
            if (a == me) myPost = post
            postAs(b, "information/praise", "objectId" to post, "objectType" to 3)
            postAs(b, "information/comment", "objectId" to post, "objectType" to 0, "content" to "${b.name}说真好看")
            postAs(b, "user/info", "userId" to a.id)
            postAs(b, "like/likeNew", "hisId" to a.id)
        }
        // The follow goes one way only, from her to me, so the 通知 category should hold exactly her
        // follow notice.
        postAs(her, "user/care", "hisId" to me.id)
        // Logging in comes after all the server writes, so the app session belongs to me when the
        // tests open screens.
        logIn(me)
    }

    @After
    fun close() = closeScreens()

    /** MainActivity on its 消息 tab (the bottom bar beside the main pager), once the categories are loaded. */
    private fun messagesTab(): MainActivity {
        val main = mainActivity(2)
        // Category titles load asynchronously, so this waits for the 评论 title. It then idles 500
        // ms and drains so the unread badges have settled before category reads them.
        TestServer.idleUntil { Screen.texts(main).contains("评论") }
        TestServer.idleFor(500)
        drain(main)
        return main
    }

    /** The category row titled title, after checking the unread count it shows (null: none shows). */
    private fun category(main: MainActivity, title: String, count: Int?): View {
        // The !! makes the test fail at once if no row in the category list shows the title.
        val row = rowShowing(main.findViewById<RecyclerView>(R.id.recycler_view_kind), title)!!
        val badge = row.findViewById<TextView>(R.id.not_read_text_message)
        // Badge text is compared only while the badge is VISIBLE, and a hidden badge becomes null.
        // For example, count 1 expects the text "1", and count null expects no badge.
        assertEquals(count?.toString(), badge.text.toString().takeIf { badge.visibility == View.VISIBLE })
        return row
    }

    /** A long press on the row, and 确定 in the dialog it opens. */
    private fun delete(screen: FragmentActivity, row: View) {
        row.performLongClick()
        // The 200 ms idle lets the confirm dialog appear before confirmTip looks for its message.
        TestServer.idleFor(200)
        confirmTip(screen, "确定删除该数据吗?")
    }

    @Test
    fun systemNoticesListHerFollowAndALongPressDeletesItOnTheServer() {
        val main = messagesTab()
        tap(category(main, "通知", 1))
        val notices = next<NotifySysActivity>(main)
        delete(notices, row(notices.window.decorView, "${her.name}关注了你"))
        // Polls the server's notice list until it is empty, so the long-press delete is checked
        // against the server and not just the adapter.
        TestServer.idleUntil { api.notifyList(1, 0).toBlocking().first().data.list.isEmpty() }
        assertTrue(Screen.texts(notices).none { it.contains("关注了你") })
    }

    @Test
    fun visitorsWithoutTheSearchVipShowTheCountsAndTheVipButton() {
        val main = messagesTab()
        tap(category(main, "访客", 2))
        val visitors = next<FangkeNormalActivity>(main)
        // The visitor counts arrive after the screen opens, so the test waits until both lines
        // show.
        TestServer.idleUntil { Screen.texts(visitors).containsAll(listOf("今日访客：1", "全部访客：1")) }
        tap(visitors.findViewById(R.id.confirm_text))
        // Without the search VIP, the confirm button leads to SearchVipInfoActivity.
        nextIntent<SearchVipInfoActivity>(visitors)
    }

    @Test
    fun aSearchVipSeesWhoLikedAndVisitedThem() {
        // After becomeVip, the same 访客 row opens FangkeVipActivity instead of
        // FangkeNormalActivity.
        becomeVip(2)
        val main = messagesTab()
        tap(category(main, "访客", 2))
        val visitors = next<FangkeVipActivity>(main)
        val pager = visitors.findViewById<ViewPager>(R.id.viewpager)
        for (tab in listOf(0, 2)) { // 谁喜欢我, 全部访客
            // Taps the tab's own view, as a user would, and then asserts that the pager followed
            // to the same index.
            tap(visitors.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(tab)!!.getmView())
            assertEquals(tab, pager.currentItem)
            // Reads the row from the view of the fragment the adapter holds for that page, so only
            // the page just selected is searched for her name.
            row((pager.adapter as FragmentAdapter).getItem(tab).view!!, her.name)
        }
    }

    @Test
    fun likesAndCommentsReceivedOpenThePostAndALongPressDeletesAComment() {
        becomeVip(1)
        val main = messagesTab()
        tap(category(main, "获赞", 1))
        val likes = next<LikeCommentListActivity>(main)
        tap(row(likes.window.decorView, "赞了你的内容"))
        assertEquals(myPost, nextIntent<PyqInfoActivity>(likes).getIntExtra("objectId", 0))

        // Goes back to the same MainActivity and taps another category; next picks up the
        // LikeCommentListActivity newly launched from it.
        tap(category(main, "评论", 1))
        val comments = next<LikeCommentListActivity>(main)
        delete(comments, row(comments.window.decorView, "${her.name}说真好看"))
        TestServer.idleUntil { api.notifyList(1, 4).toBlocking().first().data.list.isEmpty() }
    }

    @Test
    fun mutualLikesListHer() {
        val main = messagesTab()
        // null means the 好友 row shows no unread badge at all.
        tap(category(main, "好友", null))
        val friends = next<FansCareListActivity>(main)
        row(friends.window.decorView, her.name)
    }
}
