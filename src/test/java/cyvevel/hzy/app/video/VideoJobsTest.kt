package cyvevel.hzy.app.video

import android.animation.ValueAnimator
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.postVideo
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import cyvevel.hzy.app.video.comment.CommentListDialogFragment
import cyvevel.hzy.app.video.comment.CommentListFragment
import cyvevel.hzy.app.video.comment.PinglunDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The video player, reached from a video row of 情感圈: like, follow, share and comments. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {

    @Before
    fun server() {
        // Only the first call in the test process starts the server and sets app.server, because
        // port is lazy; later calls just read the port.
        TestServer.start()
        closeScreens() // a comment list left open would also take the (untagged) reply event
    }

    /** The player opened from the video's row in 情感圈, once it shows the video. */
    private fun playFromFeed(title: String): VideoPlayFragment {
        // mainActivity also drains the screens MainActivity starts on its own, so the next started
        // screen checked below is the one the row tap opens.
        val main = mainActivity(1)
        TestServer.idleUntil { rowShowing(main.window.decorView, title) != null }
        // rowShowing climbs from the matching TextView to the RecyclerView's direct child, so the
        // tap lands on the whole row; tap first waits 550 ms to get past the double-tap guard.
        tap(rowShowing(main.window.decorView, title)!!)
        // Its music-note animation never ends: animations are stopped so that the looper settles.
        ValueAnimator.setDurationScale(0f)
        // next fails the test unless the started screen is VideoPlayFragmentActivity, and it
        // builds the screen through open, so the next test's closeScreens destroys it.
        val video = next<VideoPlayFragmentActivity>(main)
        // The view may not exist yet, hence the safe calls; a matching title means the player has
        // bound this video's data.
        TestServer.idleUntil { video.findViewById<TextView>(R.id.content_text)?.text?.toString() == title }
        return video.supportFragmentManager.findFragmentById(R.id.fragment_layout) as VideoPlayFragment
    }

    @Test
    fun likeFollowAndShareFromTheVideosButtons() {
        val author = newAccount().also { completeProfile(it) }
        // The author's id keeps the title unique among videos left on the shared server by other
        // tests, since rows are matched by contained text.
        val title = "要点赞的视频 ${author.id}"
        val id = postVideo(title, author)
        loggedInUser()
        val fragment = playFromFeed(title)
        val player = fragment.view!!

        val like = player.findViewById<TextView>(R.id.dianzan_text_part)
        assertEquals("0", like.text.toString())
        tap(like)
        // The count changes only after the server's reply arrives on Schedulers.io(), so it is
        // polled rather than read at once.
        TestServer.idleUntil { like.text.toString() == "1" }
        assertTrue(like.isSelected)
        assertEquals("1", api.dataInfo(id).toBlocking().first().data.praiseNum)

        // The follow icon sends like/like (type 0): the author is among the people this user likes.
        tap(player.findViewById(R.id.guanzhu_img_person))
        TestServer.idleUntil { api.likeListNew(1, 2).toBlocking().first().data.list.any { it.userId == author.id } }

        tap(player.findViewById(R.id.fenxiang_text_part))
        // The share sheet is found by its class name as tag in the player fragment's child
        // manager; the !! fails the test if the tap did not open it.
        val share = fragment.childFragmentManager.findFragmentByTag(AppShareDialogFragment::class.java.name)!!.view!!
        TestServer.idleUntil { rowShowing(share, "微信好友") != null }
        tap(rowShowing(share, "微信好友")!!)
        TestServer.idleUntil { toast() == "分享失败" } // the share stand-in answers that WeChat is not installed
    }

    @Test
    fun aCommentSentOnAVideoIsListedWhenTheCommentsAreReopened() {
        val author = newAccount().also { completeProfile(it) }
        val title = "等评论的视频 ${author.id}"
        val id = postVideo(title, author)
        loggedInUser()
        // becomeVip builds and destroys a MainActivity of its own, so it runs before playFromFeed
        // opens the screens this test keeps.
        becomeVip()
        val player = playFromFeed(title)
        val count = player.view!!.findViewById<TextView>(R.id.pinglun_text_part)

        tap(count)
        val first = commentList(player)
        // The sheet's bottom bar is tapped only once it shows, because the sheet lays out after
        // the looper runs.
        TestServer.idleUntil { first.view!!.findViewById<View>(R.id.pinglun_bot_root_layout_dialog).isShown }
        tap(first.view!!.findViewById(R.id.pinglun_bot_root_layout_dialog))
        val send = first.childFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name)!!.view!!
        send.findViewById<EditText>(R.id.comment_edit).setText("这个视频拍得真好")
        tap(send.findViewById(R.id.send_comment))
        TestServer.idleUntil { toast() == "评论成功" }
        // The player's own counter must follow the comment as well, not just the comments sheet.
        TestServer.idleUntil { count.text.toString() == "1" }
        assertEquals("1", api.dataInfo(id).toBlocking().first().data.commentNum)

        // close_img belongs to the sheet that hosts the list, reached as the list's parent
        // fragment.
        tap(first.parentFragment!!.view!!.findViewById(R.id.close_img))
        tap(count)
        val reopened = commentList(player)
        // A new list fragment proves the row below comes from a fresh load, not from the first
        // list's adapter.
        assertNotSame(first, reopened)
        TestServer.idleUntil { rowShowing(reopened.view!!, "这个视频拍得真好") != null }
    }

    /** The comment list of the 评论 sheet showing over player. */
    private fun commentList(player: VideoPlayFragment): CommentListFragment {
        var list: CommentListFragment? = null
        // The sheet and its list attach only after the looper runs, so both lookups are retried
        // until the list has a view.
        TestServer.idleUntil {
            val sheet = player.childFragmentManager.findFragmentByTag(CommentListDialogFragment::class.java.name)
            list = sheet?.childFragmentManager?.fragments?.firstOrNull { it is CommentListFragment } as CommentListFragment?
            list?.view != null
        }
        assertNotNull(list)
        return list!!
    }
}
