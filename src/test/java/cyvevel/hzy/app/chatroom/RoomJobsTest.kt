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
import cyvevel.hzy.app.testsupport.ctx
import cyvevel.hzy.app.testsupport.drain
import cyvevel.hzy.app.testsupport.loggedInUser
import cyvevel.hzy.app.testsupport.next
import cyvevel.hzy.app.testsupport.nextIntent
import cyvevel.hzy.app.testsupport.postAs
import cyvevel.hzy.app.testsupport.tap
import cyvevel.hzy.app.testsupport.toast
import hzy.app.networklibrary.util.getFirstChatRoomApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Voice rooms: a room created from the Home 聊天室 tab is stored and listed, and a random join opens it. */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    @Test
    fun aCreatedRoomIsListedAndARandomJoinOpensIt() {
        TestServer.start()
        shadowOf(ctx).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val host = loggedInUser()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val homeTabs = allViews(home.window.decorView).filterIsInstance<XTabLayout>().first { it.tabCount == 3 }
        tap(homeTabs.getTabAt(2)!!.getmView())
        val createText = { allViews(home.window.decorView).firstOrNull { it.id == R.id.chuangjian_room_text && it.isShown } }
        TestServer.idleUntil { createText() != null }
        tap(createText()!!)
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

        loggedInUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        allViews(main.window.decorView).filterIsInstance<ViewPager>().first { it.adapter?.getPageTitle(2) == "聊天室" }.currentItem = 2
        TestServer.idleUntil { main.findViewById<View>(R.id.suijijiaru_text) != null }
        var rooms: View = main.findViewById(R.id.suijijiaru_text)
        while (allViews(rooms).none { it is RecyclerView }) rooms = rooms.parent as View
        TestServer.idleUntil { allViews(rooms).any { it is RecyclerView && it.adapter?.itemCount == 1 } }
        drain(main)
        tap(main.findViewById(R.id.suijijiaru_text))
        assertEquals(room["txRoomId"].asInt, nextIntent<ChatRoomActivity>(main).getIntExtra("objectId", 0))
    }
}
