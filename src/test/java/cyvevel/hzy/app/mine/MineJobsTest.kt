/*
 * Drives the Mine screens against the test server started before each test and checks each result
 * both on screen and in the server's records, which are read directly through the API. Each test
 * logs in or builds a fresh account, opens a screen, taps views and types text, and waits with
 * TestServer.idleUntil for asynchronous replies. It then asserts toasts, locally stored values and
 * server fields. The editorLoaded and typeNickname helpers wrap the profile editor: it must be
 * opened and its nickname row filled from the server before any typing. closeScreens runs after
 * every test.
 */
package cyvevel.hzy.app.mine

import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.InputContentDialogFragment
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.logIn
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.util.getBindZfbAccount
import hzy.app.networklibrary.util.getUserSign
import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs of the Mine area: 关于我 and its reward, the profile editor, and withdrawing. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun close() = closeScreens()

    /**
     * Returns only the id of the user that loggedInUser sets up; tests that need the stored record
     * fetch it again through me.
     */
    private fun login() = loggedInUser().id

    /**
     * Blocks on the first reply of the user-info request, so the value is what the server holds at
     * the moment of the call, not what a screen has cached.
     */
    private fun me(userId: Int) = api.userInfo(userId).toBlocking().first().data

    private fun editorLoaded(userId: Int): UpdateUserInfoActivity {
        val editor = open(UpdateUserInfoActivity::class.java)
        val nickname = me(userId).nickname
        // Waits until the nickname row shows the server's nickname, so edits start only after the
        // loaded profile has filled the form.
        TestServer.idleUntil { editor.findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr == nickname }
        return editor
    }

    /** Types a nickname through the editor's input dialog. */
    private fun typeNickname(editor: UpdateUserInfoActivity, name: String) {
        tap(editor.findViewById(R.id.nicheng))
        // The dialog is looked up by its class name as the fragment tag; the cast fails if tapping
        // the row did not show it.
        val dialog = editor.supportFragmentManager.findFragmentByTag(InputContentDialogFragment::class.java.name) as DialogFragment
        // view!! expects the dialog to have created its view by the time the tap returns.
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
        // The field starts with the existing text, which this user is expected to hold as "about
        // me".
        assertEquals("about me", edit.text.toString())
        // Clearing the field first checks the empty case: saving must be refused with a toast.
        edit.setText("")
        tap(sign.findViewById(R.id.confirm_text))
        assertEquals("请填写关于我", toast())

        edit.setText("性格温和，喜欢旅行")
        tap(sign.findViewById(R.id.confirm_text))
        // Waiting for the sign page to finish makes sure the save was answered before the three
        // checks below.
        TestServer.idleUntil { sign.isFinishing }
        // The same text is checked in three places: the server record, the sign stored locally and
        // read through getUserSign, and the row of the editor that the sign page returns to.
        assertEquals("性格温和，喜欢旅行", me(userId).sign)
        assertEquals("性格温和，喜欢旅行", getUserSign(ctx))
        assertEquals("性格温和，喜欢旅行", editor.findViewById<TextView>(R.id.jiaoyouxinsheng).text.toString())
    }

    @Test
    fun theFirstAboutMeTextPaysItsRewardIntoTheWalletWithABill() {
        // A fresh account whose profile is complete except for the about-me part, so its first
        // about-me save is still the first one.
        val a = newAccount().also { completeProfile(it, aboutMe = false); logIn(it) }
        val page = open(UpdateUserInfoBaseActivity::class.java)
        // Saves twice with different texts ("… 0" then "… 1"), so the balance and bill checks can
        // show that the reward is paid once.
        repeat(2) {
            tap(page.findViewById(R.id.guanyuwo_bianji_text))
            val sign = next<UpdateSignInfoActivity>(page)
            sign.findViewById<EditText>(R.id.update_edit_text).setText("性格温和 $it")
            tap(sign.findViewById(R.id.confirm_text))
            TestServer.idleUntil { sign.isFinishing }
        }
        assertEquals(10.0, me(a.id).walletInfo.balance, 0.0) // once, not for the second save
        // The first page of bills must hold exactly one entry, the reward of 10, so the second
        // save produced no bill.
        assertEquals(listOf("完善资料奖励" to 10.0), api.zhangdanList(1).toBlocking().first().data.list.map { it.description to it.money })
        val wallet = open(QianbaoActivity2::class.java)
        // The wallet shows the balance as "10", without decimals, for the 10.0 the server holds.
        TestServer.idleUntil { wallet.findViewById<TextView>(R.id.hunbi_text).text.toString() == "10" }
    }

    @Test
    fun theProfileEditorNeedsANicknameAndSavesItToTheServer() {
        val userId = login()
        // Done before editorLoaded, so the editor loads a profile that already has an avatar and
        // only the nickname is left to check.
        api.updateUserHeaderIcon(userId, "http://127.0.0.1:${TestServer.port}/files/head.png").toBlocking().first()
        val editor = editorLoaded(userId)

        // An empty nickname gets through the dialog and is refused only when the editor itself is
        // saved.
        typeNickname(editor, "")
        tap(editor.findViewById(R.id.confirm_text))
        assertEquals("请填写昵称", toast())

        typeNickname(editor, "小明")
        tap(editor.findViewById(R.id.confirm_text))
        TestServer.idleUntil { editor.isFinishing }
        assertEquals("小明", me(userId).nickname)
    }

    @Test
    fun withdrawingChecksEachEmptyFieldRemembersTheAccountRefusesMoreThanTheBalanceAndRecordsIt() {
        val userId = login() // 40 coins: the four about-me rewards
        val wallet = open(QianbaoActivity2::class.java)
        tap(wallet.findViewById(R.id.tixian_text))
        val tixian = next<TiXianActivity>(wallet)
        val money = tixian.findViewById<EditText>(R.id.money_edit)
        val account = tixian.findViewById<EditText>(R.id.account_edit)
        val name = tixian.findViewById<EditText>(R.id.name_edit)
        val confirm = tixian.findViewById<View>(R.id.confirm_text)

        // The three empty fields are reported in the order money, account, name, and each toast is
        // exactly that field's hint; with all three empty, the money hint comes first.
        tap(confirm)
        assertEquals(money.hint.toString(), toast())
        money.setText("50")
        tap(confirm)
        assertEquals(account.hint.toString(), toast())
        account.setText("zfb@example.com")
        tap(confirm)
        assertEquals(name.hint.toString(), toast())
        // Makes sure the three hint comparisons above compared real text.
        assertTrue(setOf(money, account, name).all { it.hint.isNotEmpty() })

        name.setText("张三")
        // Ticks the save-account option, which is why the account is found in local storage
        // afterwards even though this withdrawal fails.
        tap(tixian.findViewById(R.id.baocun_tip_text))
        tap(confirm)
        // 50 is more than the 40 held, so the withdrawal is refused with 余额不足.
        TestServer.idleUntil { toast() == "余额不足" }
        assertEquals("zfb@example.com", ctx.getBindZfbAccount())

        // 30 fits within the 40, leaving the 10 asserted below.
        money.setText("30")
        tap(confirm)
        TestServer.idleUntil { tixian.isFinishing }
        assertEquals(10.0, me(userId).walletInfo.balance, 0.0)
        val bills = api.zhangdanList(1).toBlocking().first().data.list
        // Only negative bills are compared, because the reward bills are positive; exactly one
        // withdrawal of -30 must exist.
        assertEquals(listOf("提现" to -30.0), bills.filter { it.money < 0 }.map { it.description to it.money })
    }
}
