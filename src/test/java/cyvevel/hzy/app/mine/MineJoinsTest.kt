package cyvevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity
import cyvevel.hzy.app.setting.AnquanzhinanActivity
import cyvevel.hzy.app.setting.SettingActivity
import cyvevel.hzy.app.setting.ZhanghaoAnquanActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.realNamedUser
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.view.LayoutTextWithContent
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Joins of the profile editor, verification, the wallet's poster challenge and the settings' safety pages. */
@RunWith(RobolectricTestRunner::class)
class MineJoinsTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    /** The profile editor once the server's profile has loaded. */
    private fun editor() = Robolectric.buildActivity(UpdateUserInfoActivity::class.java).setup().get().also { e ->
        TestServer.idleUntil { e.findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr.isNotEmpty() }
    }

    private fun save(editor: UpdateUserInfoActivity) {
        tap(editor.findViewById(R.id.confirm_text))
        TestServer.idleUntil { editor.isFinishing }
    }

    @Test
    fun thePartnerCriteriaReloadInTheEditorAndASecondSaveKeepsThem() {
        val a = loggedInUser()
        api.updateUserHeaderIcon(a.id, "http://127.0.0.1:${TestServer.port}/files/head.png").toBlocking().first()
        var editor = editor()
        // as the age and education pickers set them
        editor.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentText.text = "25～30"
        editor.findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentText.text = "本科"
        save(editor)

        editor = editor()
        assertEquals("25～30", editor.findViewById<LayoutTextWithContent>(R.id.jiaoyou_nianling).contentTextStr)
        assertEquals("本科", editor.findViewById<LayoutTextWithContent>(R.id.jiaoyou_xueli).contentTextStr)
        save(editor)
        val criteria = api.userInfo(a.id).toBlocking().first().data.requirement
        assertTrue(criteria, criteria.contains("\"age\":\"25～30\"") && criteria.contains("\"education\":\"本科\""))
    }

    /** The file the server serves at url. */
    private fun served(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.bytes()

    @Test
    fun marriageModeOneFromMoreVerificationsUploadsTheScreenRecordingAndSendsItsUrl() {
        val a = realNamedUser()
        val more = open(MineMoreRenzhengActivity::class.java)
        TestServer.idleUntil { Screen.texts(more).any { it.contains("身份证号") } }
        tap(more.findViewById(R.id.jiehunrenzheng_layout))
        val payPage = next<UploadInfoActivity>(more)
        tap(payPage.findViewById(R.id.confirm_text))
        val form = next<UploadInfoActivity>(payPage)
        TestServer.idleUntil { form.findViewById<TextView>(R.id.qianming).text.toString() == "签名：张三" }
        assertEquals("请上传录屏文件", tap(form.findViewById(R.id.confirm_text)))
        // the recording, as the screen-recording service reports it
        val recording = File(ctx.filesDir, "luping_2.mp4").apply { writeBytes(ByteArray(64) { (it * 3).toByte() }) }
        EventBus.getDefault().post(UploadInfoActivity.RefreshLupingInfoEvent().apply { filePath = recording.path })
        tap(form.findViewById(R.id.confirm_text))
        TestServer.idleUntil { Screen.texts(more).contains("可婚认证审核中") }

        val record = postAs(a, "user/info", "userId" to a.id)["data"].asJsonObject["canbemarriedAuth"].asJsonObject
        assertEquals(1, record["submitInfoType"].asInt)
        assertArrayEquals(recording.readBytes(), served(record["videoUrl"].asString))
    }

    @Test
    fun marriageModeTwoUploadsThePickedHukouPhotoAndSendsItsUrlWithThePledge() {
        val a = realNamedUser()
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val page = Robolectric.buildActivity(UploadInfoActivity::class.java, Intent(ctx, UploadInfoActivity::class.java)
            .putExtra("entryType", UploadInfoActivity.ENTRY_TYPE_JIEHUN).putExtra("title", "可婚认证")).setup().get()
        TestServer.idleUntil { page.findViewById<TextView>(R.id.qianming).text.toString() == "签名：张三" }

        tap(page.findViewById(R.id.vod_tip_img_hukou))
        val photo = File(ctx.cacheDir, "hukou.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        tap(page.findViewById(R.id.confirm_text))
        TestServer.idleUntil { page.isFinishing }

        val record = postAs(a, "user/info", "userId" to a.id)["data"].asJsonObject["canbemarriedAuth"].asJsonObject
        assertEquals(2, record["submitInfoType"].asInt)
        assertArrayEquals(photo.readBytes(), served(record["pictureUrl"].asString))
    }

    @Test
    fun thePosterChallengeFromTheWalletShowsItsCopyTextsAndCopiesOne() {
        loggedInUser()
        val wallet = Robolectric.buildActivity(QianbaoActivity2::class.java).setup().get()
        tap(wallet.findViewById(R.id.fenxiang_linghunbi_img))
        val poster = next<TiaozhandouyinActivity>(wallet)
        val texts = listOf(R.id.wenan_text1, R.id.wenan_text2, R.id.wenan_text3).map { poster.findViewById<TextView>(it).text.toString() }
        assertTrue(texts.all { it.isNotEmpty() })
        tap(poster.findViewById(R.id.wenan_text2))
        assertEquals("已复制", toast())
        assertEquals(texts[1], ctx.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("保存海报", poster.findViewById<TextView>(R.id.baocun_tip_text).text.toString())
    }

    @Test
    fun theSafetyCentreAndTheSafetyGuideFromSettingsShowTheirContent() {
        loggedInUser()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        tap(settings.findViewById(R.id.anquanzhongxin))
        assertTrue(Screen.texts(next<AnquanzhongxinActivity>(settings)).any { it.contains("防范诈骗") })
        tap(settings.findViewById(R.id.zhanghaoanquan))
        val hub = next<ZhanghaoAnquanActivity>(settings)
        tap(hub.findViewById(R.id.anquanzhinan))
        assertTrue(Screen.texts(next<AnquanzhinanActivity>(hub)).any { it.contains("及时举报") })
    }

    @Test
    fun thePaidRealNamePathReachesThePaymentSdkAndStaysUnpaid() {
        val a = loggedInUser()
        val renzheng = Robolectric.buildActivity(MineRenzhengActivity::class.java).setup().get()
        TestServer.idleUntil { renzheng.findViewById<TextView>(R.id.shimingrenzheng_tip_text).text.isNotEmpty() }
        tap(renzheng.findViewById(R.id.shimingrenzheng_layout))
        val card = next<LoginRegisterTabLayoutActivity>(renzheng)
        TestServer.idleFor(1000)
        tap(card.findViewById(R.id.star_renzheng))
        val dialog = Screen.roots(card).last()
        assertEquals("¥9", dialog.findViewById<TextView>(R.id.money_text).text.toString())
        tap(dialog.findViewById(R.id.weixin_zhifu))
        tap(dialog.findViewById(R.id.confirm_text))
        // the order is made; the WeChat SDK answers that its app is not installed
        TestServer.idleUntil { toast() == "需要安装微信应用" }
        val me = api.userInfo(a.id).toBlocking().first().data
        assertEquals(0, me.authenticationIdentityInfo.paymentStatus)
        assertEquals(0, me.isAuthenticationIdentity)
    }
}
