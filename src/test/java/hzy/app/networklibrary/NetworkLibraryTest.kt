package hzy.app.networklibrary

import android.view.View
import cyvevel.hzy.app.testsupport.TestServer
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.setIsHasBaseInfo
import hzy.app.networklibrary.util.setPhone
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserEmotionalView
import hzy.app.networklibrary.util.setUserHeartTa
import hzy.app.networklibrary.util.setUserHobbiesText
import hzy.app.networklibrary.util.setUserSign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A screen of the library's own kind: BaseActivity with its BaseView callbacks recorded. */
class RecordingActivity : BaseActivity() {
    var success: BaseResponse<BaseDataBean>? = null
    var failure: String? = null
    var tokenInvalidCalls = 0
    override fun getLayoutId() = R.layout.view_foot_no_data
    override fun getEmptyLayout(): View? = null
    override fun initView() {}
    override fun tokenInvalid() { tokenInvalidCalls++ }
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) { success = t }
    override fun showFail(params: BaseParams?, error: String?) {
        failure = error
        BaseRequestUtil.errorInfoCommon(this, this, error, null)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class NetworkLibraryTest {

    @Before
    fun server() {
        TestServer.start()
    }

    @Test
    fun signInfoFollowsItsFourTextsAndTheLoginNeedsIt() {
        val ctx = App.instance()
        setToken(ctx, "t-1")
        setPhone(ctx, "13800000001")
        setIsHasBaseInfo(ctx, 1)
        setUserSign(ctx, "sign")
        setUserHobbiesText(ctx, "hobbies")
        setUserEmotionalView(ctx, "view")
        assertEquals(0, getIsHasBaseSignInfo(ctx))
        setUserHeartTa(ctx, "ta")
        assertEquals(1, getIsHasBaseSignInfo(ctx))
        val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
        assertTrue(activity.isLoginOnly())
        setUserHobbiesText(ctx, "")
        assertEquals(0, getIsHasBaseSignInfo(ctx))
        assertFalse(activity.isLoginOnly())
    }

    @Test
    fun aCallWithoutATokenTakesTheInvalidTokenPath() {
        setToken(App.instance(), "")
        val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(1), activity, activity, BaseParams())
        TestServer.idleUntil { activity.failure != null }
        assertEquals(1, activity.tokenInvalidCalls)
        assertNull(activity.success)
    }
}
