package cyvevel.hzy.app

import android.Manifest
import android.view.View
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginRegisterTabLayoutTaskActivity
import cyvevel.hzy.app.login.auth.OneKeyLoginActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.tap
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

/** The start: a new install's consent and routing to the login, or a complete account's to MainActivity's tabs. */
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

    private fun passwordLoginPage(): LoginRegisterTabLayoutTaskActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(Screen.texts(splash).contains("同意"))
        tap(Screen.roots(splash).last().findViewById(R.id.confirm_text))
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
    fun aCompleteAccountStartsInMainActivityAndEachOfTheFourTabsShows() {
        loggedInUser()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        tap(Screen.roots(splash).last().findViewById(R.id.confirm_text))
        val main = next<MainActivity>(splash)

        val tabs = main.findViewById<XTabLayout>(R.id.tab_layout)
        val pager = main.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)
        for (i in 0 until 4) {
            tabs.getTabAt(i)!!.select()
            TestServer.idleFor(300)
            assertEquals(i, pager.currentItem)
            val page = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i)
            assertTrue(page.isAdded && page.view != null && page.view!!.isShown)
        }
    }
}
