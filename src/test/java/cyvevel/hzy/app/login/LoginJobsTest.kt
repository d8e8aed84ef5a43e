package cyvevel.hzy.app.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity
import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The login jobs (map A section 1): password login, register, password reset, base info, real name. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun server() {
        TestServer.start()
    }

    /** Closes the screens a test opened (the code screens' countdown timers stop with them). */
    @After
    fun close() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
    }

    private fun newPhone() = "139" + (10000000..99999999).random()

    /** Registers through the server as the register screen does; the login is not stored. */
    private fun register(phone: String, pwd: String): LoginInfoBean {
        val api = HttpClient.create()
        api.sendCode(phone, 0).toBlocking().first()
        return api.register(phone, TestServer.lastCode(phone), pwd).toBlocking().first().data
    }

    /** Stores a login the way LoginUtil.setLoginInfo does (the parts the screens read). */
    private fun store(info: LoginInfoBean) {
        val ctx = App.instance()
        setToken(ctx, info.token)
        setUserId(ctx, info.userId)
        setPhone(ctx, info.phone)
        setIsHasBaseInfo(ctx, info.isBaseInfoPerfect)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        opened += controller
        idle()
        return controller.get()
    }

    private fun loginScreen(entryType: Int) = open(LoginRegisterTabLayoutTaskActivity::class.java,
        Intent(App.instance(), LoginRegisterTabLayoutTaskActivity::class.java).putExtra("entryType", entryType))

    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_widget_message)?.text?.toString()

    /** Clicks as a user does: past the screens' 500 ms double-tap guard. Returns the toast it shows. */
    private fun tap(v: View): String? {
        TestServer.idleFor(550)
        ShadowToast.reset()
        v.performClick()
        idle()
        return toastText()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.row(id: Int) = findViewById<LayoutTextWithContent>(id)

    /** Confirms the picker dialog that a row opened, with its preselected choice. */
    private fun confirmPicker() {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(hzy.app.pickerview.R.id.pickerview_confirm_text).performClick()
        idle()
    }

    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun passwordLoginChecksItsInputsThenStoresTheLoginAndOpensMain() {
        val phone = newPhone()
        val reg = register(phone, "secret1")
        // A user whose profile and four about-me texts are complete.
        store(reg)
        val api = HttpClient.create()
        api.updateUserBaseInfo(reg.userId, null, 1, "1995-05-05", "170cm", "本科", "IT/互联网", "10-20万", "未婚", "",
            "不抽烟", "不喝酒", "自己做饭", "租房", "打车", "北京东城区", "", "", "", "").toBlocking().first()
        api.updateInfoGuanyuwo(reg.userId, "about me").toBlocking().first()
        api.updateInfoXingquaihao(reg.userId, "hiking").toBlocking().first()
        api.updateInfoGanqingguan(reg.userId, "honest").toBlocking().first()
        api.updateInfoXinyideta(reg.userId, "kind").toBlocking().first()
        setToken(App.instance(), "")

        val activity = loginScreen(1)
        val confirm = activity.findViewById<View>(R.id.confirm_text)
        activity.type(R.id.email_edit, "1234")
        assertEquals("请输入正确的手机号", tap(confirm))
        activity.type(R.id.email_edit, phone)
        assertEquals(activity.getString(R.string.login_pwd_empty_tip_text), tap(confirm))
        activity.type(R.id.pwd_edit, "wrong99")
        assertEquals(activity.getString(R.string.login_xieyi_tongyi_tip_text), tap(confirm))

        activity.findViewById<View>(R.id.agree_layout).performClick()
        tap(confirm)
        TestServer.idleUntil { toastText() != null }
        assertEquals("密码错误", toastText())
        assertEquals("", getToken(activity))

        activity.type(R.id.pwd_edit, "secret1")
        tap(confirm)
        TestServer.idleUntil { getToken(activity).isNotEmpty() }
        assertEquals(reg.userId, getUserId(activity))
        assertEquals(phone, getPhone(activity))
        assertEquals(1, getIsHasBaseInfo(activity))
        assertEquals(1, getIsHasBaseSignInfo(activity))
        assertEquals(MainActivity::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun registerWithTheTextedCodeLogsInAndOpensTheBaseInfoForm() {
        val login = loginScreen(1)
        tap(login.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val intent = nextStarted(login)
        assertEquals(LoginRegisterTabLayoutActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("entryType", 0))

        val activity = open(LoginRegisterTabLayoutActivity::class.java, intent)
        val phone = newPhone()
        activity.type(R.id.email_edit, "2345")
        assertEquals("请输入正确的手机号", tap(activity.findViewById(R.id.code_time_text)))
        activity.type(R.id.email_edit, phone)
        tap(activity.findViewById(R.id.code_time_text))
        TestServer.idleUntil { toastText() != null }
        assertEquals(activity.getString(R.string.login_yzm_send_tip_text), toastText())

        val confirm = activity.findViewById<View>(R.id.confirm_text)
        assertEquals(activity.getString(R.string.login_yzm_empty_tip_text), tap(confirm))
        activity.type(R.id.code_edit, TestServer.lastCode(phone))
        activity.type(R.id.pwd_edit, "secret2")
        activity.type(R.id.pwd_edit2, "secret3")
        assertEquals(activity.getString(R.string.login_pwd_diff_tip_text), tap(confirm))
        activity.type(R.id.pwd_edit2, "secret2")
        assertEquals(activity.getString(R.string.login_xieyi_tongyi_tip_text), tap(confirm))
        activity.findViewById<View>(R.id.agree_layout).performClick()
        tap(confirm)
        TestServer.idleUntil { getToken(activity).isNotEmpty() }

        assertEquals(phone, getPhone(activity))
        assertEquals(0, getIsHasBaseInfo(activity))
        val next = nextStarted(activity)
        assertEquals(LoginRegisterTabLayoutActivity::class.java.name, next.component!!.className)
        assertEquals(10, next.getIntExtra("entryType", 0))
        // The new account logs in with its password.
        assertEquals(phone, HttpClient.create().loginByPwdPhone(phone, "secret2").toBlocking().first().data.phone)
    }

    @Test
    fun aForgottenPasswordIsResetWithATextedCodeAndLogsIn() {
        val phone = newPhone()
        val reg = register(phone, "oldpass1")
        val login = loginScreen(1)
        tap(login.findViewById(R.id.forget_pwd_text))
        val intent = nextStarted(login)
        assertEquals(LoginDealActivity::class.java.name, intent.component!!.className)

        val activity = open(LoginDealActivity::class.java, intent)
        activity.type(R.id.email_edit, phone)
        tap(activity.findViewById(R.id.code_time_text))
        TestServer.idleUntil { toastText() != null }
        activity.type(R.id.code_edit, TestServer.lastCode(phone))
        activity.type(R.id.pwd_edit, "newpass1")
        activity.type(R.id.pwd_edit2, "newpass1")
        tap(activity.findViewById(R.id.confirm_text))
        TestServer.idleUntil { getToken(activity).isNotEmpty() }

        assertEquals(reg.userId, getUserId(activity))
        assertEquals(LoginRegisterTabLayoutActivity::class.java.name, nextStarted(activity).component!!.className)
        val api = HttpClient.create()
        assertEquals(reg.userId, api.loginByPwdPhone(phone, "newpass1").toBlocking().first().data.userId)
        assertEquals("密码错误", api.loginByPwdPhone(phone, "oldpass1").toBlocking().first().msg)
    }

    @Test
    fun theBaseInfoFormAsksForItsRequiredRowsInOrderThenSavesTheProfile() {
        val phone = newPhone()
        store(register(phone, "secret4"))
        val activity = open(LoginRegisterTabLayoutActivity::class.java,
            Intent(App.instance(), LoginRegisterTabLayoutActivity::class.java).putExtra("entryType", 10))
        val confirm = activity.findViewById<View>(R.id.confirm_text)
        val rows = listOf(
            R.id.xingbie to "请选择性别", R.id.shengri to "请选择生日", R.id.shengao to "请选择身高",
            R.id.hujisuozai to "请选择户籍", R.id.xueli to "请选择学历", R.id.zhiye to "请选择职业",
            R.id.nianshouru to "请选择年收入", R.id.jiaoyouzhuangtai to "请选择婚姻状况")
        for ((row, tip) in rows) {
            assertEquals(tip, tap(confirm))
            activity.row(row).performClick()
            idle()
            confirmPicker()
            assertTrue(activity.row(row).contentTextStr.isNotEmpty())
        }
        tap(confirm)
        TestServer.idleUntil { getIsHasBaseInfo(activity) == 1 }
        assertEquals(UpdateUserInfoBaseActivity::class.java.name, nextStarted(activity).component!!.className)

        val info = HttpClient.create().userInfo(getUserId(activity)).toBlocking().first().data
        assertEquals(0, info.sex)
        assertEquals(activity.row(R.id.shengri).contentTextStr, info.birthday)
        assertEquals("170cm", info.height)
        assertEquals(activity.row(R.id.hujisuozai).contentTextStr, info.residenceAddress)
        assertEquals("本科", info.education)
        assertEquals("销售/业务", info.trade)
        assertEquals("5-10万", info.annualIncome)
        assertEquals("未婚", info.friendship)
    }

    @Test
    fun realNameVerificationChecksTheNameAndIdNumber() {
        store(register(newPhone(), "secret5"))
        val activity = open(LoginRegisterTabLayoutActivity::class.java,
            Intent(App.instance(), LoginRegisterTabLayoutActivity::class.java).putExtra("entryType", 9))
        val confirm = activity.findViewById<View>(R.id.confirm_text)
        assertEquals("请输入真实姓名", tap(confirm))
        activity.type(R.id.name_edit, "张三")
        assertEquals("请输入身份证号", tap(confirm))
        activity.type(R.id.card_edit, "110101199003071234")
        assertEquals("请填写真实的身份证号", tap(confirm))
    }
}
