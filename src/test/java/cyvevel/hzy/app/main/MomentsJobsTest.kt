/*
 * Tests the moments feed against the test server. Posts are created through the post helper or the
 * publish screen, then the feed or detail screen is opened. Taps drive publishing, liking, sharing
 * and commenting, and results are checked both on screen and through api. Several tests log in a
 * second user after posting, so the viewer is not the author. VIP gating is checked by expecting
 * VipInfoActivity to start for an ordinary user, and becomeVip lifts the gate.
 */
package cyvevel.hzy.app.main

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.row
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The moments feed (情感圈): publish, browse, open, like, share, comment; and their gates. */
@RunWith(RobolectricTestRunner::class)
class MomentsJobsTest {

    @Before
    fun server() {
        TestServer.start()
    }

    @After
    fun closeAll() {
        closeScreens()
    }

    @Test
    fun publishATextMomentChecksItsTextAndTheServerHoldsIt() {
        val activity = publishScreen()
        val edit = activity.findViewById<EditText>(R.id.content_edit)
        val confirm = activity.findViewById<View>(R.id.confirm_text)

        // Empty text is refused first, then text with banned words; both toasts are asserted right
        // after the tap, without waiting.
        tap(confirm)
        assertEquals("发布内容不能为空", toast())
        edit.setText("周末一起去赌博吧")
        tap(confirm)
        assertEquals("含违禁内容请重新输入", toast())

        // nanoTime makes the text unique, so the first item of the server's first one-item page
        // can be matched to this post.
        val text = "今天的晚霞很美 ${System.nanoTime()}"
        edit.setText(text)
        tap(confirm)
        nextIntent<MainActivity>(activity)
        val held = api.photoList(0, 1).toBlocking().first().data.list.first()
        assertEquals(text, held.content)
    }

    @Test
    fun theFeedShowsAServerPostAndOpensItAndPublishingIsVipGated() {
        val author = loggedInUser()
        val text = "来自服务器的动态 ${System.nanoTime()}"
        val postId = post(text)
        loggedInUser() // this user's server record has no privilege VIP
        val main = mainActivity(1)
        TestServer.idleUntil { rowShowing(main.window.decorView, text) != null }

        // For the non-VIP viewer, the publish button opens the VIP screen instead of publishing.
        tap(main.findViewById(R.id.fabu_img))
        nextIntent<VipInfoActivity>(main)

        tap(rowShowing(main.window.decorView, text)!!)
        val info = next<PyqInfoActivity>(main)
        // The feed row passes the post id to the detail screen as objectId.
        assertEquals(postId, info.intent.getIntExtra("objectId", 0))
        TestServer.idleUntil { Screen.texts(info).any { it.contains(text) } }
        assertTrue(Screen.texts(info).contains(author.name))
    }

    @Test
    fun commentingOnAMomentIsVipGatedChecksItsTextAndTheServerCountsIt() {
        loggedInUser()
        val postId = post("等评论的动态")
        loggedInUser()
        val intent = Intent(ctx, PyqInfoActivity::class.java).putExtra("objectId", postId).putExtra("eventType", "")
        val gated = open(PyqInfoActivity::class.java, intent)
        TestServer.idleUntil { Screen.texts(gated).contains("等评论的动态") }
        tap(gated.findViewById(R.id.comment_text))
        nextIntent<VipInfoActivity>(gated)

        becomeVip() // the app starts again at MainActivity, which closes the other screens
        // The detail screen is opened again, because becomeVip closed the earlier one.
        val info = open(PyqInfoActivity::class.java, intent)
        TestServer.idleUntil { Screen.texts(info).contains("等评论的动态") }
        tap(info.findViewById(R.id.comment_text))
        val dialog = info.supportFragmentManager.findFragmentByTag(
            cyvevel.hzy.app.video.comment.PinglunDialogFragment::class.java.name)
        assertNotNull(dialog)
        val root = dialog!!.view!!
        tap(root.findViewById(R.id.send_comment))
        // An empty comment is refused in the dialog before any request.
        assertEquals("内容不能为空", toast())

        root.findViewById<EditText>(R.id.comment_edit).setText("写得真好")
        tap(root.findViewById(R.id.send_comment))
        TestServer.idleUntil { toast() == "评论成功" }
        // After the success toast, the header count reads one comment, and the server reports
        // commentNum as the string 1.
        TestServer.idleUntil { Screen.texts(info).contains("共1条评论") }
        assertTrue(rowShowing(info.window.decorView, "写得真好")?.isShown == true && !Screen.texts(info).contains("暂无数据")) // the list shows it at once
        assertEquals("1", api.dataInfo(postId).toBlocking().first().data.commentNum)
    }

    @Test
    fun aFeedRowsLikeIsHeldOnTheServerAndItsShareReachesTheShareService() {
        val author = newAccount().also { completeProfile(it) }
        // The author id makes the text unique, so row finds this post among others in the feed.
        val text = "等点赞的动态 ${author.id}"
        val postId = post(text, author)
        loggedInUser()
        val main = mainActivity(1)
        fun likes() = row(main, text).findViewById<TextView>(R.id.dianzan_text)
        // With no likes the label shows the word rather than a number; one tap turns it into 1 and
        // selects it.
        assertEquals("赞", likes().text.toString())
        tap(row(main, text).findViewById(R.id.dianzan_layout))
        TestServer.idleUntil { likes().text.toString() == "1" }
        assertTrue(likes().isSelected)
        val held = api.dataInfo(postId).toBlocking().first().data
        // The server holds a praise count of 1, and isPraise is 1 for this viewer.
        assertEquals("1" to 1, held.praiseNum to held.isPraise)

        tap(row(main, text).findViewById(R.id.fenxiang_layout_item))
        val share = main.supportFragmentManager.findFragmentByTag(AppShareDialogFragment::class.java.name) as DialogFragment
        // Sharing to WeChat friends goes through the share service, which refuses here and shows
        // the failure toast.
        tap(rowShowing(share.view!!, "微信好友")!!)
        TestServer.idleUntil { toast() != "" }
        assertEquals("分享失败", toast())
    }
}
