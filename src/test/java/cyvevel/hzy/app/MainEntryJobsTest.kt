/*
 * Robolectric tests that start MainActivity with different intents and check, through TestServer
 * and the shadows, what it does on its own. Covered: the upgrade prompt and download, the location
 * upload, deep links with type 0 (a post) and type 1 (a video), and a chat opened from the
 * notification extra. setUp starts the server and grants permissions before each test. The
 * teardown closes the shared socket and every opened screen, so no state carries into the next
 * test. ShanghaiGeocoder replaces the platform geocoder, and only the location test loads it.
 */
package cyvevel.hzy.app

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog
import com.google.gson.Gson
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.drain
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.postVideo
import cyvevel.hzy.app.testsupport.served
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.video.VideoPlayFragmentActivity
import cyvevel.hzy.app.websocket.WebSocketUtil
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.util.image.StorageUtils2
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** What MainActivity does on its own when it starts: the upgrade prompt, the location upload, a deep link, a notification's chat. */
@RunWith(RobolectricTestRunner::class)
class MainEntryJobsTest {

    /** The device's geocoder: every place is in Shanghai (Robolectric's own answers nothing to a new Geocoder). */
    @Implements(Geocoder::class)
    class ShanghaiGeocoder {
        /**
         * Coordinates and max are ignored: any fix resolves to this one address, which the
         * location test expects back as "上海市上海市".
         */
        @Implementation
        fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> = listOf(Address(Locale.CHINA).apply {
            adminArea = "上海市"; locality = "上海市"; subLocality = "黄浦区"; thoroughfare = "南京东路"; featureName = "外滩"
        })

        companion object {
            // isPresent is a static Geocoder method, so the shadow supplies it as a JvmStatic
            // companion member.
            @JvmStatic @Implementation
            fun isPresent() = true
        }
    }

    @Before
    fun setUp() {
        TestServer.start()
        // Location, phone-state and storage permissions are granted before each test, so none of
        // them waits on a runtime prompt.
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun closeSocketAndScreens() {
        // WebSocketUtil is a process-wide instance, so an open connection would otherwise survive
        // into the next test.
        WebSocketUtil.getInstance().closeConnect()
        closeScreens()
    }

    private fun start(intent: Intent) = open(MainActivity::class.java, intent)

    @Test
    fun anOlderInstallIsOfferedTheUpgradeWhoseButtonAsksToAllowInstallsThenDownloadsThePackageIntoTheInstaller() {
        loggedInUser()
        // The phone runs build 0; the server's upgrade info offers build 1 and its package.
        shadowOf(ctx.packageManager).getInternalMutablePackageInfo(ctx.packageName).versionCode = 0
        // The expected versionName and package url are parsed from the JSON content of this
        // record, so the assertions follow the server's data.
        val upgrade = Gson().fromJson(api.getXieyi(-10).toBlocking().first().data.content, UpgradeInfoBean::class.java)

        // Starts MainActivity, checks its prompt and taps 立即更新; gives the screen and the toast the tap shows.
        fun update(): Pair<MainActivity, String> {
            // update() runs twice, so the dialog record is reset and getLatestDialog sees only
            // this start's prompt.
            ShadowDialog.reset()
            val main = start(Intent(ctx, MainActivity::class.java))
            TestServer.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertTrue(Screen.texts(main).containsAll(listOf("发现新版本 ${upgrade.versionName}", "是否立即更新？", "立即更新", "以后再说")))
            drain(main)
            return main to tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        }

        // First run: unknown-app installs are not yet allowed, so the tap gives a refusal toast
        // and opens the settings page for this package.
        val (main, refused) = update()
        assertEquals("请允许安装未知应用后再点击更新", refused)
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES to "package:${ctx.packageName}", settings.action to settings.dataString)

        // Second run with installs allowed: the tap downloads the package and then starts the
        // installer, which idleUntil captures.
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        val allowed = update().first
        var installer: Intent? = null
        TestServer.idleUntil { shadowOf(allowed).nextStartedActivity?.also { installer = it } != null }
        assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", installer!!.action to installer!!.type)
        // The saved update.apk must match the served bytes exactly.
        assertArrayEquals(served(upgrade.url), File(StorageUtils2.getCacheDirectory(ctx), "update.apk").readBytes())
    }

    @Test
    @Config(shadows = [ShanghaiGeocoder::class])
    fun theLocationIsUploadedWhenMainActivityStarts() {
        val me = loggedInUser()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2397; longitude = 121.4998; time = System.currentTimeMillis() }
        shadowOf(ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        start(Intent(ctx, MainActivity::class.java))
        // Polls the server's user record until the upload lands, then checks the city and latitude
        // to 1e-6.
        TestServer.idleUntil { api.userInfo(me.id).toBlocking().first().data.address == "上海市上海市" }
        val held = api.userInfo(me.id).toBlocking().first().data
        assertEquals("上海市", held.localCity)
        assertEquals(31.2397, held.lat, 1e-6)
    }

    @Test
    fun aPostsDeepLinkOpensThatPost() {
        loggedInUser()
        // nanoTime makes the text unique, so the match cannot come from another post.
        val text = "链接里的动态 ${System.nanoTime()}"
        val id = post(text)
        val main = start(Intent(ctx, MainActivity::class.java).setData(Uri.parse("app://open?id=$id&type=0")))
        val post = next<PyqInfoActivity>(main)
        TestServer.idleUntil { Screen.texts(post).any { it.contains(text) } }
    }

    @Test
    fun aVideosDeepLinkShowsThatVideo() {
        // The video belongs to a different account with a completed profile, so the player must
        // show that author's "@name".
        val author = newAccount().also { completeProfile(it) }
        val title = "链接里的视频 ${author.id}"
        val id = postVideo(title, author)
        loggedInUser()
        ValueAnimator.setDurationScale(0f) // the player's music-note animation never ends: stopped, so that the looper settles
        val main = start(Intent(ctx, MainActivity::class.java).setData(Uri.parse("app://open?id=$id&type=1")))
        val video = next<VideoPlayFragmentActivity>(main)
        TestServer.idleUntil { Screen.texts(video).contains(title) }
        assertTrue(Screen.texts(video).contains("@${author.name}"))
    }

    @Test
    fun aNotificationsConversationOpensTheChatWithThatUser() {
        val her = newAccount()
        loggedInUser()
        // The tap intent that chat/NotifyUtil gives a message notification
        val main = start(Intent(ctx, MainActivity::class.java).putExtra("actionmessage", her.id.toString())
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        val chat = next<ChatActivityCustom>(main)
        TestServer.idleUntil { Screen.texts(chat).contains(her.name) }
    }
}
