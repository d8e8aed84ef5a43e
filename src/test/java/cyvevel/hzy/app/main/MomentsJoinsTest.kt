/*
 * Drives the app's moment, topic, comment and viewpoint screens under Robolectric against the
 * local TestServer. Each test first sets up accounts, posts, comments or likes through server
 * calls. It then walks the screens from MainActivity with taps and waits, and checks both what the
 * screens show and what the server or api then returns. The server is started before every test,
 * and open screens are closed both before and after it, so no screen from another test receives
 * this test's events. The private helpers cover the recurring steps: answering a gallery picker,
 * opening a long-press menu and filing a report.
 */
package cyvevel.hzy.app.main

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.FansCareListActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.publish.MoreTopicListActivity
import cyvevel.hzy.app.publish.SelectTopicDialogFragment
import cyvevel.hzy.app.publish.TopicInfoActivity
import cyvevel.hzy.app.setting.YijianfankuiActivity
import cyvevel.hzy.app.testsupport.Account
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
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.picture
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.row
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.shown
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import cyvevel.hzy.app.video.comment.CommentListFragment
import cyvevel.hzy.app.video.comment.OperateDialogFragment
import cyvevel.hzy.app.video.comment.PinglunDialogFragment
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The publish screen, opened by a new VIP from 情感圈's 发布. */
internal fun publishScreen(): FabuPhotoVodActivity {
    // Logs in and grants VIP before MainActivity is opened, then enters the publish screen through
    // 情感圈's fabu_img.
    loggedInUser()
    becomeVip()
    val main = mainActivity(1)
    tap(main.findViewById(R.id.fabu_img))
    val fabu = next<FabuPhotoVodActivity>(main)
    // The screen counts as ready only once confirm_text starts with 发布, so callers never tap into
    // a screen that is still loading.
    TestServer.idleUntil { fabu.findViewById<TextView>(R.id.confirm_text).text.startsWith("发布") }
    return fabu
}

