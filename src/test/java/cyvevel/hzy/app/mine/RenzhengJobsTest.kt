package cyvevel.hzy.app.mine

import android.view.View
import cyvevel.hzy.app.R
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.pay
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Verification jobs, from the verification screen (drawer 我的认证). */
@RunWith(RobolectricTestRunner::class)
class RenzhengJobsTest {

    @Test
    fun theCarFormFromMoreVerificationsNeedsARecordingThenTakesTheRecordersFile() {
        loggedInUser()
        pay(api.payShimingrz(0).toBlocking().first().data)
        assertEquals(0, api.shimingRz("张三", "110101199003071234").toBlocking().first().status)
        val status = Robolectric.buildActivity(MineRenzhengActivity::class.java).setup().get()
        tap(status.findViewById(R.id.gengduorenzheng_layout))
        val more = next<MineMoreRenzhengActivity>(status)
        TestServer.idleUntil { Screen.texts(more).any { it.contains("身份证号") } }
        tap(more.findViewById(R.id.cheliangrenzheng_layout))
        val payPage = next<UploadInfoActivity>(more)
        tap(payPage.findViewById(R.id.confirm_text))
        val form = next<UploadInfoActivity>(payPage)
        TestServer.idleUntil { Screen.texts(form).contains("本次认证服务免费") }
        assertTrue(Screen.texts(form).contains("车辆认证"))

        val submit = Screen.roots(form).flatMap { allViews(it) }.first { it.id == R.id.confirm_text && it.isShown }
        tap(submit)
        assertEquals("请上传录屏文件", toast())

        val recording = File(ctx.filesDir, "luping_1.mp4").apply { writeBytes(ByteArray(64)) }
        EventBus.getDefault().post(UploadInfoActivity.RefreshLupingInfoEvent().apply { filePath = recording.path })
        TestServer.idleFor(200)
        assertTrue(form.findViewById<View>(R.id.img_delete_vod).isShown)
    }
}
