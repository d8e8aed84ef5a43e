/*
 * Runs MainActivity with no logged-in user. The first test waits 300 ms and checks that neither
 * login screen was started. The second taps tabs 1 to 3 in turn; each tap must start
 * OneKeyLoginActivity and leave the bar on tab 0.
 */
package cyvevel.hzy.app

import cyvevel.hzy.app.login.LoginRegisterTabLayoutTaskActivity
import cyvevel.hzy.app.login.auth.OneKeyLoginActivity
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.tap
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity's own tab bar, for a user who is not logged in. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    @After
    fun close() = closeScreens()

    @Test
    fun aLoggedOutUserOpeningTheAppWithoutALinkStaysOnTheMainScreen() {
        // No account is logged in here, which is what puts MainActivity in its logged-out state.
        TestServer.start()
        val main = open(MainActivity::class.java)
        TestServer.idleFor(300)
        // Drains nextStartedActivity until null, collecting every activity started so far.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        val logins = listOf(OneKeyLoginActivity::class.java.name, LoginRegisterTabLayoutTaskActivity::class.java.name)
        assertTrue(started.none { it.component?.className in logins })
    }

    @Test
    fun aLoggedOutTapOnTabsOneToThreeGoesToLoginAndTheBarIsBackOnTabZero() {
        TestServer.start()
        val main = mainActivity()
        val bar = main.findViewById<XTabLayout>(R.id.tab_layout)
        for (i in 1..3) {
            tap(bar.getTabAt(i)!!.getmView())
            nextIntent<OneKeyLoginActivity>(main)
            // The bar returns to tab 0 after each redirect, so every tap in the loop starts from
            // tab 0 again.
            assertEquals(0, bar.selectedTabPosition)
        }
    }
}
