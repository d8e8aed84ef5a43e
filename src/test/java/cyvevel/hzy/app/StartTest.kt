package cyvevel.hzy.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginRegisterTabLayoutTaskActivity
import cyvevel.hzy.app.login.auth.OneKeyLoginActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: a new install's consent and routing, and a complete account's login into MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /** Builds the screen that [from] started last, after letting its timers run. */
    private inline fun <reified T : Activity> next(from: Activity, waitMs: Long = 0): T {
        var intent: Intent? = null
        TestServer.idleUntil(10000 + waitMs) { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun passwordLoginPage(): LoginRegisterTabLayoutTaskActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(Screen.texts(splash).contains("同意"))
        Screen.roots(splash).last().findViewById<View>(R.id.confirm_text).performClick()
        val oneKey = next<OneKeyLoginActivity>(splash)
        return next(oneKey)
    }

    @Test
    fun aNewInstallShowsTheConsentAndConfirmedReachesThePasswordLogin() {
        val login = passwordLoginPage()
        assertTrue(Screen.texts(login).any { it.contains("登录") })
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.pwd_edit).visibility)
    }

    @Test
    fun aCompleteAccountLogsInAndEachOfTheFourTabsShows() {
        val api = HttpClient.create()
        val phone = "13700000001"
        api.sendCode(phone, 2).toBlocking().first()
        val account = api.register(phone, TestServer.lastCode(phone), "secret1").toBlocking().first().data
        val ctx = RuntimeEnvironment.getApplication()
        hzy.app.networklibrary.util.setToken(ctx, account.token)
        api.updateUserBaseInfo(account.userId, "", 2, "1996-03-01", "165", "本科", "IT", "10-20万", "未婚", "",
            "否", "否", "是", "否", "否", "上海市", "", "", "", "").toBlocking().first()
        api.updateInfoGuanyuwo(account.userId, "about me").toBlocking().first()
        api.updateInfoXingquaihao(account.userId, "reading").toBlocking().first()
        api.updateInfoGanqingguan(account.userId, "honest").toBlocking().first()
        api.updateInfoXinyideta(account.userId, "kind").toBlocking().first()
        hzy.app.networklibrary.util.setToken(ctx, "")

        val login = passwordLoginPage()
        login.findViewById<EditText>(R.id.email_edit).setText(phone)
        login.findViewById<EditText>(R.id.pwd_edit).setText("secret1")
        login.findViewById<View>(R.id.agree_layout).performClick()
        login.findViewById<View>(R.id.confirm_text).performClick()
        val main = next<MainActivity>(login)
        assertTrue(getToken(ctx).isNotEmpty())
        assertEquals(1, getIsHasBaseSignInfo(ctx))

        // the activity's own tab bar and pager (the pages hold views with the same ids)
        val root = main.findViewById<android.view.ViewGroup>(R.id.root_layout)
        val children = (0 until root.childCount).map { root.getChildAt(it) }
        val tabs = children.filterIsInstance<XTabLayout>().single()
        val pager = children.filterIsInstance<android.support.v4.view.ViewPager>().single()
        for (i in 0 until 4) {
            tabs.getTabAt(i)!!.select()
            TestServer.idleFor(300)
            assertEquals(i, pager.currentItem)
            val page = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i)
            assertTrue(page.isAdded && page.view != null && page.view!!.isShown)
        }
    }
}
