/*
 * Tests screens that join several parts of the app: the profile editor reached from the Mine tab,
 * the paid verification flows, the wallet's poster page and the safety pages under settings. Each
 * test starts the test server, drives the screens as a user would and waits with
 * TestServer.idleUntil for asynchronous replies. It then checks the server's records through api
 * or postAs, often comparing uploaded bytes with what the server serves. The choose helper turns
 * picker wheels with synthetic touch drags rather than setting their values, and marriageForm
 * walks from the pay page to the form. Teardown resets LogUtil.DEBUG, which one test turns on.
 */
package cyvevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.view.MotionEvent
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.setting.AnquanzhinanActivity
import cyvevel.hzy.app.setting.SettingActivity
import cyvevel.hzy.app.setting.ZhanghaoAnquanActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.lastOrder
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.pay
import cyvevel.hzy.app.testsupport.picture
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.realNamedUser
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.screenRecording
import cyvevel.hzy.app.testsupport.served
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Joins of the profile editor, verification (the paid real name, marriage), the wallet's poster challenge and the settings' safety pages. */
@RunWith(RobolectricTestRunner::class)
class MineJoinsTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun close() {
        // Reset here because a test turns it on; otherwise the setting would carry into the tests
        // that run after it.
        LogUtil.DEBUG = false
        closeScreens()
    }

    /** The profile editor, once the server's profile has loaded. */
    private fun loaded(editor: UpdateUserInfoActivity) = editor.also { e ->
        TestServer.idleUntil { e.findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr.isNotEmpty() }
    }

    /**
     * Confirms, then waits for the editor to close, which the tests take to mean the save was
     * answered.
     */
    private fun save(editor: UpdateUserInfoActivity) {
        tap(editor.findViewById(R.id.confirm_text))
        TestServer.idleUntil { editor.isFinishing }
    }

    /** Taps the editor's row, turns the picker's wheels to these texts as a finger drags them, and confirms. */
    private fun choose(editor: UpdateUserInfoActivity, row: Int, vararg texts: String) {
        tap(editor.findViewById(row))
        // Takes the most recent dialog, on the assumption that tapping the row has just shown the
        // picker.
        val picker = ShadowDialog.getLatestDialog()
        texts.forEachIndexed { i, text ->
            val wheel = picker.findViewById<NumberPicker>(listOf(R.id.pickerview_wheel1, R.id.pickerview_wheel2, R.id.pickerview_wheel3)[i])
            // The target value is the wheel's minValue plus the text's index in displayedValues.
            // For example, with minValue 1 and the text as the third entry, the target is 1 + 2 =
            // 3. check fails, naming the text, if the wheel does not list it.
            val target = wheel.minValue + wheel.displayedValues.indexOf(text).also { check(it >= 0) { text } }
            val down = SystemClock.uptimeMillis()
            // Every event of one drag shares the down time. time and y change with each move, and
            // the finger starts at the wheel's vertical middle.
            var (time, y) = down to wheel.height / 2f
            // Each event is placed at the wheel's horizontal centre, using the current time and y.
            fun touch(action: Int) = wheel.dispatchTouchEvent(MotionEvent.obtain(down, time, action, wheel.width / 2f, y, 0))
            touch(MotionEvent.ACTION_DOWN)
            while (wheel.value != target) { // slowly, a few pixels at a time: up for the rows below, down for those above
                // Gives up after 60 simulated seconds (1200 moves of 50 ms), so a wheel that never
                // reaches the text fails instead of looping forever.
                check(time - down < 60000) { "the wheel stopped short of $text" }
                time += 50
                // Moving the finger up (negative y) raises the value and moving it down lowers it;
                // small 4-pixel steps let the loop stop on the exact value.
                y += if (wheel.value < target) -4f else 4f
                touch(MotionEvent.ACTION_MOVE)
            }
            // The finger rests 500 ms before it lifts, so the release carries no speed and the
            // wheel stays on the value reached.
            time += 500
            touch(MotionEvent.ACTION_UP)
        }
        tap(picker.findViewById(R.id.pickerview_confirm_text))
    }

    @Test
    fun theProfileEditorFromTheMineTabSavesTheAvatarPickedThePickersChoicesAndTheTagsChosen() {
        val a = loggedInUser()
        // Storage access is granted before the avatar row is tapped; that tap starts an activity
        // for a result.
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // mainActivity(3) is expected to show the Mine tab, whose fragment is then found by its
        // type.
        val main = mainActivity(3)
        tap(main.supportFragmentManager.fragments.first { it is MineFragment }.view!!.findViewById(R.id.header_icon_layout)) // 我的's avatar
        // loaded waits for a non-empty nickname, that is, until the server's profile has filled
        // the form.
        val editor = loaded(next<UpdateUserInfoActivity>(main))

        tap(editor.findViewById(R.id.header_icon_layout))
        val photo = picture("avatar.png")
        // Answers the intent the editor has just started with a result that carries the file's
        // URI.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        choose(editor, R.id.shengao, "172cm")
        // The two wheels set the lower and the upper age; the server keeps them as the 25～30岁
        // range checked below.
        choose(editor, R.id.jiaoyou_nianling, "25岁", "30岁")
        choose(editor, R.id.jiaoyou_xueli, "本科以上")

        tap(editor.findViewById(R.id.xingquaihao))
        val tags = editor.supportFragmentManager.findFragmentByTag(KindSelectDialogFragment::class.java.name) as DialogFragment
        // The tag list loads from the server, so rows are tapped only once the 摄影 row is present.
        TestServer.idleUntil { rowShowing(tags.view!!, "摄影") != null }
        listOf("旅行", "摄影").forEach { tap(rowShowing(tags.view!!, it)!!) }
        tap(tags.view!!.findViewById(R.id.confirm_text))
        TestServer.idleUntil { api.userInfo(a.id).toBlocking().first().data.hobbies.map { it.name } == listOf("旅行", "摄影") } // saved at once
        save(editor)

        val me = api.userInfo(a.id).toBlocking().first().data
        assertEquals("172cm", me.height)
        // requirement is a JSON string. The test looks for its age and education entries as
        // substrings and prints the whole string if either is missing.
        assertTrue(me.requirement, me.requirement.contains("\"age\":\"25～30岁\"") && me.requirement.contains("\"education\":\"本科以上\""))
        // The avatar is compared byte for byte with what the test server serves at the saved URL,
        // which shows that the picked file was uploaded.
        assertArrayEquals(photo.readBytes(), served(me.headIcon))
        // A fresh editor must show what was saved: each row's text comes back from the server,
        // with the hobbies joined by 、.
        val again = loaded(open(UpdateUserInfoActivity::class.java))
        assertEquals(listOf("172cm", "25～30岁", "本科以上", "旅行、摄影"), listOf(R.id.shengao, R.id.jiaoyou_nianling, R.id.jiaoyou_xueli, R.id.xingquaihao)
            .map { again.findViewById<LayoutTextWithContent>(it).contentTextStr })
        save(again)
        val after = api.userInfo(a.id).toBlocking().first().data
        assertEquals(listOf(me.requirement, "旅行、摄影"), listOf(after.requirement, after.hobbies.joinToString("、") { it.name })) // a second save keeps them
    }

    /** 更多认证 → 可婚认证 → its pay page's button → the form, once it shows the real name's signature. */
    private fun marriageForm(more: MineMoreRenzhengActivity): UploadInfoActivity {
        TestServer.idleUntil { Screen.texts(more).any { it.contains("身份证号") } }
        tap(more.findViewById(R.id.jiehunrenzheng_layout))
        // The same activity class serves first as the pay page and then as the form, so next is
        // used twice to reach the second instance.
        val payPage = next<UploadInfoActivity>(more)
        tap(payPage.findViewById(R.id.confirm_text))
        val form = next<UploadInfoActivity>(payPage)
        // The form is used only once its signature line shows the real name.
        TestServer.idleUntil { form.findViewById<TextView>(R.id.qianming).text.toString() == "签名：张三" }
        return form
    }

    @Test
    fun marriageModeOneFromMoreVerificationsUploadsTheScreenRecordingAndSendsItsUrl() {
        val a = realNamedUser()
        val more = open(MineMoreRenzhengActivity::class.java)
        val form = marriageForm(more)
        // Without a recording the form refuses; the test expects tap to return the message that is
        // shown.
        assertEquals("请上传录屏文件", tap(form.findViewById(R.id.confirm_text)))
        // the recording, as the screen-recording service reports it
        val recording = screenRecording("luping_2.mp4", ByteArray(64) { (it * 3).toByte() })
        // The second confirm finds the recording written above, and the More page then shows the
        // pending status.
        tap(form.findViewById(R.id.confirm_text))
        TestServer.idleUntil { Screen.texts(more).contains("可婚认证审核中") }

        // Reads the raw user record as this user, so that the fields of canbemarriedAuth can be
        // checked by their server names.
        val record = postAs(a, "user/info", "userId" to a.id)["data"].asJsonObject["canbemarriedAuth"].asJsonObject
        // This test's screen-recording way is stored as 1; the hukou-photo way in the next test is
        // stored as 2.
        assertEquals(1, record["submitInfoType"].asInt)
        // The video URL must serve exactly the 64 bytes written, where byte i is i times 3.
        assertArrayEquals(recording.readBytes(), served(record["videoUrl"].asString))
    }

    @Test
    fun marriageModeTwoFromMoreVerificationsUploadsThePickedHukouPhotoAndSendsItsUrlWithThePledge() {
        val a = realNamedUser()
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val form = marriageForm(open(MineMoreRenzhengActivity::class.java))
        tap(form.findViewById(R.id.rz_fangshi2_text)) // 认证方式二
        // Switching the way changes what the empty check asks for: a hukou photo instead of a
        // recording.
        assertEquals("请上传户口照片", tap(form.findViewById(R.id.confirm_text)))

        tap(form.findViewById(R.id.vod_tip_img_hukou))
        // The picked photo is a 64-byte file in the cache directory holding bytes 0 to 63, so the
        // copy the server serves can be compared exactly.
        val photo = File(ctx.cacheDir, "hukou.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Answers the picker the form started with the file's URI, as the editor test does for the
        // avatar.
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        tap(form.findViewById(R.id.confirm_text))
        // Here the wait is on the form closing, not on the More page's status as in the first way.
        TestServer.idleUntil { form.isFinishing }

        val record = postAs(a, "user/info", "userId" to a.id)["data"].asJsonObject["canbemarriedAuth"].asJsonObject
        assertEquals(2, record["submitInfoType"].asInt)
        assertArrayEquals(photo.readBytes(), served(record["pictureUrl"].asString))
    }

    @Test
    fun thePosterChallengeFromTheWalletShowsItsCopyTextsAndCopiesOne() {
        loggedInUser()
        val wallet = open(QianbaoActivity2::class.java)
        tap(wallet.findViewById(R.id.fenxiang_linghunbi_img))
        val poster = next<TiaozhandouyinActivity>(wallet)
        val texts = listOf(R.id.wenan_text1, R.id.wenan_text2, R.id.wenan_text3).map { poster.findViewById<TextView>(it).text.toString() }
        // All three copy texts must have content, so whichever one is tapped puts real text on the
        // clipboard.
        assertTrue(texts.all { it.isNotEmpty() })
        tap(poster.findViewById(R.id.wenan_text2))
        assertEquals("已复制", toast())
        // The clipboard's first item must equal the second text, the one that was tapped.
        assertEquals(texts[1], ctx.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theSafetyCentreAndTheSafetyGuideFromSettingsShowTheirContent() {
        loggedInUser()
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.anquanzhongxin))
        // Each page is checked only for a phrase its content contains, not for its full text.
        assertTrue(Screen.texts(next<AnquanzhongxinActivity>(settings)).any { it.contains("防范诈骗") })
        // The safety guide is reached through the account-security hub, not directly from
        // settings.
        tap(settings.findViewById(R.id.zhanghaoanquan))
        val hub = next<ZhanghaoAnquanActivity>(settings)
        tap(hub.findViewById(R.id.anquanzhinan))
        assertTrue(Screen.texts(next<AnquanzhinanActivity>(hub)).any { it.contains("及时举报") })
    }

    @Test
    fun theRealNameFromMyVerificationsIsPaidInItsDialogAndItsChecksReachTheIdentityServiceAndShowItsAnswer() {
        val a = loggedInUser()
        LogUtil.DEBUG = true // the request log holds the order number of the app's payment reply
        // Reads the identity record fresh from the server on each call.
        fun identity() = api.userInfo(a.id).toBlocking().first().data.authenticationIdentityInfo
        val renzheng = open(MineRenzhengActivity::class.java)
        // Waits for the tip so the page has its verification status before the row is tapped.
        TestServer.idleUntil { renzheng.findViewById<TextView>(R.id.shimingrenzheng_tip_text).text.isNotEmpty() }
        tap(renzheng.findViewById(R.id.shimingrenzheng_layout))
        val card = next<LoginRegisterTabLayoutActivity>(renzheng)
        TestServer.idleFor(1000)
        tap(card.findViewById(R.id.star_renzheng))
        // The payment dialog is taken to be the last window root of the card page.
        val dialog = Screen.roots(card).last()
        // The real-name check costs ¥9, as the dialog shows.
        assertEquals("¥9", dialog.findViewById<TextView>(R.id.money_text).text.toString())
        tap(dialog.findViewById(R.id.weixin_zhifu))
        tap(dialog.findViewById(R.id.confirm_text))
        // the order is made; the WeChat SDK answers that its app is not installed, and the payment platform confirms it
        TestServer.idleUntil { toast() == "需要安装微信应用" }
        // The order exists but stays unpaid (0) until pay settles it, after which the status is 1.
        assertEquals(0, identity().paymentStatus)
        pay(lastOrder())
        assertEquals(1, identity().paymentStatus)

        card.findViewById<EditText>(R.id.name_edit).setText("张三")
        card.findViewById<EditText>(R.id.card_edit).setText("110105199003071234") // a wrong check digit
        // The first number is refused by the app before it reaches the identity service; the
        // second, which differs only in its last character, is sent on.
        assertEquals("请填写真实的身份证号", tap(card.findViewById(R.id.confirm_text)))
        card.findViewById<EditText>(R.id.card_edit).setText("110105199003071239")
        tap(card.findViewById(R.id.confirm_text))
        TestServer.idleUntil { toast() == "认证失败" } // the identity service's check passes no one here
        // Although the check failed, the typed name is kept in the record's nickname field.
        assertEquals("张三", identity().nickname)

        // Going back and opening the row again checks the paid state: the name comes back already
        // filled in.
        card.onBackPressed()
        tap(renzheng.findViewById(R.id.shimingrenzheng_layout))
        val paid = next<LoginRegisterTabLayoutActivity>(renzheng)
        TestServer.idleUntil { paid.findViewById<EditText>(R.id.name_edit).text.toString() == "张三" }
        tap(paid.findViewById(R.id.star_renzheng)) // paid: straight to the face check, no payment dialog
        TestServer.idleUntil { toast() == "认证失败" }

        // The review call is made as no user, then a new device code for this user makes the main
        // screen ask for a face check at start.
        postAs(null, "/auth/review", "userId" to a.id, "type" to 1)
        api.updateUserDeviceCode(a.id, "another-phone").toBlocking().first()
        val main = open(MainActivity::class.java)
        TestServer.idleUntil { main.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        // Clears earlier toasts, so the wait below sees only the failure that follows this dialog
        // and not the one from before.
        ShadowToast.reset()
        // The tip is confirmed by its exact message.
        confirmTip(main, "系统检测到您在新设备登录账号，为保障安全交友，请进行人脸认证")
        TestServer.idleUntil { toast() == "认证失败" }
    }
}
