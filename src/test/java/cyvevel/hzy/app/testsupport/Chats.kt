package cyvevel.hzy.app.testsupport

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cyvevel.hzy.app.R
import cyvevel.hzy.app.custom.ChatActivityCustom
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** A letter from one user to another, sent through the server. */
fun send(from: Account, to: Account, text: String) =
    assertEquals(0, postAs(from, "privateLetter/sendPrivateLetter", "receiveUserId" to to.id, "msgType" to 1, "content" to text)["status"].asInt)

/** Logs in as a, paid and verified by real name on the server, with 100 coins in the wallet (60 bought, 40 the about-me rewards). */
fun loggedInVerifiedWithCoins(): Account {
    val a = realNamedUser()
    pay(api.chongzhiHunbi(11, 0).toBlocking().first().data)
    return a
}

/** The messages of the chat between the logged-in user and other, as the server holds them. */
fun serverHistory(other: Account) =
    api.chatJiluList(other.id.toString(), 1, 20).toBlocking().first().data.list

/** Opens the chat with other as the app does (ChatActivityCustom's extras), once its header shows the partner. */
fun openChat(other: Account): ChatActivityCustom {
    val intent = Intent(ctx, ChatActivityCustom::class.java).putExtra("nameTitle", "").putExtra("conversationId", other.id.toString())
    val chat = open(ChatActivityCustom::class.java, intent)
    TestServer.idleUntil { Screen.texts(chat).contains(other.name) && chat.mList.isNotEmpty() }
    return chat
}

/** Types text into the chat's input field. */
fun type(chat: ChatActivityCustom, text: String) {
    chat.findViewById<EditText>(R.id.chat_edit).setText(text)
}

/** Taps the item of the chat's + panel with this label (opening the panel first). */
fun tapPanel(chat: ChatActivityCustom, label: String) {
    if (!chat.findViewById<View>(R.id.add_img).isSelected) tap(chat.findViewById(R.id.add_img))
    val actions = chat.findViewById<ViewGroup>(R.id.fl_action)
    TestServer.idleUntil { rowShowing(actions, label) != null }
    tap(rowShowing(actions, label)!!)
}

/** The permissions a chat asks for (storage, location, camera, microphone), granted as a user grants them. */
fun grantChatPermissions() = shadowOf(ctx).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
