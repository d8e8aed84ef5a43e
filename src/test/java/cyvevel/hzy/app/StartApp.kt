package cyvevel.hzy.app

import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (not a test; see the README): the server stand-in on a loopback port, the setting
 * pointing the app at it, and the manifest's launcher activity under Robolectric, the app's host.
 * It prints what the screen shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("server stand-in: http://127.0.0.1:${TestServer.start()}/app/")
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        TestServer.idleFor(2000)
        println(Screen.describe(activity))
        val png = File(System.getProperty("start.screenshot", "target/start-screen.png")).absoluteFile
        Screen.save(activity, png)
        println("screenshot: $png")
    }
}