/** Moments, topics, comments and viewpoints, as a user reaches them from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MomentsJoinsTest {

    @Before
    fun server() {
        // Starts the server before closeScreens, so that every screen a test opens afterwards
        // talks to a running server.
        TestServer.start()
        closeScreens() // a comment list left open would also take the (untagged) reply event
    }

    @After
    fun closeAll() {
        // Closing again here keeps this test's activities and dialogs from lasting into the next
        // test.
        closeScreens()
    }

    /** Answers the picker that screen started with these files, as the gallery returns a choice. */
    private fun pick(screen: Activity, vararg files: File) {
        // Takes the most recent intent the screen started, so pick must follow right after the tap
        // that launched the gallery, before anything else starts an activity.
        val picker = shadowOf(screen).nextStartedActivity
        val uris = files.map { Uri.fromFile(it) }
        // The first uri builds the ClipData and each later one is added as an item, so two files
        // give a two-item clip; first() throws if no file is passed.
        val chosen = ClipData.newRawUri("", uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // Hands the picker its result with RESULT_OK and the clip, as the gallery would on a
        // confirmed choice.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = chosen })
    }

    /** The menu a long press on view (a comment's or an answer's text) opens. */
    private fun menuOf(screen: FragmentActivity, view: View): View {
        // Long-pressing opens the operate menu; the short idle lets the dialog fragment attach
        // before it is looked up.
        view.performLongClick()
        TestServer.idleFor(200)
        // The menu is found by its class-name tag, and the !! fails the test at once if no menu or
        // view exists.
        return screen.supportFragmentManager.findFragmentByTag(OperateDialogFragment::class.java.name)!!.view!!
    }

    /** A menu's 举报 (a comment's, unless told): the report screen for that object, sent with a reason, and the stand-in's reply. */
    private fun report(screen: FragmentActivity, jubao: View, objectId: Int, type: Int = YijianfankuiActivity.TYPE_COMMENT) {
        // Tapping 举报 must open YijianfankuiActivity carrying the reported object's id and type as
        // extras; both are checked before the report is sent.
        tap(jubao)
        val report = next<YijianfankuiActivity>(screen)
        assertEquals(objectId, report.intent.getIntExtra("objectId", 0))
        assertEquals(type, report.intent.getIntExtra("type", 0))
        report.findViewById<EditText>(R.id.yijian_edit).setText("恶意广告")
        tap(report.findViewById(R.id.confirm_text))
        // Waits for the report screen to finish itself, which only then raises the 举报成功 toast.
        TestServer.idleUntil { report.isFinishing }
        assertEquals("举报成功", toast())
    }

    /** Home's 观点圈 page. */
    private fun viewpointCircle(): Fragment {
        // The home page is the MainTabFragment of MainActivity's tab 0; selecting its tab at index
        // 1 brings GuandianquanFragment into its child fragments.
        val home = mainActivity(0).supportFragmentManager.fragments.first { it is MainTabFragment }
        home.view!!.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        return home.childFragmentManager.fragments.first { it is GuandianquanFragment }
    }

    /** A comment (objectType 0) or a viewpoint's answer (2) that a writes outside the app; its id. */
    private fun comment(a: Account, objectId: Int, text: String, objectType: Int = 0) = postAs(a, "information/comment",
        "objectId" to objectId, "replyId" to 0, "content" to text, "atTargetIds" to "", "objectType" to objectType)["data"].asJsonObject["id"].asInt

    /**
     * Takes the last PinglunDialogFragment among the fragment's children, so after several reply
     * dialogs have been opened the newest one is used.
     */
    private fun dialogOf(f: Fragment) = f.childFragmentManager.fragments.last { it is PinglunDialogFragment }.view!!

    @Test
    fun moreTopicsListsTheTopicsAndOpensOne() {
        // No VIP is needed just to browse topics.
        loggedInUser()
        val main = mainActivity(1)
        tap(row(main, "更多话题"))
        val more = next<MoreTopicListActivity>(main)
        // The topic list loads from the server, so the row is only tapped once it shows.
        TestServer.idleUntil { rowShowing(more.window.decorView, "#我的理想型") != null }
        tap(rowShowing(more.window.decorView, "#我的理想型")!!)
        assertTrue(Screen.texts(next<TopicInfoActivity>(more)).contains("我的理想型"))
    }

    @Test
    fun aPhotoMomentWithTwoPhotosAndATopicIsHeldWithItsPicturesUnderTheTopic() {
        val fabu = publishScreen()
        tap(fabu.findViewById(R.id.fabu_tupian))
        pick(fabu, picture("first.png"), picture("second.png"))
        // The counter reads picked photos over the limit it shows, so two picked files give 2/9.
        assertEquals("2/9", fabu.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())
        tap(fabu.findViewById(R.id.tianjia_huati_layout))
        // The topic picker is a dialog fragment that attaches after the tap, found by its
        // class-name tag.
        TestServer.idleUntil { fabu.supportFragmentManager.findFragmentByTag(SelectTopicDialogFragment::class.java.name) != null }
        val dialog = fabu.supportFragmentManager.findFragmentByTag(SelectTopicDialogFragment::class.java.name)!!.view!!
        tap(row(dialog, "#周末去哪儿"))
        assertEquals("周末去哪儿", fabu.findViewById<TextView>(R.id.huati_tip_text).text.toString())
        // nanoTime makes the text unique, so the lookup below finds this post and not one left by
        // another test.
        val text = "带话题的动态 ${System.nanoTime()}"
        fabu.findViewById<EditText>(R.id.content_edit).setText(text)
        tap(fabu.findViewById(R.id.confirm_text))
        // Publishing returns to MainActivity, which shows the post was accepted.
        nextIntent<MainActivity>(fabu)
        val held = api.photoList(0, 1).toBlocking().first().data.list.first { it.content == text }
        assertEquals("周末去哪儿", held.topicInfo.title)
        val pictures = held.photo.split(",")
        assertEquals(2, pictures.size)
        // Each uploaded picture must be served from the test server's /app/files/ path as a .png;
        // held.photo is the failure message.
        assertTrue(held.photo, pictures.all { it.startsWith("http://127.0.0.1:${TestServer.port}/app/files/") && it.endsWith(".png") })
    }

    @Test
    fun aVideoMomentIsHeldAsType1WithItsVideoUrl() {
        val fabu = publishScreen()
        tap(fabu.findViewById(R.id.fabu_shipin))
        // The clip is a 256-byte file in the cache dir, enough for the picker and the upload.
        pick(fabu, File(ctx.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(256)) })
        assertEquals("1/1", fabu.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())
        // Once a video is picked, the photo button is refused; the text tap returns is compared
        // with that refusal.
        assertEquals("图片和视频不能同时发布", tap(fabu.findViewById(R.id.fabu_tupian)))
        val title = "我的第一条视频 ${System.nanoTime()}"
        fabu.findViewById<EditText>(R.id.content_edit).setText(title)
        tap(fabu.findViewById(R.id.confirm_text))
        nextIntent<MainActivity>(fabu)
        val held = api.vodList(0, 1).toBlocking().first().data.list.first { it.content == title }
        // The server keeps this moment with type 1, and its url below points at the uploaded .mp4.
        assertEquals(1, held.type)
        assertTrue(held.url, held.url.startsWith("http://127.0.0.1:${TestServer.port}/app/files/") && held.url.endsWith(".mp4"))
    }

    @Test
    fun theFeedRowsFollowIconFollowsTheAuthor() {
        // The author posts twice, so two feed rows carry the same follow icon.
        val author = newAccount().also { completeProfile(it) }
        post("作者的第一条 ${author.id}", author)
        post("作者的第二条 ${author.id}", author)
        val me = loggedInUser()
        val care = row(mainActivity(1), "作者的第二条 ${author.id}").findViewById<View>(R.id.care_img)
        assertTrue(care.isShown)
        tap(care)
        TestServer.idleFor(500)
        // The icon is hidden once the follow succeeds, after the idle lets the request finish.
        assertFalse(care.isShown)
        val follows = postAs(me, "user/care_list", "page" to 1, "userId" to me.id)["data"].asJsonObject["list"].asJsonArray
        // The follow list must hold exactly the author's id, once, although the author has two
        // rows.
        assertEquals(listOf(author.id), follows.map { it.asJsonObject["userId"].asInt })
    }

    @Test
    fun deletingMyOwnPostFromItsDetailDeletesItOnTheServer() {
        val me = loggedInUser()
        // A second post by the same user shows that only the chosen one is deleted.
        val keep = post("留下的动态 ${me.id}", me)
        val gone = post("要删的动态 ${me.id}", me)
        val main = mainActivity(1)
        tap(row(main, "要删的动态 ${me.id}"))
        val info = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(info).contains("要删的动态 ${me.id}") }
        tap(info.findViewById(R.id.more_img_pyq))
        // The more menu is found by its class-name tag right after the tap.
        val more = info.supportFragmentManager.findFragmentByTag(PyqMoreDialogFragment2::class.java.name)!!
        tap(more.view!!.findViewById(R.id.shanchu_layout))
        confirmTip(info, "确定删除该数据吗？")
        // The detail finishes itself after the delete request, so the server check below waits for
        // that.
        TestServer.idleUntil { info.isFinishing }
        val ids = api.photoList(0, 1, me.id).toBlocking().first().data.list.map { it.id }
        // The kept post still lists under this user while the deleted one is gone.
        assertTrue(keep in ids)
        assertFalse(gone in ids)
    }

    @Test
    fun aPostsDetailOpensItsAuthorsProfileFromTheAvatarAndReportsThePost() {
        val author = newAccount().also { completeProfile(it) }
        val text = "要举报的动态 ${author.id}"
        val postId = post(text, author)
        loggedInUser()
        val main = mainActivity(1)
        tap(row(main, text))
        val info = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(info).contains(text) }
        // shown finds the visible avatar layout; !! fails the test if none is on screen.
        tap(shown(info, R.id.header_icon_layout)!!)
        val profile = next<UserInfoActivity>(info)
        // The profile is opened with the author's id as objectId.
        assertEquals(author.id, profile.intent.getIntExtra("objectId", 0))
        TestServer.idleUntil { Screen.texts(profile).contains(author.name) }

        // The menu is tapped on the post detail, which stays under the profile.
        tap(info.findViewById(R.id.more_img_pyq))
        val more = info.supportFragmentManager.findFragmentByTag(PyqMoreDialogFragment2::class.java.name)!!
        // A post is reported with TYPE_DATA and its post id rather than the comment default.
        report(info, more.view!!.findViewById(R.id.jubao_layout), postId, YijianfankuiActivity.TYPE_DATA)
    }

    @Test
    fun aReplyToACommentShowsUnderItAndTheServerHoldsItsReplyId() {
        val author = newAccount().also { completeProfile(it) }
        val postId = post("等回复的动态 ${author.id}", author)
        // Two comments make sure the reply goes under the tapped one and not just under any
        // comment.
        for (text in listOf("第一条评论", "第二条评论")) comment(author, postId, text)
        loggedInUser()
        // VIP is granted before MainActivity opens, as in publishScreen.
        becomeVip()
        val main = mainActivity(1)
        tap(row(main, "等回复的动态 ${author.id}"))
        val info = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(info).any { it.startsWith("第一条评论") } }
        val comments = info.supportFragmentManager.fragments.first { it is CommentListFragment }
        // Tapping a comment's text opens a reply dialog owned by CommentListFragment, which
        // dialogOf reads.
        tap(rowShowing(info.window.decorView, "第一条评论")!!.findViewById(R.id.content_text_comment))
        dialogOf(comments).findViewById<EditText>(R.id.comment_edit).setText("同意你的看法")
        tap(dialogOf(comments).findViewById(R.id.send_comment))
        TestServer.idleUntil { toast() == "回复成功" }
        // The reply row must sit inside the first comment's row, which shows it is nested under
        // that comment.
        assertTrue(rowShowing(rowShowing(info.window.decorView, "第一条评论")!!, "同意你的看法") != null)
        val first = api.commentList(postId, 1).toBlocking().first().data.list.first { it.content == "第一条评论" }
        // The reply list is read through commentReply for that comment; its single entry must
        // carry the comment's id as replyId.
        val replies = postAs(author, "information/commentReply", "commentId" to first.id, "page" to 1)["data"].asJsonObject["list"].asJsonArray
        assertEquals(first.id, replies.single().asJsonObject["replyId"].asInt)

        // Reopening the detail shows the nested reply comes back from the server, not just from
        // the dialog's local insert.
        info.onBackPressed()
        tap(row(main, "等回复的动态 ${author.id}"))
        val again = next<PyqInfoActivity>(main)
        TestServer.idleUntil { rowShowing(again.window.decorView, "第一条评论")?.let { rowShowing(it, "同意你的看法") } != null } // listed under it again
    }

    @Test
    fun myCommentDeletedFromTheDetailIsGoneOnTheServerAndAnotherIsReported() {
        val author = newAccount().also { completeProfile(it) }
        val text = "有评论的动态 ${author.id}"
        val postId = post(text, author)
        val me = loggedInUser()
        // The comment is written through the server before the detail opens, so it is already
        // listed there.
        comment(me, postId, "我说错话了")
        val main = mainActivity(1)
        tap(row(main, text))
        val info = next<PyqInfoActivity>(main)
        // A long press on the comment's text opens the operate menu; its delete item asks for
        // confirmation.
        tap(menuOf(info, row(info, "我说错话了").findViewById(R.id.content_text_comment)).findViewById(R.id.delete_text_operate))
        confirmTip(info, "确定删除该评论吗？")
        TestServer.idleUntil { Screen.texts(info).contains("共0条评论") } // the count, asked for after the delete
        // The empty list shows 暂无数据 and the deleted comment's row is gone.
        assertTrue(Screen.texts(info).contains("暂无数据") && rowShowing(info.window.decorView, "我说错话了") == null)
        // The server's first page of comments for the post is empty afterwards.
        assertTrue(api.commentList(postId, 1).toBlocking().first().data.list.isEmpty())

        // The author comments; the detail opened again lists it, and the user reports it.
        val theirs = comment(author, postId, "加我微信看更多")
        // Going back and reopening the detail makes it load the author's new comment.
        info.onBackPressed()
        tap(row(main, text))
        val again = next<PyqInfoActivity>(main)
        // The author's comment is reported by its id with the default comment type.
        report(again, menuOf(again, row(again, "加我微信看更多").findViewById(R.id.content_text_comment)).findViewById(R.id.jubao_text_operate), theirs)
    }

    @Test
    fun aCommentMentioningAMutualLikeIsHeldWithTheirId() {
        val friend = newAccount().also { completeProfile(it) }
        val text = "等提到的动态 ${friend.id}"
        val postId = post(text, friend)
        val me = loggedInUser()
        // Each side likes the other, so the two are mutual likes; the friend list below offers the
        // friend.
        for ((a, b) in listOf(me to friend, friend to me)) postAs(a, "like/likeNew", "hisId" to b.id)
        becomeVip()
        val main = mainActivity(1)
        tap(row(main, text))
        val info = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(info).contains(text) }
        // comment_text opens a PinglunDialogFragment on the detail, found by its class-name tag.
        tap(info.findViewById(R.id.comment_text))
        val dialog = info.supportFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name)!!.view!!
        // The @ button opens FansCareListActivity to choose whom to mention.
        tap(dialog.findViewById(R.id.ate_comment))
        val friends = next<FansCareListActivity>(info)
        tap(row(friends, friend.name))
        // The header's confirm text hands the choice back and finishes the list screen.
        tap(friends.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        assertTrue(friends.isFinishing)
        val edit = dialog.findViewById<EditText>(R.id.comment_edit)
        // The chosen name is put into the edit as "@name " with a trailing space, and the user's
        // text is appended after it.
        assertEquals("@${friend.name} ", edit.text.toString())
        edit.append("快来看")
        tap(dialog.findViewById(R.id.send_comment))
        TestServer.idleUntil { toast() == "评论成功" }
        assertTrue(row(info, "@${friend.name} 快来看").isShown)
        val held = postAs(me, "information/commentPage", "informationId" to postId, "page" to 1)["data"].asJsonObject["list"].asJsonArray.single().asJsonObject
        // The held comment's atTargetIds is the friend's id as a string, e.g. "42" for id 42.
        assertEquals(friend.id.toString(), held["atTargetIds"].asString)
    }

    @Test
    fun viewpointRowsShowTheQuestionAndTopAnswerAndTheLikeToggles() {
        val asker = newAccount().also { completeProfile(it) }
        val q1 = "异地恋怎么看 ${asker.id}"
        val q2 = "婚前要同居吗 ${asker.id}"
        // Two viewpoints let the test check that each answer lands in its own question's row.
        for (q in listOf(q1, q2)) postAs(asker, "information/viewpointAdd", "title" to q, "content" to q)
        loggedInUser()
        becomeVip()
        val circle = viewpointCircle()
        val main = circle.activity as MainActivity
        // 我来答 on a row opens the answer dialog under the 观点圈 fragment.
        tap(row(main, q1).findViewById(R.id.wolaida))
        dialogOf(circle).findViewById<EditText>(R.id.comment_edit).setText("周末一起去赌博吧")
        tap(dialogOf(circle).findViewById(R.id.send_comment))
        // Text with banned content is refused with this toast, and the same dialog is then used
        // again.
        assertEquals("含违禁内容请重新输入", toast())
        dialogOf(circle).findViewById<EditText>(R.id.comment_edit).setText("距离不是问题")
        tap(dialogOf(circle).findViewById(R.id.send_comment))
        TestServer.idleUntil { rowShowing(main.window.decorView, "距离不是问题") != null }
        tap(row(main, q2).findViewById(R.id.wolaida))
        dialogOf(circle).findViewById<EditText>(R.id.comment_edit).setText("先了解彼此")
        tap(dialogOf(circle).findViewById(R.id.send_comment))
        TestServer.idleUntil { rowShowing(main.window.decorView, "先了解彼此") != null }
        // The same row holds both q2 and its answer, so a row shows its question together with its
        // top answer.
        assertTrue(rowShowing(main.window.decorView, q2) === rowShowing(main.window.decorView, "先了解彼此"))

        val like = row(main, "距离不是问题").findViewById<TextView>(R.id.like_text)
        tap(like)
        // A tapped like is selected and its count goes from zero to 1.
        assertTrue(like.isSelected)
        assertEquals("1", like.text.toString())
        val held = postAs(asker, "information/viewpointList", "page" to 1)["data"].asJsonObject["list"].asJsonArray
            .map { it.asJsonObject }.first { it["title"].asString == q1 }
        // The server lists the answer as the question's single commentList entry.
        assertEquals("距离不是问题", held["commentList"].asJsonArray.single().asJsonObject["content"].asString)
        val answers = api.guandianCommentList(held["id"].asInt, 1).toBlocking().first().data.list
        assertEquals(listOf("距离不是问题"), answers.map { it.content })
    }

    @Test
    fun myAnswerDeletedFromAViewpointIsGoneOnTheServerAndAnotherIsReported() {
        val asker = newAccount().also { completeProfile(it) }
        val q = "彩礼该给多少 ${asker.id}"
        postAs(asker, "information/viewpointAdd", "title" to q, "content" to q)
        // The question's id is read from the first page of the viewpoint list by its unique title.
        val qId = api.guandianList(1).toBlocking().first().data.list.first { it.title == q }.id
        val me = loggedInUser()
        // objectType 2 files the text as an answer to the viewpoint.
        comment(me, qId, "量力而行就好", 2)
        val main = viewpointCircle().activity as MainActivity
        tap(row(main, q))
        val detail = next<GuandianInfoActivity>(main)
        // On the viewpoint detail the long press goes to comment_layout rather than to the text
        // view.
        tap(menuOf(detail, row(detail, "量力而行就好").findViewById(R.id.comment_layout)).findViewById(R.id.delete_text_operate))
        confirmTip(detail, "确定删除该评论吗？")
        // The detail shows 暂无数据 once its only answer is deleted.
        TestServer.idleUntil { Screen.texts(detail).contains("暂无数据") }
        assertTrue(rowShowing(detail.window.decorView, "量力而行就好") == null)
        assertTrue(api.guandianCommentList(qId, 1).toBlocking().first().data.list.isEmpty())

        // The asker answers; the detail opened again lists it, and the user reports it.
        val theirs = comment(asker, qId, "越多越好", 2)
        // Reopening the detail makes it load the asker's new answer.
        detail.onBackPressed()
        tap(row(main, q))
        val again = next<GuandianInfoActivity>(main)
        // The asker's answer is reported by its id with the default comment type.
        report(again, menuOf(again, row(again, "越多越好").findViewById(R.id.comment_layout)).findViewById(R.id.jubao_text_operate), theirs)
    }
}
