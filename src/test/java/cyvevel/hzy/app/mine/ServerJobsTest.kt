/*
 * Tests flows whose outcome the server stores: topping up the wallet, buying VIP, likes,
 * collections and paid verifications. Payments follow one pattern. The app creates an order, a
 * toast reports that the payment app is missing, and the order stays unpaid until pay(lastOrder())
 * settles it, after which the server's flags change. LogUtil.DEBUG is on for the whole class, and
 * storage, camera, audio and phone permissions are granted before each test. Helpers reach the
 * More verifications page and its forms, pick a row on a tab, and find the detail's own like
 * button.
 */
package cyvevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.setting.SettingActivity
import cyvevel.hzy.app.testsupport.Account
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.api
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.lastOrder
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.open
import cyvevel.hzy.app.testsupport.pay
import cyvevel.hzy.app.testsupport.post
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.realNamedUser
import cyvevel.hzy.app.testsupport.rowShowing
import cyvevel.hzy.app.testsupport.screenRecording
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs whose result the server holds: wallet, VIP, likes and collections, mutual-follow chat, verification. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
        LogUtil.DEBUG = true // the request log holds the order numbers of the app's payment replies
        // Granted before any screen opens, so no flow waits on a permission request.
        shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
    }

    @After
    fun tearDown() {
        // Turned off again so it does not carry into other test classes.
        LogUtil.DEBUG = false
        closeScreens()
    }

    /**
     * Reads the user's own record as raw JSON, so fields are checked by their server names.
     */
    private fun me(a: Account) = postAs(a, "user/info")["data"].asJsonObject

    /**
     * Waits until every given text is on the screen at the same time, in any order.
     */
    private fun showing(activity: Activity, vararg texts: String) =
        TestServer.idleUntil { Screen.texts(activity).containsAll(texts.toList()) }

    @Test
    fun theWalletListsCoinPackagesAndAPaidTopUpRaisesTheBalance() {
        loggedInUser()
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.qianbao))
        val wallet = next<QianbaoActivity2>(settings)
        // The coin packages must have loaded, and the wallet must list no VIP package.
        showing(wallet, "60婚币", "300婚币")
        assertFalse(Screen.texts(wallet).contains("月度会员"))
        // Confirms the selected package; the bill later shows it as +60.
        tap(wallet.findViewById(R.id.confirm_text))
        TestServer.idleUntil { toast() == "需要安装支付宝应用" }
        pay(lastOrder())
        val again = open(QianbaoActivity2::class.java)
        TestServer.idleUntil { again.findViewById<TextView>(R.id.hunbi_text).text.toString() == AppUtil.formatPrice(100.0) } // 40 were the about-me rewards
        tap(again.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText) // 明细
        // The bill page shows the top-up as 充值婚币 with +60.
        showing(next<ZhangdanActivity>(again), "充值婚币", "+60")
    }

    @Test
    fun eachVipScreenListsItsOwnPackagesLeavesTheOrderUnpaidAndOncePaidShowsTheExpiryDate() {
        val a = loggedInUser()
        // Each VIP screen must list its own package and not the other screen's: the monthly one on
        // the ordinary screen, the quarterly search one on the search screen.
        buyVip(a, VipInfoActivity::class.java, "月度会员", "搜索会员(月)", "ordinaryVipStatus")
        buyVip(a, SearchVipInfoActivity::class.java, "搜索会员(季)", "月度会员", "searchVipStatus")
    }

    private fun buyVip(a: Account, screen: Class<out Activity>, listed: String, notListed: String, flag: String) {
        val vip = open(screen)
        showing(vip, listed)
        // No coin package may appear either, since those belong to the wallet.
        assertFalse(Screen.texts(vip).any { it == notListed || it.contains("婚币") })
        // Cleared so the first VIP's toast cannot satisfy the second call's wait.
        ShadowToast.reset()
        tap(vip.findViewById(R.id.confirm_text))
        TestServer.idleUntil { toast() == "需要安装微信应用" }
        // The order exists, but the flag stays 0 until the order is paid.
        assertEquals(0, me(a)[flag].asInt)
        pay(lastOrder())
        assertEquals(1, me(a)[flag].asInt)
        val paid = open(screen)
        // After paying, the screen shows an expiry date in yyyy-MM-dd form.
        TestServer.idleUntil { Screen.texts(paid).any { Regex("VIP到期时间:\\d{4}-\\d{2}-\\d{2}").matches(it) } }
    }

    /** The 我的 tab's view. */
    private fun mineTab(main: MainActivity) = main.supportFragmentManager.fragments.first { it is MineFragment }.view!!

    /** Taps the tab titled title of the tab bar under root; the row of the page it shows that holds text, once there. */
    private fun rowOnTab(root: View, title: String, text: String): View {
        val tabs = root.findViewById<XTabLayout>(R.id.tab_layout)
        // Taps the tab's view as a user would; first fails if no tab has that title.
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.getmView())
        val pager = root.findViewById<ViewPager>(R.id.viewpager)
        // The page is the fragment the adapter holds at the pager's current item, and its view
        // must already exist.
        val page = (pager.adapter as FragmentAdapter).getItem(pager.currentItem).view!!
        TestServer.idleUntil { rowShowing(page, text) != null }
        return rowShowing(page, text)!!
    }

    @Test
    fun aPostILikeStaysLikedAndIsListedInMyLikedTabAndALikeOfMyPostCountsOnTheMineTab() {
        val author = newAccount()
        // The author's post is made before the login, so it belongs to the other account.
        val postId = post("周末去爬山", author)
        loggedInUser()
        // A post of the logged-in user, for the author to like.
        val mine = post("我的第一条动态")
        val intent = Intent(ctx, PyqInfoActivity::class.java).putExtra("objectId", postId).putExtra("eventType", "")
        val post = open(PyqInfoActivity::class.java, intent)
        showing(post, "周末去爬山")
        tap(likeButton(post))
        // The wait needs the button enabled again and showing a count of 1.
        TestServer.idleUntil { likeButton(post).let { it.isEnabled && it.text.toString() == "1" } }
        // A fresh detail page must show the like as selected, which it can only get from the
        // server.
        val reloaded = open(PyqInfoActivity::class.java, intent)
        TestServer.idleUntil { likeButton(reloaded).isSelected }
        // The author likes the logged-in user's post through the API, and the server must answer
        // with status 0.
        assertEquals(0, postAs(author, "information/praise", "objectId" to mine, "objectType" to 0)["status"].asInt)

        val main = mainActivity(3)
        val tab = mineTab(main)
        // The Mine tab's likes-received count must reach 1.
        TestServer.idleUntil { tab.findViewById<TextView>(R.id.huozan_text).text == "1" }
        tap(tab.findViewById(R.id.huozan_layout))
        showing(main, "动态/视频总计获赞1次")
        // The 赞过 tab must list the other account's post.
        rowOnTab(tab, "赞过", "周末去爬山")
    }

    @Test
    fun myCollectionsFromTheDrawerListACollectedPostAndItsCollectButtonTakesItOut() {
        val author = newAccount()
        val postId = post("周末去爬山", author)
        loggedInUser()
        api.collectContent(postId, 0).toBlocking().first() // no screen shows a control that collects a moment: the request its handlers send
        val main = mainActivity(3)
        tap(mineTab(main).findViewById(R.id.setting_imgbtn)) // the drawer
        // The drawer's 我的收藏 row is found by its text.
        tap(rowShowing(mineTab(main), "我的收藏")!!)
        val collections = next<CollectListActivity>(main)
        val row = rowOnTab(collections.window.decorView, "动态", "周末去爬山")
        // Tapping the row's collect icon removes the collection; afterwards the server's list must
        // be empty and the icon unselected.
        tap(row.findViewById(R.id.collect_img))
        TestServer.idleUntil { api.photoList(2, 1).toBlocking().first().data.list.isEmpty() }
        assertFalse(row.findViewById<View>(R.id.collect_img).isSelected)
    }

    /** 我的认证 → 更多认证, once its rows have loaded. */
    private fun moreVerifications(): MineMoreRenzhengActivity {
        val status = open(MineRenzhengActivity::class.java)
        tap(status.findViewById(R.id.gengduorenzheng_layout))
        val more = next<MineMoreRenzhengActivity>(status)
        // The rows are ready once a text with 身份证号 appears.
        TestServer.idleUntil { Screen.texts(more).any { it.contains("身份证号") } }
        return more
    }

    /** The form a row of 更多认证 opens through its pay page (whose button only goes on), once its price has loaded. */
    private fun formOf(more: MineMoreRenzhengActivity, row: Int, priceText: String): UploadInfoActivity {
        tap(more.findViewById(row))
        val payPage = next<UploadInfoActivity>(more)
        tap(payPage.findViewById(R.id.confirm_text))
        val form = next<UploadInfoActivity>(payPage)
        // The price tip may not exist or be empty at first, hence the null-safe read.
        TestServer.idleUntil { form.findViewById<TextView>(R.id.renzheng_pay_tip_text)?.text?.contains(priceText) == true }
        return form
    }

    @Test
    fun aCarVerificationPaidWithCoinsIsStoredAndShownInMyVerifications() {
        val a = realNamedUser()
        pay(api.chongzhiHunbi(11, 0).toBlocking().first().data) // 60 coins
        // 19.9 is the price the form must show before it is paid.
        val form = formOf(moreVerifications(), R.id.cheliangrenzheng_layout, "19.9")
        assertTrue(Screen.texts(form).contains("车辆认证"))
        // Chooses paying with coins, so no external payment app is involved.
        tap(form.findViewById(R.id.renzheng_pay_tip_text_hunbi))
        tap(form.findViewById(R.id.confirm_text))
        // Coins pay at once, and the app then opens a new form that is now free.
        TestServer.idleUntil { toast() == "支付成功\n请提交认证信息" }
        val paid = next<UploadInfoActivity>(form)
        TestServer.idleUntil { paid.findViewById<TextView>(R.id.renzheng_pay_tip_text)?.text == "本次认证服务免费" }
        // The free form still refuses to submit without a recording.
        assertEquals("请上传录屏文件", tap(paid.findViewById(R.id.confirm_text)))
        // A recording of 64 zero bytes is enough for the upload.
        screenRecording("luping_1.mp4", ByteArray(64))
        tap(paid.findViewById(R.id.confirm_text))
        // Status 0 is what the record holds once it has been submitted and awaits review.
        TestServer.idleUntil { me(a)["authenticationCarInfo"]?.asJsonObject?.get("status")?.asInt == 0 }
        showing(open(MineRenzhengActivity::class.java), "车辆认证审核中")
    }

    @Test
    fun aPropertyVerificationPaidThroughThePaymentPlatformAndPassedByTheReviewShowsAsPassed() {
        val a = realNamedUser()
        val more = moreVerifications()
        val form = formOf(more, R.id.fangchanrenzheng_layout, "19.9")
        assertTrue(Screen.texts(form).contains("房产认证"))
        tap(form.findViewById(R.id.confirm_text)) // 认证方式一: the payment choices
        tap(Screen.roots(form).last().findViewById(R.id.confirm_text)) // 支付宝支付
        TestServer.idleUntil { toast() == "需要安装支付宝应用" }
        // The order exists but stays unpaid until it is settled.
        assertEquals(0, me(a)["authenticationRealestateInfo"].asJsonObject["paymentStatus"].asInt)
        pay(lastOrder())

        // Opening the row again now reaches a free form, which shows that the payment was
        // recorded.
        val paid = formOf(more, R.id.fangchanrenzheng_layout, "本次认证服务免费")
        screenRecording("luping_1.mp4", ByteArray(64))
        tap(paid.findViewById(R.id.confirm_text))
        TestServer.idleUntil { toast() == "认证信息已提交\n等待后台审核" }
        assertEquals(0, me(a)["authenticationRealestateInfo"].asJsonObject["status"].asInt)
        // The review call is made as no user; afterwards the verification page shows the property
        // verification as passed.
        postAs(null, "/auth/review", "userId" to a.id, "type" to 20)
        showing(open(MineRenzhengActivity::class.java), "房产认证已通过")
    }

    @Test
    fun educationIsSubmittedFromMoreVerificationsByCertificateNumberOrByReportCode() {
        val ways = mapOf( // the way's choice and its field → what the empty field shows, and the record's field that keeps it
            (R.id.rz_fangshi1_text to R.id.zhengshubianhao) to ("请输入毕业证书编号" to "academicCertificateNo"),
            (R.id.rz_fangshi2_text to R.id.xingming) to ("请输入学信网在线认证报告中的验证码" to "academicCertificateName"))
        // Each way runs with a new real-named user, so the two submissions do not share one
        // record.
        for ((controls, expected) in ways) {
            val a = realNamedUser()
            val more = moreVerifications()
            tap(more.findViewById(R.id.xuelirenzheng_layout))
            val form = next<XueliRzActivity>(more)
            // The form is ready once its button reads 认证.
            TestServer.idleUntil { form.findViewById<TextView>(R.id.confirm_text).text.toString() == "认证" }
            tap(form.findViewById(controls.first))
            // An empty submission shows the chosen way's own prompt, for example the certificate
            // number for way one.
            assertEquals(expected.first, tap(form.findViewById(R.id.confirm_text)))
            form.findViewById<EditText>(controls.second).setText("ABCD1234EFGH5678")
            tap(form.findViewById(R.id.confirm_text))
            showing(more, "学历认证审核中")
            val record = me(a)["authenticationEducationInfo"].asJsonObject
            // The record must hold the value only in the chosen way's field, with nothing (missing
            // or JSON null) in the other.
            for (field in ways.values.map { it.second }) {
                assertEquals(if (field == expected.second) "ABCD1234EFGH5678" else null, record[field]?.takeUnless { it.isJsonNull }?.asString)
            }
        }
    }

    /** The detail's own like button, under the post (the post's row holds another dianzan_text). */
    private fun likeButton(post: Activity) = allViews(post.window.decorView).filterIsInstance<TextView>().last { it.id == R.id.dianzan_text }
}
