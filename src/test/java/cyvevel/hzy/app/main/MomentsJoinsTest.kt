package cyvevel.hzy.app.main

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.publish.MoreTopicListActivity
import cyvevel.hzy.app.publish.SelectTopicDialogFragment
import cyvevel.hzy.app.publish.TopicInfoActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import cyvevel.hzy.app.video.VideoPlayFragmentActivity
import cyvevel.hzy.app.video.comment.CommentListFragment
import cyvevel.hzy.app.video.comment.PinglunDialogFragment
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Moments, topics, comments, viewpoints and the video link, as a user reaches them from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MomentsJoinsTest {

    @Before
    fun server() {
        TestServer.start()
        closeScreens() // a comment list left open would also take the (untagged) reply event
    }

    /** The row under main that shows text, once it shows. */
    private fun row(main: MainActivity, text: String): View {
        TestServer.idleUntil { rowShowing(main.window.decorView, text) != null }
        return rowShowing(main.window.decorView, text)!!
    }

    private fun dialogOf(f: Fragment) = f.childFragmentManager.fragments.last { it is PinglunDialogFragment }.view!!

    @Test
    fun moreTopicsListsTheTopicsAndOpensOne() {
        loggedInUser()
        val main = mainActivity(1)
        tap(row(main, "更多话题"))
        val more = next<MoreTopicListActivity>(main)
        TestServer.idleUntil { rowShowing(more.window.decorView, "#我的理想型") != null }
        tap(rowShowing(more.window.decorView, "#我的理想型")!!)
        assertTrue(Screen.texts(next<TopicInfoActivity>(more)).contains("我的理想型"))
    }

    @Test
    fun addTopicListsTheTopicsAndThePostIsHeldUnderIt() {
        loggedInUser()
        becomeVip()
        val main = mainActivity(1)
        tap(main.findViewById(R.id.fabu_img))
        val fabu = next<FabuPhotoVodActivity>(main)
        TestServer.idleUntil { fabu.findViewById<TextView>(R.id.confirm_text).text.startsWith("发布") }
        tap(fabu.findViewById(R.id.tianjia_huati_layout))
        TestServer.idleUntil { fabu.supportFragmentManager.findFragmentByTag(SelectTopicDialogFragment::class.java.name) != null }
        val dialog = fabu.supportFragmentManager.findFragmentByTag(SelectTopicDialogFragment::class.java.name)!!.view!!
        TestServer.idleUntil { rowShowing(dialog, "#周末去哪儿") != null }
        tap(rowShowing(dialog, "#周末去哪儿")!!)
        assertEquals("周末去哪儿", fabu.findViewById<TextView>(R.id.huati_tip_text).text.toString())
        val text = "带话题的动态 ${System.nanoTime()}"
        fabu.findViewById<EditText>(R.id.content_edit).setText(text)
        tap(fabu.findViewById(R.id.confirm_text))
        TestServer.idleUntil { shadowOf(fabu).peekNextStartedActivity() != null }
        val held = api.photoList(0, 1).toBlocking().first().data.list.first { it.content == text }
        assertEquals("周末去哪儿", held.topicInfo.title)
    }

    @Test
    fun theFeedRowsFollowIconFollowsTheAuthor() {
        val author = newAccount().also { completeProfile(it) }
        post("作者的第一条 ${author.id}", author)
        post("作者的第二条 ${author.id}", author)
        val me = loggedInUser()
        val care = row(mainActivity(1), "作者的第二条 ${author.id}").findViewById<View>(R.id.care_img)
        assertTrue(care.isShown)
        tap(care)
        TestServer.idleFor(500)
        assertFalse(care.isShown)
        val follows = postAs(me, "user/care_list", "page" to 1, "userId" to me.id)["data"].asJsonObject["list"].asJsonArray
        assertEquals(listOf(author.id), follows.map { it.asJsonObject["userId"].asInt })
    }

    @Test
    fun deletingMyOwnPostFromItsDetailDeletesItOnTheServer() {
        val me = loggedInUser()
        val keep = post("留下的动态 ${me.id}", me)
        val gone = post("要删的动态 ${me.id}", me)
        val main = mainActivity(1)
        tap(row(main, "要删的动态 ${me.id}"))
        val info = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(info).contains("要删的动态 ${me.id}") }
        tap(info.findViewById(R.id.more_img_pyq))
        val more = info.supportFragmentManager.findFragmentByTag(PyqMoreDialogFragment2::class.java.name)!!
        tap(more.view!!.findViewById(R.id.shanchu_layout))
        confirmTip(info, "确定删除该数据吗？")
        TestServer.idleUntil { info.isFinishing }
        val ids = api.photoList(0, 1, me.id).toBlocking().first().data.list.map { it.id }
        assertTrue(keep in ids)
        assertFalse(gone in ids)
    }

    @Test
    fun aReplyToACommentShowsUnderItAndTheServerHoldsItsReplyId() {
        val author = newAccount().also { completeProfile(it) }
        val postId = post("等回复的动态 ${author.id}", author)
        for (text in listOf("第一条评论", "第二条评论")) {
            postAs(author, "information/comment", "objectId" to postId, "replyId" to 0, "content" to text, "atTargetIds" to "", "objectType" to 0)
        }
        loggedInUser()
        becomeVip()
        val main = mainActivity(1)
        tap(row(main, "等回复的动态 ${author.id}"))
        val info = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(info).any { it.startsWith("第一条评论") } }
        val comments = info.supportFragmentManager.fragments.first { it is CommentListFragment }
        tap(rowShowing(info.window.decorView, "第一条评论")!!.findViewById(R.id.content_text_comment))
        dialogOf(comments).findViewById<EditText>(R.id.comment_edit).setText("同意你的看法")
        tap(dialogOf(comments).findViewById(R.id.send_comment))
        TestServer.idleUntil { toast() == "回复成功" }
        assertTrue(rowShowing(rowShowing(info.window.decorView, "第一条评论")!!, "同意你的看法") != null)
        val first = api.commentList(postId, 1).toBlocking().first().data.list.first { it.content == "第一条评论" }
        val replies = postAs(author, "information/commentReply", "commentId" to first.id, "page" to 1)["data"].asJsonObject["list"].asJsonArray
        assertEquals(first.id, replies.single().asJsonObject["replyId"].asInt)
    }

    @Test
    fun viewpointRowsShowTheQuestionAndTopAnswerAndTheLikeToggles() {
        val asker = newAccount().also { completeProfile(it) }
        val q1 = "异地恋怎么看 ${asker.id}"
        val q2 = "婚前要同居吗 ${asker.id}"
        for (q in listOf(q1, q2)) postAs(asker, "information/viewpointAdd", "title" to q, "content" to q)
        loggedInUser()
        becomeVip()
        val main = mainActivity(0)
        val home = main.supportFragmentManager.fragments.first { it is MainTabFragment }
        home.view!!.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val circle = home.childFragmentManager.fragments.first { it is GuandianquanFragment }
        tap(row(main, q1).findViewById(R.id.wolaida))
        dialogOf(circle).findViewById<EditText>(R.id.comment_edit).setText("周末一起去赌博吧")
        tap(dialogOf(circle).findViewById(R.id.send_comment))
        assertEquals("含违禁内容请重新输入", toast())
        dialogOf(circle).findViewById<EditText>(R.id.comment_edit).setText("距离不是问题")
        tap(dialogOf(circle).findViewById(R.id.send_comment))
        TestServer.idleUntil { rowShowing(main.window.decorView, "距离不是问题") != null }
        tap(row(main, q2).findViewById(R.id.wolaida))
        dialogOf(circle).findViewById<EditText>(R.id.comment_edit).setText("先了解彼此")
        tap(dialogOf(circle).findViewById(R.id.send_comment))
        TestServer.idleUntil { rowShowing(main.window.decorView, "先了解彼此") != null }
        assertTrue(rowShowing(main.window.decorView, q2) === rowShowing(main.window.decorView, "先了解彼此"))

        val like = row(main, "距离不是问题").findViewById<TextView>(R.id.like_text)
        tap(like)
        assertTrue(like.isSelected)
        assertEquals("1", like.text.toString())
        val held = postAs(asker, "information/viewpointList", "page" to 1)["data"].asJsonObject["list"].asJsonArray
            .map { it.asJsonObject }.first { it["title"].asString == q1 }
        assertEquals("距离不是问题", held["commentList"].asJsonArray.single().asJsonObject["content"].asString)
        val answers = api.guandianCommentList(held["id"].asInt, 1).toBlocking().first().data.list
        assertEquals(listOf("距离不是问题"), answers.map { it.content })
    }

    @Test
    fun aLinkOfType1ShowsThatVideo() {
        val author = newAccount().also { completeProfile(it) }
        setToken(ctx, author.token)
        val title = "链接里的视频 ${author.id}"
        api.fabuVod(title, title, "", "http://127.0.0.1/v.mp4", 10L).toBlocking().first()
        val id = api.vodList(0, 1).toBlocking().first().data.list.first { it.content == title }.id
        loggedInUser()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(ctx, MainActivity::class.java).setData(Uri.parse("kehun://open?id=$id&type=1"))).setup().get()
        var started: Intent? = null
        while (started == null) started = shadowOf(main).nextStartedActivity!!.takeIf { it.component?.className == VideoPlayFragmentActivity::class.java.name }
        // Its music-note animation never ends: animations are stopped so that the looper settles.
        ValueAnimator.setDurationScale(0f)
        val video = open(VideoPlayFragmentActivity::class.java, started)
        TestServer.idleUntil { Screen.texts(video).contains(title) }
        assertTrue(Screen.texts(video).contains("@${author.name}"))
    }
}
