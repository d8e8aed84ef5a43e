package cyvevel.hzy.app.setting

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.mine.BlackNameListActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings jobs: log out, change the password, feedback and the blacklist. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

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
        assertEquals("", getToken(ctx))
        assertEquals("", getPhone(ctx))
        assertEquals(0, getUserId(ctx))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun changingThePasswordNeedsTheVerifiedPhoneAndTheCodeThenTheNewPasswordLogsIn() {
        val phone = loggedInUser().phone
        val settings = settings()
        tap(settings.findViewById(R.id.zhanghaoanquan))
        val security = next<ZhanghaoAnquanActivity>(settings)
        tap(security.findViewById(R.id.mimashezih))
        val controller = Robolectric.buildActivity(UpdatePwdActivity::class.java, nextIntent<UpdatePwdActivity>(security)).setup()
        val pwd = controller.get()
        val confirm = pwd.findViewById<View>(R.id.confirm_text)

        tap(confirm)
        assertEquals("请先验证原绑定手机号", toast())
        pwd.findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao).type(phone)
        tap(pwd.findViewById(R.id.yanzheng))
        assertEquals("验证成功", pwd.findViewById<TextView>(R.id.yanzheng).text.toString())
        tap(pwd.findViewById(R.id.code_time_text))
        TestServer.idleUntil { !pwd.findViewById<View>(R.id.code_time_text).isEnabled && runCatching { TestServer.lastCode(phone) }.isSuccess }
        tap(confirm)
        assertEquals("请输入验证码", toast())

        pwd.findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma).type(TestServer.lastCode(phone))
        pwd.findViewById<LayoutTextWithContentVertical>(R.id.xinmima).type("newpass8")
        tap(confirm)
        nextIntent<MainActivity>(pwd)
        controller.destroy()
        assertEquals("密码已重设", toast())
        assertEquals(0, api.loginByPwdPhone(phone, "newpass8").toBlocking().first().status)
        assertEquals("密码错误", api.loginByPwdPhone(phone, "secret1").toBlocking().first().msg)
    }

    @Test
    fun feedbackIsRequiredThenSentToTheServer() {
        loggedInUser()
        val settings = settings()
        tap(settings.findViewById(R.id.fankui_bangzhu))
        val feedback = next<YijianfankuiActivity>(settings)
        val confirm = feedback.findViewById<View>(R.id.confirm_text)

        tap(confirm)
        assertEquals("请简单描述你的建议与反馈", toast())

        feedback.findViewById<EditText>(R.id.yijian_edit).setText("希望增加夜间模式")
        tap(confirm)
        TestServer.idleUntil { feedback.isFinishing }
        assertEquals("提交成功", toast())
    }

    @Test
    fun theBlacklistShowsAUserBlockedOnTheServerAndRemovingUnblocksThem() {
        val otherId = loggedInUser().id
        val myId = loggedInUser().id
        api.laheiPerson(otherId).toBlocking().first()
        val otherName = api.userInfo(otherId).toBlocking().first().data.nickname

        val settings = settings()
        tap(settings.findViewById(R.id.heimingdan))
        val list = next<BlackNameListActivity>(settings)
        // The pager lays out its page on a frame, so the clock has to move while waiting (and a
        // layout is asked for again, as Robolectric under load has left the pager unmeasured).
        val end = System.currentTimeMillis() + 10000
        while (!Screen.texts(list).contains(otherName)) {
            check(System.currentTimeMillis() < end) { "timed out" }
            list.window.decorView.requestLayout()
            TestServer.idleFor(50)
        }

        val recycler = list.findViewById<RecyclerView>(R.id.recycler_view)
        tap(recycler.getChildAt(0).findViewById(R.id.care_img))
        confirmTip(list, "确定删除该数据吗？")
        TestServer.idleUntil { api.blackNameList(1, myId).toBlocking().first().data.list.isEmpty() }
        TestServer.idleFor(600)
        assertTrue(!Screen.texts(list).contains(otherName))
    }
}
