package cyvevel.hzy.app.setting

import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.mine.BlackNameListActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserEmotionalView
import hzy.app.networklibrary.util.setUserHeartTa
import hzy.app.networklibrary.util.setUserHobbiesText
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setUserSign
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.random.Random

/** Settings jobs: log out, change the password, feedback and the blacklist. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val api get() = HttpClient.create()

    @Before
    fun setUp() {
        TestServer.start()
    }

    private fun newPhone() = "158" + Random.nextInt(10000000, 99999999)

    /**
     * Registers a complete account (base info and the four about-me texts on the server, password
     * secret1), logs in by password and stores the login as LoginUtil.setLoginInfo does.
     */
    private fun login(phone: String = newPhone()): Int {
        api.sendCode(phone, 2).toBlocking().first()
        val account = api.register(phone, TestServer.lastCode(phone), "secret1").toBlocking().first().data
        setToken(ctx, account.token)
        val id = account.userId
        api.updateUserBaseInfo(id, "", 2, "1996-03-01", "165", "本科", "IT", "10-20万", "未婚", "",
            "否", "否", "是", "否", "否", "上海市", "", "", "", "").toBlocking().first()
        api.updateInfoGuanyuwo(id, "about me").toBlocking().first()
        api.updateInfoXingquaihao(id, "reading").toBlocking().first()
        api.updateInfoGanqingguan(id, "honest").toBlocking().first()
        api.updateInfoXinyideta(id, "kind").toBlocking().first()
        val info = api.loginByPwdPhone(phone, "secret1").toBlocking().first().data
        setToken(ctx, info.token)
        setUserId(ctx, info.userId)
        setPhone(ctx, info.phone)
        setIsHasBaseInfo(ctx, info.isBaseInfoPerfect)
        setUserSign(ctx, info.sign)
        setUserHeartTa(ctx, info.heartTa)
        setUserEmotionalView(ctx, info.emotionalView)
        setUserHobbiesText(ctx, info.hobbiesText)
        return info.userId
    }

    /** A tap after the app's fast-click window has passed. */
    private fun tap(v: View) {
        TestServer.idleFor(550)
        v.performClick()
        TestServer.idleFor(50)
    }

    private fun toast(): String {
        fun first(v: View): TextView? = if (v is TextView) v else if (v is ViewGroup)
            (0 until v.childCount).asSequence().mapNotNull { first(v.getChildAt(it)) }.firstOrNull() else null
        return first(ShadowToast.getLatestToast().view!!)!!.text.toString()
    }

    private inline fun <reified T : Activity> nextIntent(from: Activity): Intent {
        var intent: Intent? = null
        TestServer.idleUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    private inline fun <reified T : Activity> next(from: Activity): T =
        Robolectric.buildActivity(T::class.java, nextIntent<T>(from)).setup().get()

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /** Confirms the AppTipDialogFragment showing over [activity], after checking its message. */
    private fun confirmTip(activity: android.support.v4.app.FragmentActivity, message: String) {
        val dialog = activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as DialogFragment
        assertEquals(message, dialog.view!!.findViewById<TextView>(R.id.content_text).text.toString())
        tap(dialog.view!!.findViewById(R.id.confirm_text))
    }

    private fun LayoutTextWithContentVertical.type(text: String) = contentEdit.setText(text)

    @Test
    fun loggingOutAfterTheConfirmClearsTheLoginAndOpensTheSplash() {
        login()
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
        val phone = newPhone()
        login(phone)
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
        login()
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
        val otherId = login()
        val myId = login()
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
