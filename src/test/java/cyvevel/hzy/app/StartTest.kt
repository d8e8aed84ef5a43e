/*
 * Starts the app from SplashActivity in three cases. A new install must show a consent tip;
 * confirming it leads through OneKeyLoginActivity to the password login. An existing login goes
 * straight to MainActivity, whose four tabs each bring up their pager page. An account cancelled
 * on the server makes the stored token fail, so the app clears it and returns to the splash. setUp
 * starts the server and grants all needed permissions; the teardown closes the screens.
 */
package cyvevel.hzy.app

import android.Manifest
import android.view.View
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginRegisterTabLayoutTaskActivity
import cyvevel.hzy.app.login.auth.OneKeyLoginActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.tap
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start: a new install's consent and routing to the login, a complete account's to MainActivity's tabs, a refused login's back to the splash. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() {
        TestServer.start()
        // Camera and audio are granted as well as location, phone state and storage, so no start
        // path waits on a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /** Closes the screens a test opened. */
    @After
    fun close() = closeScreens()

    private fun passwordLoginPage(): LoginRegisterTabLayoutTaskActivity {
        val splash = open(SplashActivity::class.java)
        assertTrue(Screen.texts(splash).contains("同意"))
        // The last window root is the topmost one, the consent tip, which holds confirm_text.
        tap(Screen.roots(splash).last().findViewById(R.id.confirm_text))
        val oneKey = next<OneKeyLoginActivity>(splash)
        // The page OneKeyLoginActivity starts is taken as the password login, matching this
        // helper's return type.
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
        val splash = open(SplashActivity::class.java)
        tap(Screen.roots(splash).last().findViewById(R.id.confirm_text))
        val main = next<MainActivity>(splash)

        val tabs = main.findViewById<XTabLayout>(R.id.tab_layout)
        val pager = main.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)
        // For each tab: select it, wait 300 ms, then check the pager followed and its fragment is
        // added, has a view and is shown.
        for (i in 0 until 4) {
            tabs.getTabAt(i)!!.select()
            TestServer.idleFor(300)
            assertEquals(i, pager.currentItem)
            val page = (pager.adapter as android.support.v4.app.FragmentPagerAdapter).getItem(i)
            assertTrue(page.isAdded && page.view != null && page.view!!.isShown)
        }
    }

    /** The account of a stored login was deleted on another phone: the server refuses its token (401), so the app clears the login and starts again from the splash. */
    @Test
    fun aStoredLoginThatTheServerRefusesIsClearedAndTheAppGoesBackToTheSplash() {
        val me = loggedInUser()
        // Type 4 requests the code that user/cancellation needs; the cancellation must return
        // status 0 before the app is started.
        api.sendCode(me.phone, 4).toBlocking().first()
        assertEquals(0, postAs(me, "user/cancellation", "account" to me.phone, "code" to TestServer.lastCode(me.phone))["status"].asInt)

        val main = open(MainActivity::class.java)
        nextIntent<SplashActivity>(main)
        assertEquals("", getToken(ctx))
        assertTrue(main.isFinishing)
    }
}
