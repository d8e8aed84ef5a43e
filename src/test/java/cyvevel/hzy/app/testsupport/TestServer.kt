package cyvevel.hzy.app.testsupport

import android.os.Looper
import cyvevel.hzy.server.StandInServer
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import org.robolectric.Shadows.shadowOf

/**
 * The server stand-in on a free loopback port, started once for all tests, with the setting
 * (system property app.server) pointing the app at it. What the server prints, where an SMS would
 * go, is kept so that a test can read the code it sent.
 */
object TestServer {
    private val console = ByteArrayOutputStream()

    val port: Int by lazy {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)
            override fun write(b: ByteArray, off: Int, len: Int) { synchronized(console) { console.write(b, off, len) }; out.write(b, off, len) }
        }, true))
        val server = StandInServer(0)
        server.start(0, true)
        System.setProperty("app.server", "http://127.0.0.1:${server.listeningPort}/app/")
        server.listeningPort
    }

    fun start() = port

    /** The last code the server sent to this phone. */
    fun lastCode(phone: String): String {
        val text = synchronized(console) { console.toString("UTF-8") }
        return Regex("\\[SMS] phone=$phone action=\\d+ code=(\\d+)").findAll(text).last().groupValues[1]
    }

    /** Runs the main looper for a while (timers, replies from Schedulers.io()). */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until the condition holds (the replies come from Schedulers.io()). */
    fun idleUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
