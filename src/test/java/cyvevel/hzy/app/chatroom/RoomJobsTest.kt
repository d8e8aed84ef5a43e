package cyvevel.hzy.app.chatroom

import android.Manifest
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.testsupport.Screen
import cyvevel.hzy.app.testsupport.TestServer
import cyvevel.hzy.app.testsupport.allViews
import cyvevel.hzy.app.testsupport.closeScreens
import cyvevel.hzy.app.testsupport.confirmTip
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.mainActivity
import cyvevel.hzy.app.testsupport.newAccount
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.util.getFirstChatRoomApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Voice rooms from the Home 聊天室 tab: a created room is stored, listed in its category and joined
 * at random; a host the server holds in a room is asked to return to it; each category lists its own rooms.
 */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    @Before
    fun setUp() {
        TestServer.start()
        shadowOf(ctx).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun close() = closeScreens()

    /** Home's 聊天室 tab, tapped: the room lists' page (category tabs, their pages, 随机加入 and 创建房间) once shown. */
    private fun roomsPage(main: MainActivity): View {
        val homeTabs = allViews(main.window.decorView).filterIsInstance<XTabLayout>().first { it.tabCount == 3 }
        tap(homeTabs.getTabAt(2)!!.getmView())
        TestServer.idleUntil { main.findViewById<View>(R.id.suijijiaru_text)?.isShown == true }
        return main.findViewById<View>(R.id.suijijiaru_text).parent.parent as View
    }

    /** The rooms list of the category tab with this title, tapped, once it holds count rooms. */
    private fun category(page: View, title: String, count: Int): RecyclerView {
        val tabs = page.findViewById<XTabLayout>(R.id.tab_layout)
        TestServer.idleUntil { tabs.tabCount > 1 }
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text?.toString() == title }.getmView())
        val pager = page.findViewById<ViewPager>(R.id.viewpager)
        val list = (pager.adapter as FragmentAdapter).getItem(pager.currentItem).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        TestServer.idleUntil { list.adapter?.itemCount == count && list.childCount == count }
        return list
    }

    @Test
    fun aCreatedRoomIsListedInItsCategoryAndARandomJoinOpensIt() {
        val host = loggedInUser()
        val home = mainActivity()
        tap(roomsPage(home).findViewById(R.id.chuangjian_room_text))
        tap(Screen.roots(home).last().findViewById(R.id.confirm_text)) // the first create's tip
        val create = next<FabuChatRoomActivity>(home)
        assertFalse(getFirstChatRoomApp(ctx))
        val backgrounds = create.findViewById<RecyclerView>(R.id.recycler_view_bg)
        TestServer.idleUntil { backgrounds.adapter!!.itemCount == 3 }
        val header = create.findViewById<LayoutHeader>(R.id.layout_header)
        tap(header.getFabiaoText2())
        assertEquals("给房间起个名字吧", toast())
        create.findViewById<EditText>(R.id.name_edit).setText("今晚聊聊天")
        tap(header.getFabiaoText2())
        TestServer.idleUntil { toast() == "创建房间失败" } // the voice service's stand-in answers
        val room = postAs(host, "voiceroom/userInRoom")["data"].asJsonObject
        assertEquals("今晚聊聊天", room["roomName"].asString)
        assertEquals(1001, room["roomType"].asInt) // the first category, 交友, chosen unless another is tapped

        loggedInUser()
        val main = mainActivity()
        val page = roomsPage(main)
        category(page, "交友", 1)
        tap(page.findViewById(R.id.suijijiaru_text))
        assertEquals(room["txRoomId"].asInt, nextIntent<ChatRoomActivity>(main).getIntExtra("objectId", 0))
    }

    @Test
    fun aHostTheServerHoldsInARoomIsAskedToReturnAndReturnsToItsRoom() {
        val host = loggedInUser()
        // a room the host created before the app stopped (the voice service never took it up)
        val room = postAs(host, "voiceroom/create", "roomName" to "没说完的话", "roomBg" to "", "roomType" to 1002)["data"].asJsonObject
        val main = mainActivity()
        roomsPage(main)
        TestServer.idleUntil { Screen.texts(main).contains("回到房间") }
        confirmTip(main, "上次语音房意外中断，是否回到房间？")
        val opened = next<ChatRoomActivity>(main)
        assertEquals(room["txRoomId"].asInt, opened.intent.getIntExtra("objectId", 0))
        assertEquals(2, opened.intent.getIntExtra("entryType", 0)) // as the room's own host
    }

    @Test
    fun eachCategoryTabListsOnlyItsOwnRooms() {
        val rooms = mapOf("唱歌" to 1003, "聊天" to 1004).mapValues { (title, type) ->
            postAs(newAccount(), "voiceroom/create", "roomName" to "$title 的房间", "roomBg" to "", "roomType" to type)["data"].asJsonObject["txRoomId"].asInt
        }
        loggedInUser()
        val main = mainActivity()
        val page = roomsPage(main)
        for ((title, room) in rooms) {
            tap(category(page, title, 1).getChildAt(0))
            assertEquals(room, nextIntent<ChatRoomActivity>(main).getIntExtra("objectId", 0))
        }
    }
}
