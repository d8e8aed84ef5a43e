/*
 * Robolectric tests of the settings jobs, each opened from a fresh SettingActivity and driven by
 * taps through the screens it launches. Every test starts TestServer, and most log in a user
 * created by loggedInUser. Results are checked in three places: the toasts and texts on screen,
 * the values stored on the device (token, phone, user id, URL flag), and the server through api
 * calls such as loginByPwdPhone. Verification codes are never typed by hand: the test asks the
 * screen to send one, then reads it from TestServer.lastCode. closeScreens after each test stops
 * the code screens' countdown timers.
 */
package cyvevel.hzy.app.setting

import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.main.PyqMoreDialogFragment2
import cyvevel.hzy.app.mine.BlackNameListActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newPhone
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.toggle.ToggleButton
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.StorageUtils2
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings jobs: log out, clear the cache, the push and personalisation toggles, change the bound phone
 * or the password, delete the account, feedback, report a post, the blacklist and the debug build's
 * local/online switch.
 */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {

    @Before
    fun setUp() {
        // Starts the test server before each test, so every api call and every screen request in
        // the test reaches it.
        TestServer.start()
    }

    /** Closes the screens a test opened (the code screens' countdown timers stop with them). */
    @After
    fun close() = closeScreens()

    /**
     * Each call opens a new SettingActivity, so reopening it reads the persisted state and not the
     * old view state.
     */
    private fun settings() = open(SettingActivity::class.java)

    /** Waits for the code that the screen's 获取验证码 has just had sent to phone. */
    private fun codeSentTo(phone: String): String {
        // Waits for the "code sent" toast first, so lastCode returns the code from this request.
        TestServer.idleUntil { toast() == ctx.getString(R.string.login_yzm_send_tip_text) }
        return TestServer.lastCode(phone)
    }

    /**
     * Sets the text of the inner contentEdit, since these labelled rows wrap their EditText.
     */
    private fun LayoutTextWithContentVertical.type(text: String) = contentEdit.setText(text)

    @Test
    fun loggingOutAfterTheConfirmClearsTheLoginAndOpensTheSplash() {
        loggedInUser()
        val settings = settings()
        val logout = settings.findViewById<View>(R.id.logout_text)
        assertEquals(View.VISIBLE, logout.visibility)
        tap(logout)
        confirmTip(settings, "确定退出当前账号吗？")
        next<SplashActivity>(settings)
        // Logging out resets the stored token and phone to empty strings and the user id to 0.
        assertEquals("", getToken(ctx))
        assertEquals("", getPhone(ctx))
        assertEquals(0, getUserId(ctx))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun clearingTheCacheAfterTheConfirmEmptiesTheMediaCacheAndShows0KB() {
        loggedInUser()
        // Writes 4096 bytes into the media cache directory. The row shows 4096 / 1024 = 4.00KB,
        // which proves the size it displays includes this file.
        val video = File(StorageUtils2.getIndividualCacheDirectory(ctx), "clip.mp4").apply { writeBytes(ByteArray(4096)) }
        val settings = settings()
        val row = settings.findViewById<LayoutTextWithContent>(R.id.qingchuhuancun)
        assertEquals("4.00KB", row.contentStr)
        tap(row)
        confirmTip(settings, "确定清除数据缓存？")
        // The label changes to 0KB as soon as the dialog is confirmed, but the file is deleted
        // later, so its removal is polled.
        assertEquals("0KB", row.contentStr)
        TestServer.idleUntil { !video.exists() }
    }

    @Test
    fun thePushAndPersonalisationTogglesAreKeptAfterTheirScreensAreReopened() {
        loggedInUser()
        var settings = settings()
        val push = settings.findViewById<ToggleButton>(R.id.tuisong_tb)
        // A fresh user starts with both toggles checked.
        assertTrue(push.isChecked)
        tap(push)
        tap(settings.findViewById(R.id.gexinghuaxuanxiang))
        val personal = next<GexinghuaActivity>(settings).findViewById<ToggleButton>(R.id.tuisong_tb)
        assertTrue(personal.isChecked)
        tap(personal)
        // Closing every screen forces the next settings() call to build a new activity, so the
        // assertions below read saved values.
        closeScreens()

        settings = settings()
        assertFalse(settings.findViewById<ToggleButton>(R.id.tuisong_tb).isChecked)
        tap(settings.findViewById(R.id.gexinghuaxuanxiang))
        assertFalse(next<GexinghuaActivity>(settings).findViewById<ToggleButton>(R.id.tuisong_tb).isChecked)
    }

    @Test
    fun changingThePasswordNeedsTheVerifiedPhoneAndTheCodeThenTheNewPasswordLogsIn() {
        val phone = loggedInUser().phone
        val settings = settings()
        tap(settings.findViewById(R.id.zhanghaoanquan))
        val security = next<ZhanghaoAnquanActivity>(settings)
        tap(security.findViewById(R.id.mimashezih))
        val pwd = next<UpdatePwdActivity>(security)
        val confirm = pwd.findViewById<View>(R.id.confirm_text)

        // Confirm is first tapped before the old phone is verified, then again before a code is
        // typed; each tap must be refused with its own toast.
        tap(confirm)
        assertEquals("请先验证原绑定手机号", toast())
        pwd.findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao).type(phone)
        tap(pwd.findViewById(R.id.yanzheng))
        assertEquals("验证成功", pwd.findViewById<TextView>(R.id.yanzheng).text.toString())
        tap(pwd.findViewById(R.id.code_time_text))
        // Waits until the code button is disabled by its countdown and the server holds a code.
        // runCatching treats a failing lastCode as "not yet sent".
        TestServer.idleUntil { !pwd.findViewById<View>(R.id.code_time_text).isEnabled && runCatching { TestServer.lastCode(phone) }.isSuccess }
        tap(confirm)
        assertEquals("请输入验证码", toast())

        pwd.findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma).type(TestServer.lastCode(phone))
        pwd.findViewById<LayoutTextWithContentVertical>(R.id.xinmima).type("newpass8")
        tap(confirm)
        nextIntent<MainActivity>(pwd)
        assertEquals("密码已重设", toast())
        // Status 0 means the new password now logs in on the server, while the old one is refused.
        assertEquals(0, api.loginByPwdPhone(phone, "newpass8").toBlocking().first().status)
        assertEquals("密码错误", api.loginByPwdPhone(phone, "secret1").toBlocking().first().msg)
    }

    @Test
    fun changingTheBoundPhoneNeedsTheOldNumberAndACodeToTheNewOneWhichThenLogsIn() {
        val me = loggedInUser()
        val settings = settings()
        tap(settings.findViewById(R.id.zhanghaoanquan))
        val security = next<ZhanghaoAnquanActivity>(settings)
        tap(security.findViewById(R.id.bangdingshouji))
        val change = next<UpdateBindPhoneActivity>(security)
        val newPhone = newPhone()

        // The old number must be verified before the new number and its code are accepted.
        change.findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao).type(me.phone)
        tap(change.findViewById(R.id.yanzheng))
        assertEquals("验证成功", change.findViewById<TextView>(R.id.yanzheng).text.toString())
        change.findViewById<LayoutTextWithContentVertical>(R.id.xinshoujihao).type(newPhone)
        tap(change.findViewById(R.id.code_time_text))
        // The code is read only after the tap on code_time_text, because codeSentTo waits for that
        // request's toast.
        change.findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma).type(codeSentTo(newPhone))
        tap(change.findViewById(R.id.confirm_text))
        nextIntent<MainActivity>(change)
        assertEquals("已更换绑定", toast())
        assertEquals(newPhone, getPhone(ctx))
        // Logging in with the new number returns the same user id, and the old number is now
        // unregistered.
        assertEquals(me.id, api.loginByPwdPhone(newPhone, "secret1").toBlocking().first().data.userId)
        assertEquals("该手机号未注册", api.loginByPwdPhone(me.phone, "secret1").toBlocking().first().msg)
    }

    @Test
    fun deletingTheAccountAfterTheNoticeTheVerifiedPhoneACodeAndTheConfirmRemovesTheUserAndOpensTheSplash() {
        val me = loggedInUser()
        val settings = settings()
        tap(settings.findViewById(R.id.zhuxiaozhanghao))
        // The notice is a dialog fragment found by its class name tag, and its confirm opens
        // ZhuxiaoAppActivity.
        val notice = settings.supportFragmentManager.findFragmentByTag(ZhuxiaoTipDialogFragment::class.java.name) as DialogFragment
        tap(notice.view!!.findViewById(R.id.confirm_text))
        val delete = next<ZhuxiaoAppActivity>(settings)
        val confirm = delete.findViewById<View>(R.id.confirm_text)
        // The phone field is prefilled with the current number, so only the verify tap is needed
        // here.
        assertEquals(me.phone, delete.findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao).contentTextStr)

        // tap returns the message the tap produced. Confirm must be refused until the phone is
        // verified.
        assertEquals("请先验证当前手机号", tap(confirm))
        tap(delete.findViewById(R.id.yanzheng))
        assertEquals("验证成功", delete.findViewById<TextView>(R.id.yanzheng).text.toString())
        tap(delete.findViewById(R.id.code_time_text))
        delete.findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma).type(codeSentTo(me.phone))
        tap(confirm)
        confirmTip(delete, "确认注销当前账号吗？")
        nextIntent<SplashActivity>(delete)
        assertEquals("账号已注销", toast())
        assertEquals("", getToken(ctx))
        assertEquals("该手机号未注册", api.loginByPwdPhone(me.phone, "secret1").toBlocking().first().msg)
        // The deleted user's old token now gets status 401 from the server.
        assertEquals(401, postAs(me, "user/info", "userId" to me.id)["status"].asInt)
    }

    @Test
    fun feedbackIsRequiredThenSentToTheServer() {
        loggedInUser()
        val settings = settings()
        tap(settings.findViewById(R.id.fankui_bangzhu))
        val feedback = next<YijianfankuiActivity>(settings)
        val confirm = feedback.findViewById<View>(R.id.confirm_text)

        tap(confirm)
        // An empty description is refused with a toast, and the screen stays open.
        assertEquals("请简单描述你的建议与反馈", toast())

        feedback.findViewById<EditText>(R.id.yijian_edit).setText("希望增加夜间模式")
        tap(confirm)
        // The activity finishing after the tap is the sign that the server accepted the feedback.
        TestServer.idleUntil { feedback.isFinishing }
        assertEquals("提交成功", toast())
    }

    @Test
    fun reportingAPostFromItsMoreMenuNeedsAReasonThenTheServerTakesIt() {
        loggedInUser()
        // nanoTime makes the text unique, so rowShowing finds only this post in the feed.
        val text = "待举报的动态 ${System.nanoTime()}"
        val postId = post(text)
        // A second loggedInUser call logs in another user, so the post is reported by someone
        // other than its author.
        loggedInUser()
        val main = mainActivity(1)
        TestServer.idleUntil { rowShowing(main.window.decorView, text) != null }
        tap(rowShowing(main.window.decorView, text)!!.findViewById(R.id.more_img_pyq))
        val menu = main.supportFragmentManager.findFragmentByTag(PyqMoreDialogFragment2::class.java.name) as DialogFragment
        tap(menu.view!!.findViewById(R.id.jubao_layout))
        val report = next<YijianfankuiActivity>(main)
        // The report reuses the feedback screen; the post id arrives as the objectId extra and the
        // confirm button is labelled 举报.
        assertEquals(postId, report.intent.getIntExtra("objectId", 0))
        val confirm = report.findViewById<TextView>(R.id.confirm_text)
        assertEquals("举报", confirm.text.toString())

        assertEquals("请简单描述你的举报理由", tap(confirm))
        report.findViewById<EditText>(R.id.yijian_edit).setText("广告骚扰")
        tap(confirm)
        TestServer.idleUntil { report.isFinishing }
        assertEquals("举报成功", toast())
    }

    @Test
    fun theBlacklistShowsAUserBlockedOnTheServerAndRemovingUnblocksThem() {
        // The first user created becomes the one blocked, and the second, left logged in, does the
        // blocking through the api.
        val otherId = loggedInUser().id
        val myId = loggedInUser().id
        api.laheiPerson(otherId).toBlocking().first()
        val otherName = api.userInfo(otherId).toBlocking().first().data.nickname

        val settings = settings()
        tap(settings.findViewById(R.id.heimingdan))
        val list = next<BlackNameListActivity>(settings)
        // Waits for the blocked user's row, laying the screen out again while waiting.
        val end = System.currentTimeMillis() + 10000
        while (!Screen.texts(list).contains(otherName)) {
            // Gives up after 10 s instead of looping forever.
            check(System.currentTimeMillis() < end) { "timed out" }
            list.window.decorView.requestLayout()
            TestServer.idleFor(50)
        }

        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        // care_img on the first row is the remove control; confirmTip then accepts its dialog.
        tap(recycler.getChildAt(0).findViewById(R.id.care_img))
        confirmTip(list, "确定删除该数据吗？")
        // Waits until the server's blacklist is empty, then idles 600 ms so the list screen can
        // refresh before the row is checked.
        TestServer.idleUntil { api.blackNameList(1, myId).toBlocking().first().data.list.isEmpty() }
        TestServer.idleFor(600)
        assertTrue(!Screen.texts(list).contains(otherName))
    }

    @Test
    fun theDebugBuildsLocalAndOnlineSwitchChoosesTheAddressWhenNoServerIsSet() {
        LogUtil.DEBUG = true // the switch shows in a debug build only
        try {
            val settings = settings()
            val local = settings.findViewById<View>(R.id.bendi_text)
            assertEquals(View.VISIBLE, local.visibility)
            assertEquals("使用本地Url", tap(local))
            // Tapping the local button stores the flag as true, and with no app.server property
            // the client then picks baseURLLocal.
            assertTrue(ctx.getHttpUrlLocal())
            assertEquals(HttpClient.baseURLLocal, addressWithoutServerSetting())
            assertEquals("使用线上Url", tap(settings.findViewById(R.id.xianshang_text)))
            assertFalse(ctx.getHttpUrlLocal())
            assertEquals(HttpClient.baseURLNetWork, addressWithoutServerSetting())
        } finally {
            // Reset in finally, so the debug flag never leaks into the other tests even when an
            // assertion fails.
            LogUtil.DEBUG = false
        }
    }

    /** The address HttpClient chooses while the app.server setting is absent (it is put back at once). */
    private fun addressWithoutServerSetting(): String {
        // The app.server property overrides the stored choice, so it is cleared to see what the
        // flag alone picks. clearProperty returns the old value, which finally puts back.
        val server = System.clearProperty("app.server")
        try {
            return HttpClient.baseUrl()
        } finally {
            System.setProperty("app.server", server)
        }
    }
}
