package cyvevel.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.base.App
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
import hzy.app.networklibrary.util.setVipStatusTequan
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The moments feed (情感圈) and the people list: publish, browse, open, comment; and their gates. */
@RunWith(RobolectricTestRunner::class)
class MomentsJobsTest {

    @Before
    fun server() {
        TestServer.start()
    }

    /** Registers through the server and fills in the basic profile (the base-info form's call). */
    private fun account(tag: Int): LoginInfoBean {
        val phone = "139060000%02d".format(tag)
        val api = HttpClient.create()
        api.sendCode(phone, 2).toBlocking().first()
        val login = api.register(phone, TestServer.lastCode(phone), "secret1").toBlocking().first().data
        useLogin(login)
        val base = HttpClient.create().updateUserBaseInfo(login.userId, null, 0, "1995-05-05", "170", "本科", "IT",
            "10-20万", "未婚", "", "否", "否", "是", "否", "否", "北京", "", "", "", "").toBlocking().first()
        assertEquals(base.msg, 0, base.status)
        // The four about-me texts, as the profile form saves them
        HttpClient.create().updateInfoGuanyuwo(login.userId, "关于我").toBlocking().first()
        HttpClient.create().updateInfoXingquaihao(login.userId, "爬山").toBlocking().first()
        HttpClient.create().updateInfoGanqingguan(login.userId, "真诚").toBlocking().first()
        HttpClient.create().updateInfoXinyideta(login.userId, "善良").toBlocking().first()
        return login
    }

    /** Stores the login as LoginUtil.setLoginInfo does, with the base info and the four about-me texts. */
    private fun useLogin(info: LoginInfoBean, vipTequan: Int = 0) {
        val ctx = App.instance()
        setToken(ctx, info.token)
        setUserId(ctx, info.userId)
        setPhone(ctx, info.phone ?: "")
        setIsCardRenzheng(ctx, info.isAuthenticationIdentity)
        setIsHasBaseInfo(ctx, 1)
        setUserSign(ctx, "sign")
        setUserHeartTa(ctx, "heart")
        setUserEmotionalView(ctx, "view")
        setUserHobbiesText(ctx, "hobbies")
        setVipStatusTequan(ctx, vipTequan)
    }

    private fun post(text: String): Int {
        val r = HttpClient.create().fabuPhoto(text, text, "").toBlocking().first()
        assertEquals(r.msg, 0, r.status)
        return HttpClient.create().photoList(0, 1).toBlocking().first().data.list.first { it.content == text }.id
    }

    private fun click(v: View) {
        TestServer.idleFor(550) // AppUtil.isFastClick ignores a click within 500 ms of the last
        assertTrue(v.performClick())
        TestServer.idleFor(100)
    }

    private fun toast(): String {
        val view = ShadowToast.getLatestToast()?.view ?: return ""
        return texts(view).joinToString(" ")
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of a RecyclerView holding a TextView that shows this text. */
    private fun rowShowing(root: View, text: String): View? {
        if (root is TextView && root.text.toString().contains(text)) {
            var v: View = root
            while (v.parent is View && v.parent !is RecyclerView) v = v.parent as View
            return if (v.parent is RecyclerView) v else null
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) rowShowing(root.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Forgets the screens a start opened on its own. */
    private fun drain(activity: Activity) {
        while (next(activity) != null) {
        }
    }

    @Test
    fun publishATextMomentChecksItsTextAndTheServerHoldsIt() {
        useLogin(account(1), vipTequan = 1)
        val activity = Robolectric.buildActivity(FabuPhotoVodActivity::class.java,
            Intent(App.instance(), FabuPhotoVodActivity::class.java)).setup().get()
        TestServer.idleUntil { activity.findViewById<TextView>(R.id.confirm_text).text.startsWith("发布") }
        val edit = activity.findViewById<EditText>(R.id.content_edit)
        val confirm = activity.findViewById<View>(R.id.confirm_text)

        click(confirm)
        assertEquals("发布内容不能为空", toast())
        edit.setText("周末一起去赌博吧")
        click(confirm)
        assertEquals("含违禁内容请重新输入", toast())

        val text = "今天的晚霞很美 ${System.nanoTime()}"
        edit.setText(text)
        click(confirm)
        TestServer.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next(activity)!!.component!!.className)
        val held = HttpClient.create().photoList(0, 1).toBlocking().first().data.list.first()
        assertEquals(text, held.content)
    }

    @Test
    fun theFeedShowsAServerPostAndOpensItAndPublishingIsVipGated() {
        val author = account(2)
        val text = "来自服务器的动态 ${System.nanoTime()}"
        val postId = post(text)
        useLogin(account(3)) // this user's server record has no privilege VIP
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestServer.idleFor(300)
        drain(main)
        // The bottom bar beside the main pager (the Home tab holds a tab_layout of its own)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        val bar = (pager.parent as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
            .first { it.id == R.id.tab_layout } as XTabLayout
        bar.getTabAt(1)!!.select()
        TestServer.idleUntil { rowShowing(main.window.decorView, text) != null }

        click(main.findViewById(R.id.fabu_img))
        assertEquals(VipInfoActivity::class.java.name, next(main)!!.component!!.className)

        click(rowShowing(main.window.decorView, text)!!)
        val open = next(main)!!
        assertEquals(PyqInfoActivity::class.java.name, open.component!!.className)
        assertEquals(postId, open.getIntExtra("objectId", 0))
        val info = Robolectric.buildActivity(PyqInfoActivity::class.java, open).setup().get()
        TestServer.idleUntil { Screen.texts(info).any { it.contains(text) } }
        assertTrue(Screen.texts(info).contains("用户${author.userId}"))
    }

    @Test
    fun commentingOnAMomentIsVipGatedChecksItsTextAndTheServerCountsIt() {
        account(4)
        val postId = post("等评论的动态")
        useLogin(account(5))
        val info = Robolectric.buildActivity(PyqInfoActivity::class.java,
            Intent(App.instance(), PyqInfoActivity::class.java).putExtra("objectId", postId).putExtra("eventType", ""))
            .setup().get()
        TestServer.idleUntil { Screen.texts(info).contains("等评论的动态") }

        click(info.findViewById(R.id.comment_text))
        assertEquals(VipInfoActivity::class.java.name, next(info)!!.component!!.className)

        setVipStatusTequan(App.instance(), 1)
        click(info.findViewById(R.id.comment_text))
        val dialog = info.supportFragmentManager.findFragmentByTag(
            cyvevel.hzy.app.video.comment.PinglunDialogFragment::class.java.name)
        assertNotNull(dialog)
        val root = dialog!!.view!!
        click(root.findViewById(R.id.send_comment))
        assertEquals("内容不能为空", toast())

        root.findViewById<EditText>(R.id.comment_edit).setText("写得真好")
        click(root.findViewById(R.id.send_comment))
        TestServer.idleUntil { toast() == "评论成功" }
        TestServer.idleUntil { Screen.texts(info).contains("共1条评论") }
        assertEquals("1", HttpClient.create().dataInfo(postId).toBlocking().first().data.commentNum)
    }

    @Test
    fun thePeopleListShowsServerUsersAndOpensAProfile() {
        val other = account(6)
        useLogin(account(7))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val name = "用户${other.userId}"
        TestServer.idleUntil { rowShowing(main.window.decorView, name) != null }
        drain(main)
        click(rowShowing(main.window.decorView, name)!!)
        val open = next(main)!!
        assertEquals(UserInfoActivity::class.java.name, open.component!!.className)
        assertEquals(other.userId, open.getIntExtra("objectId", 0))
    }
}
