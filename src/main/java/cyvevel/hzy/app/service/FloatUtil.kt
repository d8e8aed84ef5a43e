/*
 * Keeps the current chat room's id, owner id and background image in one shared object and shows
 * that room as a small draggable window added directly to the WindowManager. setRoomData must run
 * before startFloatView, which shows nothing while any of the three values is zero or empty.
 * startFloatView first calls stopFloatView, so only one floating window is tracked at a time. The
 * touch listener moves the window by changing the shared params and saves the new position in
 * floatX/floatY, and a tap without a drag reopens ChatRoomActivity. releaseRoomData chooses the
 * host or guest exit by comparing the logged-in user id with ownerId, then clears the room values.
 */
package cyvevel.hzy.app.service

import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl

import java.lang.ref.WeakReference

import kotlin.math.abs

import cyvevel.hzy.app.chatroom.ChatRoomActivity

/**
 * 将当前的聊天室房间缩小到悬浮窗
 */
object FloatUtil {

    /**
     * A roomId of 0 means no room is set, and both startFloatView and releaseRoomData return early
     * on it.
     */
    private var roomId = 0
    private var ownerId = ""
    private var roomBg = ""

    /**
     * Last window position in pixels, kept across windows so a reopened window appears where the
     * previous one was dragged; y starts at a third of the display height, for example 640 on a
     * 1920-pixel-high display.
     */
    private var floatX = 0
    private var floatY = AppUtil.getDisplayH() / 3

    private var windowManager
            : WindowManager? = null
    private var params
            : WindowManager.LayoutParams? = null
    /**
     * Shared with the touch listener: cleared on DOWN, set during MOVE once a step passes the
     * touch slop, and read on UP to tell a tap from a drag.
     */
    private var isMove = false
    /**
     * Weak references, so this long-lived object does not by itself keep the activity or the view
     * alive.
     */
    private var weakReferenceAct
            : WeakReference<BaseActivity?>? = null
    private var weakReferenceFloatView
            : WeakReference<FloatViewLayout?>? = null


    /**
     * 设置房间相关数据
     */
    fun setRoomData(roomId: Int, ownerId: String, roomBg: String) {
        //  设置房主id  方便之后判断当前登录用户是否是房主
        this.ownerId = ownerId
        //  设置房间背景图  作为悬浮窗的背景图
        this.roomBg = roomBg
        //  设置房间id
        this.roomId = roomId
    }

    fun getRoomId() = roomId

    /**
     * 重置房间数据
     */
    fun resetData() {
        //  房间id设置为0
        roomId = 0
        //  重置房主id
        ownerId = ""
        //  重置房间背景图地址
        roomBg = ""
    }

    /**
     * 关闭房间
     */
    fun releaseRoomData() {

        if (roomId == 0) return

        ChatRoomUtil.resetData()

        releaseVideo()

        // The user id is turned into a string because ownerId is stored as a String.
        if (getUserId(App.instance()).toString() == ownerId) {
            //  如果是主持人 请求销毁房间
            requestDeleteRoom()
            requestDestroyRoomZhubo()
        } else {
            //  不是主持人 作为房客离开房间就行
            requestExitRoom()
        }

        roomId = 0
        ownerId = ""
        roomBg = ""

    }

    /**
     * 释放视频资源
     */
    private fun releaseVideo() {
    }


    /**
     * 请求关闭房间
     */
    private fun requestDeleteRoom() {
    }


    /**
     * 房主关闭房间
     */
    private fun requestDestroyRoomZhubo() {

    }

    /**
     * 请求退出房间
     */
    private fun requestExitRoom() {
    }


    /**
     * 开启悬浮窗
     */
    fun startFloatView(activity: BaseActivity) {

        stopFloatView()

        if (roomId == 0 || ownerId.isEmpty() || roomBg.isEmpty()) {
            return
        }

        // The string "window" is the name of the window service, so the cast to WindowManager
        // holds.
        windowManager = activity.getSystemService("window") as WindowManager

        initWindowParams()

        weakReferenceAct = WeakReference(activity)

        weakReferenceFloatView = WeakReference(
            FloatViewLayout(activity).apply {

                getFloatImageView().setCircleImageUrl(roomBg, 0, true)

                setOnTouchListener(FloatingOnTouchListener())

                windowManager?.addView(this, params)

            })
    }

    /**
     * 关闭悬浮窗
     */
    fun stopFloatView() {

        val view = weakReferenceFloatView?.get()

        // Returns early when there is no manager or the view has already been collected.
        if (windowManager == null || view == null) return

        if (view.isAttachedToWindow) {
            windowManager?.removeView(view)

            windowManager = null

            params = null

            weakReferenceFloatView?.clear()
            weakReferenceFloatView = null

            weakReferenceAct?.clear()
            weakReferenceAct = null
        }
    }

    /**
     * 初始化悬浮窗参数
     */
    private fun initWindowParams() {
        params = WindowManager.LayoutParams().apply {
            // FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL lets key input and touches outside the
            // small window go on to the windows behind it.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            format = PixelFormat.TRANSLUCENT
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // LEFT or TOP gravity makes x and y offsets from the top-left corner, which the drag
            // code adds its deltas to.
            gravity = Gravity.LEFT or Gravity.TOP
            x = floatX
            y = floatY
        }
    }


    /**
     * 自定义悬浮框触摸监听器
     */
    private class FloatingOnTouchListener : View.OnTouchListener {

        private var x = 0f
        private var y = 0f

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    x = event.rawX
                    y = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    //  屏幕坐标系下 两次触摸点之间的差值
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // The delta is measured from the previous event, not from DOWN, because x and
                    // y are overwritten after each step.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    LogUtil.show("movedX：$movedX  movedY：$movedY", "float")
                    // Once set, isMove stays true until the next DOWN; for example, with a touch
                    // slop of 8, a single 10-pixel step marks the gesture as a drag.
                    if (!isMove) {
                        isMove =
                            abs(movedX) > ViewConfiguration.getTouchSlop() || abs(movedY) > ViewConfiguration.getTouchSlop()
                    }
                    //  保存当前位置
                    x = nowX
                    y = nowY

                    if (windowManager == null || params == null) return false

                    // Example: params.x 100 and movedX 12.7 give 112, since the fraction is
                    // dropped by toInt.
                    floatX = params!!.x + movedX.toInt()
                    floatY = params!!.y + movedY.toInt()
                    params!!.x = floatX
                    params!!.y = floatY
                    windowManager?.updateViewLayout(view, params)
                }
                MotionEvent.ACTION_UP -> {
                    if (!isMove) {
                        // A tap reopens the room, passing 3 when the logged-in user owns the room
                        // and 5 otherwise.
                        weakReferenceAct?.get()?.let {
                            ChatRoomActivity.newInstance(
                                it,
                                roomId,
                                if (ownerId == getUserId(it).toString()) 3 else 5
                            )
                        }
                    }
                }
            }
            return false
        }

    }

}
