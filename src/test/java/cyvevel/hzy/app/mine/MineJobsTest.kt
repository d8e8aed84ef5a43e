package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.InputContentDialogFragment
import cyvevel.hzy.app.setting.SettingActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getUserSign
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserEmotionalView
import hzy.app.networklibrary.util.setUserHeartTa
import hzy.app.networklibrary.util.setUserHobbiesText
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setUserSign
import hzy.app.networklibrary.view.LayoutTextWithContent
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

/** Jobs of the Mine area: 关于我, the profile editor, the wallet, withdrawing and the search VIP. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    private val ctx get() = RuntimeEnvironment.getApplication()
    private val api get() = HttpClient.create()

    @Before
    fun setUp() {
        TestServer.start()
    }

    private fun newPhone() = "159" + Random.nextInt(10000000, 99999999)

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

    private inline fun <reified T : Activity> next(from: Activity): T {
        var intent: Intent? = null
        TestServer.idleUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun me(userId: Int) = api.userInfo(userId).toBlocking().first().data

    private fun editorLoaded(userId: Int): UpdateUserInfoActivity {
        val editor = Robolectric.buildActivity(UpdateUserInfoActivity::class.java).setup().get()
        val nickname = me(userId).nickname
        TestServer.idleUntil { editor.findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr == nickname }
        return editor
    }

    /** Types a nickname through the editor's input dialog. */
    private fun typeNickname(editor: UpdateUserInfoActivity, name: String) {
        tap(editor.findViewById(R.id.nicheng))
        val dialog = editor.supportFragmentManager.findFragmentByTag(InputContentDialogFragment::class.java.name) as DialogFragment
        dialog.view!!.findViewById<EditText>(R.id.comment_edit).setText(name)
        tap(dialog.view!!.findViewById(R.id.confirm_text))
    }

    @Test
    fun aboutMeIsRequiredThenSavedOnTheServerLocallyAndInTheEditor() {
        val userId = login()
        val editor = editorLoaded(userId)
        tap(editor.findViewById(R.id.guanyuwo_bianji_text))
        val sign = next<UpdateSignInfoActivity>(editor)

        val edit = sign.findViewById<EditText>(R.id.update_edit_text)
        assertEquals("about me", edit.text.toString())
        edit.setText("")
        tap(sign.findViewById(R.id.confirm_text))
        assertEquals("请填写关于我", toast())

        edit.setText("性格温和，喜欢旅行")
        tap(sign.findViewById(R.id.confirm_text))
        TestServer.idleUntil { sign.isFinishing }
        assertEquals("性格温和，喜欢旅行", me(userId).sign)
        assertEquals("性格温和，喜欢旅行", getUserSign(ctx))
        assertEquals("性格温和，喜欢旅行", editor.findViewById<TextView>(R.id.jiaoyouxinsheng).text.toString())
    }

    @Test
    fun theProfileEditorNeedsANicknameAndSavesItToTheServer() {
        val userId = login()
        api.updateUserHeaderIcon(userId, "http://127.0.0.1:${TestServer.port}/files/head.png").toBlocking().first()
        val editor = editorLoaded(userId)

        typeNickname(editor, "")
        tap(editor.findViewById(R.id.confirm_text))
        assertEquals("请填写昵称", toast())

        typeNickname(editor, "小明")
        tap(editor.findViewById(R.id.confirm_text))
        TestServer.idleUntil { editor.isFinishing }
        assertEquals("小明", me(userId).nickname)
    }

    @Test
    fun theWalletFromSettingsShowsTheServersBalance() {
        val userId = login()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(settings.findViewById(R.id.qianbao))
        val wallet = next<QianbaoActivity2>(settings)
        val shown = wallet.findViewById<TextView>(R.id.hunbi_text)
        TestServer.idleUntil { shown.text.isNotEmpty() }
        assertEquals(AppUtil.formatPrice(me(userId).walletInfo.balance), shown.text.toString())
    }

    @Test
    fun withdrawingChecksEachEmptyFieldRemembersTheAccountAndShowsTheServersRefusal() {
        login()
        val wallet = Robolectric.buildActivity(QianbaoActivity2::class.java).setup().get()
        tap(wallet.findViewById(R.id.tixian_text))
        val tixian = next<TiXianActivity>(wallet)
        val money = tixian.findViewById<EditText>(R.id.money_edit)
        val account = tixian.findViewById<EditText>(R.id.account_edit)
        val name = tixian.findViewById<EditText>(R.id.name_edit)
        val confirm = tixian.findViewById<View>(R.id.confirm_text)

        tap(confirm)
        assertEquals(money.hint.toString(), toast())
        money.setText("10")
        tap(confirm)
        assertEquals(account.hint.toString(), toast())
        account.setText("zfb@example.com")
        tap(confirm)
        assertEquals(name.hint.toString(), toast())
        assertTrue(setOf(money, account, name).all { it.hint.isNotEmpty() })

        name.setText("张三")
        tap(tixian.findViewById(R.id.baocun_tip_text))
        tap(confirm)
        TestServer.idleUntil { toast() == "余额不足" }
        assertEquals("zfb@example.com", ctx.getBindZfbAccount())
    }

    @Test
    fun theSearchVipScreenShowsTheServersNotVipStateAndTheFlagStaysZeroWithoutPayment() {
        val userId = login()
        val vip = Robolectric.buildActivity(SearchVipInfoActivity::class.java).setup().get()
        TestServer.idleUntil { Screen.texts(vip).contains("暂未开通VIP") }
        assertEquals("未开通", vip.findViewById<TextView>(R.id.kaitong_tip_text).text.toString())
        assertEquals("立即开通", vip.findViewById<TextView>(R.id.confirm_text).text.toString())

        tap(vip.findViewById(R.id.confirm_text))
        TestServer.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(0, me(userId).searchVipStatus)
        assertEquals(0, ctx.getVipStatusSearch())
        assertTrue(!vip.isFinishing)
    }
}
