package hzy.app.networklibrary.base

import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.util.setToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's own API interface and HttpClient, pointed by the setting at the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ServerStandInTest {

    @Before
    fun server() {
        TestServer.start()
    }

    @Test
    fun registerThenLogInWithThePasswordAndAWrongPasswordIsRefused() {
        val api = HttpClient.create()
        api.sendCode("13900000001", 2).toBlocking().first()
        val registered = api.register("13900000001", TestServer.lastCode("13900000001"), "secret1").toBlocking().first()
        assertEquals(0, registered.status)

        val login = api.loginByPwdPhone("13900000001", "secret1").toBlocking().first()
        assertEquals(0, login.status)
        assertEquals(registered.data.userId, login.data.userId)
        assertTrue(login.data.token.isNotEmpty())

        val wrong = api.loginByPwdPhone("13900000001", "secret2").toBlocking().first()
        assertNotEquals(0, wrong.status)
        assertTrue(wrong.msg.isNotEmpty())
    }

    @Test
    fun userInfoReturnsWhatUpdateUserBaseInfoStored() {
        val api = HttpClient.create()
        api.sendCode("13900000002", 2).toBlocking().first()
        val login = api.register("13900000002", TestServer.lastCode("13900000002"), "secret1").toBlocking().first().data
        setToken(App.instance(), login.token)
        val userId = login.userId

        val saved = api.updateUserBaseInfo(userId, "http://127.0.0.1/h.png", 1, "1995-05-20", "175", "本科", "IT", "10-20万",
            "未婚", "", "否", "否", "是", "是", "否", "北京市", "", "", "", "").toBlocking().first()
        assertEquals(0, saved.status)

        val info = api.userInfo(userId).toBlocking().first().data
        assertEquals(1, info.sex)
        assertEquals("175", info.height)
        assertEquals("本科", info.education)
        assertEquals("北京市", info.residenceAddress)
    }
}
