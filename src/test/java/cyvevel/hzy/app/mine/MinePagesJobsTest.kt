/*
 * Tests pages reached from the Mine tab and from settings, each against the test server started
 * before the test. The photo-wall test feeds a picked file back as an activity result and checks
 * that the server kept an uploaded URL. The follower test builds two other accounts, one that
 * follows and one that is followed, and the gift test has another account send gifts. The settings
 * test walks the info pages and the contact dialog. Views inside the Mine tab are found with shown
 * and rowShowing, after waiting for the server's data to arrive.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.XieyiActivity
import cyvevel.hzy.app.setting.AboutUsActivity
import cyvevel.hzy.app.setting.PingtaizizhiActivity
import cyvevel.hzy.app.setting.SettingActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.becomeVip
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.completeProfile
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.picture
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.shown
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.util.PreviewImageActivity
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pages of the 我的 tab (photo wall, followers and following, gifts received) and the info pages of 设置. */
@RunWith(RobolectricTestRunner::class)
class MinePagesJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
    }

    @After
    fun close() = closeScreens()

    @Test
    fun thePhotoWallUploadsAPickedPhotoAndTheServerHoldsIt() {
        val me = loggedInUser()
        // Until it holds photos, the wall shows the avatar.
        api.updateUserHeaderIcon(me.id, "http://127.0.0.1:${TestServer.port}/files/head.png").toBlocking().first()
        val main = mainActivity(3)
        // The banner is tapped only after it exists, which is after the profile has loaded.
        TestServer.idleUntil { shown(main, R.id.image_banner) != null }
        tap(shown(main, R.id.image_banner)!!)
        val wall = next<UpdateUserBgPhotoActivity>(main)
        // The photo grid must be the only RecyclerView inside the selection layout; single fails
        // if there is none or more than one.
        val tiles = allViews(wall.findViewById(R.id.layout_photo_select)).filterIsInstance<RecyclerView>().single()
        TestServer.idleUntil { tiles.childCount > 0 }

        // The last tile is tapped, and the test expects it to start a picker for a result.
        tap(tiles.getChildAt(tiles.childCount - 1))
        val picker = shadowOf(wall).nextStartedActivityForResult
        val photo = picture("wall.png")
        shadowOf(wall).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // One photo out of at most six is counted before anything is saved.
        assertEquals("1/6", wall.findViewById<TextView>(R.id.photo_num_tip_text).text.toString())

        tap(wall.findViewById(R.id.confirm_text))
        TestServer.idleUntil { wall.isFinishing }
        assertEquals("修改成功", toast())
        val held = api.userInfo(me.id).toBlocking().first().data.backPhoto
        // The stored path must point into the server's uploaded files and keep the picked file's
        // .png ending; a failure message shows the value itself.
        assertTrue(held, held.startsWith("http://127.0.0.1:${TestServer.port}/app/files/") && held.endsWith(".png"))
    }

    @Test
    fun withTheSearchVipTheFollowerAndFollowingRowsListThem() {
        val fan = newAccount()
        val followed = newAccount()
        val me = loggedInUser()
        // becomeVip(2) is what the test relies on for the follower rows to list people.
        becomeVip(2)
        // The fan follows through the API as that account, and the server must answer with status
        // 0.
        assertEquals(0, postAs(fan, "user/care", "hisId" to me.id)["status"].asInt)
        api.careUser(followed.id).toBlocking().first()

        val main = mainActivity(3)
        // Waits until the fans count reads 1 before opening the list.
        TestServer.idleUntil { (shown(main, R.id.fensi_text) as? TextView)?.text == "1" }
        tap(shown(main, R.id.fensi_layout)!!)
        val list = next<FansCareListActivity>(main)
        // The list opens on the fans tab, which must name the fan.
        TestServer.idleUntil { Screen.texts(list).contains(fan.name) }
        // Tab 0 lists the people followed.
        list.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        TestServer.idleUntil { Screen.texts(list).contains(followed.name) }
    }

    @Test
    fun theMineTabCountsTheGiftsReceived() {
        val her = newAccount().also { completeProfile(it) } // 40 coins, the about-me rewards
        val me = loggedInUser()
        // Gift id 1 is expected to be 玫瑰, the row checked below, and 3 of it are sent.
        assertEquals(0, postAs(her, "gift/give_reward_add", "targetUser" to me.id, "giftId" to 1, "giftNum" to 3)["status"].asInt)
        val main = mainActivity(3)
        // Both the gift list and its row may be missing at first, so the wait tolerates either.
        TestServer.idleUntil { (shown(main, R.id.recycler_view_gift) as? RecyclerView)?.let { rowShowing(it, "玫瑰") } != null }
        val row = rowShowing(shown(main, R.id.recycler_view_gift)!!, "玫瑰")!!
        assertEquals("3", row.findViewById<TextView>(R.id.num_text).text.toString())
    }

    @Test
    fun aboutUsAgreementsQualificationsAndContactFromSettings() {
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.about_us))
        val about = next<AboutUsActivity>(settings)
        // The page shows V1.0 as its version.
        assertTrue(Screen.texts(about).contains("V1.0"))
        tap(about.findViewById(R.id.jianchagengxin))
        TestServer.idleUntil { toast() == "已是最新版本" } // the server's upgrade text names no newer version
        tap(about.findViewById(R.id.yonghuxieyi))
        val agreement = next<XieyiActivity>(about)
        // The agreement text loads asynchronously and must begin with its heading line.
        TestServer.idleUntil { agreement.findViewById<TextView>(R.id.xieyi_text).text.startsWith("用户协议\n欢迎使用本应用") }

        // The taps go to the settings page again, which stays under the pages opened from it.
        tap(settings.findViewById(R.id.pingtaizizhi))
        val qualifications = next<PingtaizizhiActivity>(settings)
        tap(qualifications.findViewById(R.id.zizhi_1))
        // A qualification image opens the image preview.
        nextIntent<PreviewImageActivity>(qualifications)

        tap(settings.findViewById(R.id.lianxikefu))
        // Confirming the support tip, matched by its full text, starts a dial intent.
        confirmTip(settings, "客服热线\n4001234567")
        // The intent carries the number from the tip as a tel: URI.
        assertEquals("tel:4001234567", shadowOf(settings).nextStartedActivity.data.toString())
    }
}
