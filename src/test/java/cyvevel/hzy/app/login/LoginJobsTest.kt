/*
 * Exercises the login and sign-up screens against the test server. Each test opens an activity
 * whose entryType extra picks its mode, types into fields and taps confirm. It then checks the
 * toast returned by tap, the login values read back through the preference helpers, and the next
 * screen started. The private helpers launch with that extra, set an EditText, and fetch a
 * LayoutTextWithContent row. store writes a token and user id with base info 0, so a screen sees a
 * logged-in account that has no profile yet. Server state is checked afterwards through api.
 */
package cyvevel.hzy.app.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UpdateSignInfoActivity
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.newPhone
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.picture
import cyvevel.hzy.app.testsupport.served
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** The login jobs: password login, WeChat sign-in, register, password reset, base info, real name. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    @Before
    fun server() {
        TestServer.start()
    }

    /** Closes the screens a test opened (the code screens' countdown timers stop with them). */
    @After
    fun close() = closeScreens()

    /**
     * The values used here are 1 for the login tab, 10 for the base info form and 9 for real-name
     * entry; the register screen is expected to arrive with 2.
     */
    private inline fun <reified T : Activity> open(entryType: Int) =
        open(T::class.java, Intent(ctx, T::class.java).putExtra("entryType", entryType))

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.row(id: Int) = findViewById<LayoutTextWithContent>(id)

    /** Logs in the new account a as LoginUtil.setLoginInfo does, before its profile is filled in. */
    private fun store(a: cyvevel.hzy.app.testsupport.Account) {
        setToken(ctx, a.token)
        setUserId(ctx, a.id)
        // Base info 0 marks the profile as unfilled, the state the base info and real-name tests
        // start from.
        setIsHasBaseInfo(ctx, 0)
    }

    @Test
    fun passwordLoginChecksItsInputsThenStoresTheLoginAndOpensMain() {
        val reg = newAccount()
        val phone = reg.phone
        completeProfile(reg)
        // Clearing the token after completeProfile means the screen starts logged out, so the
        // failed login below can assert the token stays empty.
        setToken(ctx, "")

        val activity = open<LoginRegisterTabLayoutTaskActivity>(1)
        val confirm = activity.findViewById<View>(R.id.confirm_text)
        // Checks run in a fixed order: phone format, then empty password, then the agreement. Each
        // check returns its toast before any request, so the fields are filled one at a time to
        // reach the next check.
        activity.type(R.id.email_edit, "1234")
        assertEquals("请输入正确的手机号", tap(confirm))
        activity.type(R.id.email_edit, phone)
        assertEquals(activity.getString(R.string.login_pwd_empty_tip_text), tap(confirm))
        activity.type(R.id.pwd_edit, "wrong99")
        assertEquals(activity.getString(R.string.login_xieyi_tongyi_tip_text), tap(confirm))

        tap(activity.findViewById(R.id.agree_layout))
        tap(confirm)
        // The wrong password does reach the server; the test waits for its toast, and no token is
        // stored.
        TestServer.idleUntil { toast() != "" }
        assertEquals("密码错误", toast())
        assertEquals("", getToken(activity))

        activity.type(R.id.pwd_edit, "secret1")
        tap(confirm)
        // A completed profile leads straight to MainActivity, with both the base info and sign
        // info flags at 1.
        nextIntent<MainActivity>(activity)
        assertEquals(reg.id, getUserId(activity))
        assertEquals(phone, getPhone(activity))
        assertEquals(1, getIsHasBaseInfo(activity))
        assertEquals(1, getIsHasBaseSignInfo(activity))
    }

    @Test
    fun weChatSignInReachesTheShareServiceAndShowsItsRefusal() {
        val login = open<LoginRegisterTabLayoutTaskActivity>(1)
        // WeChat sign-in goes through the share service, which refuses here; the refusal toast
        // appears, no token is stored and no activity is started.
        tap(login.findViewById(R.id.weixin_imgbtn))
        TestServer.idleUntil { toast() != "" }
        assertEquals("授权失败", toast())
        assertEquals("", getToken(login))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun registerWithTheTextedCodeLogsInAndOpensTheBaseInfoForm() {
        val login = open<LoginRegisterTabLayoutTaskActivity>(1)
        tap(login.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val activity = next<LoginRegisterTabLayoutActivity>(login)
        // The header's fabiaoText opens the register screen, which is expected to carry entryType
        // 2.
        assertEquals(2, activity.intent.getIntExtra("entryType", 0))
        val phone = newPhone()
        activity.type(R.id.email_edit, "2345")
        // The code button checks the phone too, so the 4-digit number is refused before any code
        // is requested.
        assertEquals("请输入正确的手机号", tap(activity.findViewById(R.id.code_time_text)))
        activity.type(R.id.email_edit, phone)
        tap(activity.findViewById(R.id.code_time_text))
        TestServer.idleUntil { toast() != "" }
        assertEquals(activity.getString(R.string.login_yzm_send_tip_text), toast())

        val confirm = activity.findViewById<View>(R.id.confirm_text)
        assertEquals(activity.getString(R.string.login_yzm_empty_tip_text), tap(confirm))
        // The code the server issued for this phone is read back from TestServer.
        activity.type(R.id.code_edit, TestServer.lastCode(phone))
        activity.type(R.id.pwd_edit, "secret2")
        activity.type(R.id.pwd_edit2, "secret3")
        // Mismatched passwords are caught before the agreement check; making them equal moves on
        // to that check.
        assertEquals(activity.getString(R.string.login_pwd_diff_tip_text), tap(confirm))
        activity.type(R.id.pwd_edit2, "secret2")
        assertEquals(activity.getString(R.string.login_xieyi_tongyi_tip_text), tap(confirm))
        tap(activity.findViewById(R.id.agree_layout))
        tap(confirm)
        // Registration stores a token but leaves base info at 0, and the next screen opens with
        // entryType 10, the base info form.
        TestServer.idleUntil { getToken(activity).isNotEmpty() }

        assertEquals(phone, getPhone(activity))
        assertEquals(0, getIsHasBaseInfo(activity))
        assertEquals(10, nextIntent<LoginRegisterTabLayoutActivity>(activity).getIntExtra("entryType", 0))
        // The new account logs in with its password.
        assertEquals(phone, api.loginByPwdPhone(phone, "secret2").toBlocking().first().data.phone)
    }

    @Test
    fun aForgottenPasswordIsResetWithATextedCodeAndLogsIn() {
        val reg = newAccount()
        val phone = reg.phone
        val login = open<LoginRegisterTabLayoutTaskActivity>(1)
        tap(login.findViewById(R.id.forget_pwd_text))
        val activity = next<LoginDealActivity>(login)
        activity.type(R.id.email_edit, phone)
        tap(activity.findViewById(R.id.code_time_text))
        TestServer.idleUntil { toast() != "" }
        // The reset screen validates like the register screen, so it takes the code TestServer
        // issued for this phone.
        activity.type(R.id.code_edit, TestServer.lastCode(phone))
        activity.type(R.id.pwd_edit, "newpass1")
        activity.type(R.id.pwd_edit2, "newpass1")
        tap(activity.findViewById(R.id.confirm_text))
        TestServer.idleUntil { getToken(activity).isNotEmpty() }

        assertEquals(reg.id, getUserId(activity))
        nextIntent<LoginRegisterTabLayoutActivity>(activity)
        // After the reset, the new password logs in as the same user and the original password
        // secret1 is refused.
        assertEquals(reg.id, api.loginByPwdPhone(phone, "newpass1").toBlocking().first().data.userId)
        assertEquals("密码错误", api.loginByPwdPhone(phone, "secret1").toBlocking().first().msg)
    }

    @Test
    fun theBaseInfoFormTakesAnAvatarAsksForItsRequiredRowsInOrderThenSavesTheProfile() {
        store(newAccount())
        val activity = open<LoginRegisterTabLayoutActivity>(10)
        val confirm = activity.findViewById<View>(R.id.confirm_text)
        // Storage and camera permissions are granted, so tapping the avatar goes straight to the
        // picker.
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val face = picture("face.png")
        tap(activity.findViewById(R.id.header_icon_layout))
        var pick: ShadowActivity.IntentForResult? = null
        // The picker starts asynchronously for a result; the wait captures the first pending
        // request, so the picked file can be delivered back to it.
        TestServer.idleUntil { shadowOf(activity).nextStartedActivityForResult?.also { pick = it } != null }
        shadowOf(activity).receiveResult(pick!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(face)))
        val rows = listOf(
            R.id.xingbie to "请选择性别", R.id.shengri to "请选择生日", R.id.shengao to "请选择身高",
            R.id.hujisuozai to "请选择户籍", R.id.xueli to "请选择学历", R.id.zhiye to "请选择职业",
            R.id.nianshouru to "请选择年收入", R.id.jiaoyouzhuangtai to "请选择婚姻状况")
        // Before each row is filled, confirm must return that row's tip; this proves each earlier
        // row counts as filled and this one is the first still missing. The row is then filled
        // with its picker's preselected value.
        for ((row, tip) in rows) {
            assertEquals(tip, tap(confirm))
            tap(activity.row(row))
            // the picker dialog that the row opened, confirmed with its preselected choice
            tap(ShadowDialog.getLatestDialog().findViewById(hzy.app.pickerview.R.id.pickerview_confirm_text))
            assertTrue(activity.row(row).contentTextStr.isNotEmpty())
        }
        // These rows are not required by confirm, but their values are checked on the server
        // below.
        for (row in listOf(R.id.tizhong, R.id.suozaidi, R.id.jiaoyou_nianling)) { // optional rows, saved too
            tap(activity.row(row))
            tap(ShadowDialog.getLatestDialog().findViewById(hzy.app.pickerview.R.id.pickerview_confirm_text))
        }
        tap(confirm)
        // Saving sets base info to 1 and opens the about-me form.
        TestServer.idleUntil { getIsHasBaseInfo(activity) == 1 }
        val about = next<UpdateUserInfoBaseActivity>(activity)

        var info = api.userInfo(getUserId(activity)).toBlocking().first().data
        // Fixed expectations are the pickers' preselected defaults, such as sex 0 and 170cm; for
        // birthday, residence, weight, address and age the row's own text is compared instead.
        assertEquals(0, info.sex)
        assertEquals(activity.row(R.id.shengri).contentTextStr, info.birthday)
        assertEquals("170cm", info.height)
        assertEquals(activity.row(R.id.hujisuozai).contentTextStr, info.residenceAddress)
        assertEquals("本科", info.education)
        assertEquals("销售/业务", info.trade)
        assertEquals("5-10万", info.annualIncome)
        assertEquals("未婚", info.friendship)
        assertEquals(listOf(activity.row(R.id.tizhong).contentTextStr, activity.row(R.id.suozaidi).contentTextStr), listOf(info.weight, info.address))
        // requirement holds JSON with the age row's text under the key age; the whole string is
        // passed as the failure message.
        assertTrue(info.requirement, info.requirement.contains("\"age\":\"${activity.row(R.id.jiaoyou_nianling).contentTextStr}\""))
        // The server serves back exactly the bytes of the picked picture.
        assertArrayEquals(face.readBytes(), served(info.headIcon))

        // The about-me form next: each of its four texts is written on its own editor screen.
        val texts = listOf(R.id.jiaoyouxinsheng to "性格温和，爱做饭", R.id.xingquaihao_content_text to "阅读和徒步",
            R.id.ganqingguan_content_text to "真诚相待", R.id.xinyideta_content_text to "善良上进")
        val aboutConfirm = about.findViewById<View>(R.id.confirm_text)
        // write opens the editor for one row and saves, then waits until the about screen shows
        // the text, so the next write starts from an up-to-date form.
        fun write(id: Int, text: String) {
            tap(about.findViewById(id))
            val editor = next<UpdateSignInfoActivity>(about)
            editor.type(R.id.update_edit_text, text)
            tap(editor.findViewById(R.id.confirm_text))
            TestServer.idleUntil { about.findViewById<TextView>(id).text.toString() == text }
        }
        texts.take(3).forEach { write(it.first, it.second) }
        // With three of the four texts written, confirm names the one still missing.
        assertEquals("请编辑心仪的TA", tap(aboutConfirm))
        write(texts[3].first, texts[3].second)
        tap(aboutConfirm)
        // Finishing the about form opens MainActivity and sets the sign info flag; the server
        // fields keep the order sign, hobbies, emotional view, heart TA.
        nextIntent<MainActivity>(about)
        assertEquals(1, getIsHasBaseSignInfo(about))
        info = api.userInfo(getUserId(about)).toBlocking().first().data
        assertEquals(texts.map { it.second }, listOf(info.sign, info.hobbiesText, info.emotionalView, info.heartTa))
    }

    @Test
    fun realNameVerificationChecksTheNameAndIdNumber() {
        store(newAccount())
        val activity = open<LoginRegisterTabLayoutActivity>(9)
        val confirm = activity.findViewById<View>(R.id.confirm_text)
        // The checks run in order: empty name, then empty ID number, then its validity; this
        // 18-digit value is refused.
        assertEquals("请输入真实姓名", tap(confirm))
        activity.type(R.id.name_edit, "张三")
        assertEquals("请输入身份证号", tap(confirm))
        activity.type(R.id.card_edit, "110101199003071234")
        assertEquals("请填写真实的身份证号", tap(confirm))
    }
}
