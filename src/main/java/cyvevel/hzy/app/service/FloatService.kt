/*
 * Runs a service that puts a draggable round image over other apps, and goes foreground with a
 * notification when it is started with room details. Each onStartCommand removes the current
 * bubble and then, unless asked only to remove it, builds a new one. The window manager and layout
 * params are created once and reused, so a dragged position survives later starts. The touch
 * listener moves the window and sets isMove, and the click listener reads isMove to tell a tap
 * from a drag; a tap reopens MainActivity with the stored room id, image and owner.
 */
package cyvevel.hzy.app.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.support.v4.app.NotificationCompat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import cyvevel.hzy.app.R

/**
 * 悬浮窗
 */
class FloatService : Service() {


    /**
     * Created on the first show that has permission and kept afterwards; its x and y hold the
     * bubble position across drags and restarts.
     */
    private var params: WindowManager.LayoutParams? = null
    /**
     * A new FloatViewLayout replaces this on every show. The old instance is still referenced
     * after removal, which is why hideFloatView checks isAttachedToWindow.
     */
    private var view: FloatViewLayout? = null
    private var windowManager: WindowManager? = null
    private var roomId = 0
    private var roomBg = ""
    /**
     * Shared by the touch and click listeners: cleared on ACTION_DOWN and set on any ACTION_MOVE,
     * so even a one-pixel move makes the following click do nothing.
     */
    private var isMove = false
    private var isOnlyRemoveView = false
    /**
     * Set only from an intent that carries all three room extras; onDestroy compares it with the
     * current user id.
     */
    private var ownerId =""
    override fun onCreate() {
        super.onCreate()
        LogUtil.show(" FloatService onCreate","请求悬浮窗")
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     *  有两个意图：
     *          房间ID     房间背景    房间主人
     *          仅移除悬浮窗口
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Reset on every command, so an earlier remove-only request does not block the bubble on a
        // later start.
        isOnlyRemoveView = false
        // All three room extras must be present; only then does the service go foreground and take
        // the values. The string extras are unwrapped with !!, so a key that is present with a
        // null value throws here. An intent without these extras keeps the previous room values.
        if (intent != null && intent.hasExtra(INTENT_KEY_ROOM_ID) && intent.hasExtra(INTENT_KEY_ROOM_BG) && intent.hasExtra(
                INTENT_KEY_ROOM_OWNER
            )
        ) {
            startNotification()
            roomId = intent.getIntExtra(INTENT_KEY_ROOM_ID, 0)
            roomBg = intent.getStringExtra(INTENT_KEY_ROOM_BG)!!
            ownerId = intent.getStringExtra(INTENT_KEY_ROOM_OWNER)!!
        }
        // When the flag is true, the bubble is removed below and no new one is shown.
        if (intent != null && intent.hasExtra(INTENT_KEY_ONLY_REMOVE_VIEW)) {
            isOnlyRemoveView = intent.getBooleanExtra(INTENT_KEY_ONLY_REMOVE_VIEW, false)
        }
        LogUtil.show(" FloatService onStartCommand  roomId:${roomId}   roomBg:${roomBg}","请求悬浮窗")
        // Removing first keeps the bubbles from stacking, because showFloatView always creates and
        // adds a new view.
        hideFloatView()
        if (!isOnlyRemoveView) {
            showFloatView()
        }

        // Returns the base Service result, so the start mode is the framework default.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 打开悬浮窗口
     */
    private fun showFloatView() {
        // Overlay permission is a runtime setting only from Android 6.0 (M); earlier versions
        // count as allowed. Without permission nothing is shown and no error is raised.
        val isAllowFloat =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.canDrawOverlays(this) else true
        LogUtil.show("悬浮窗开启 isAllowFloat $isAllowFloat","请求悬浮窗")
        //如果有权限的情况下
        if (isAllowFloat) {
            // Only the first show builds the params; later shows reuse them and keep the last
            // dragged x and y.
            if (windowManager == null) {
                windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                params = WindowManager.LayoutParams()
                // Android 8.0 and later need TYPE_APPLICATION_OVERLAY for app overlay windows;
                // older versions use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  //8.0添加
                    params?.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    params?.type = WindowManager.LayoutParams.TYPE_PHONE
                }
                //FLAG_NOT_FOCUSABLE 不能获取按键输入焦点，其他事件都能传递
                params?.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                params?.format = PixelFormat.TRANSLUCENT
                params?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params?.gravity = Gravity.LEFT or Gravity.TOP
                // x y 是基于LEFT 和TOP 的值
                params?.x = 0
                // Starts at the left edge, a third of the way down: a display height of 1920 gives
                // y = 640.
                params?.y = (AppUtil.getDisplayH() / 3)
            }
            view = FloatViewLayout(this)
            view!!.getFloatImageView().setCircleImageUrl(roomBg, 0, true)
            // The touch listener returns false, so the view still gets the click handled below.
            view!!.setOnTouchListener(FloatingOnTouchListener())
            view!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Does nothing when AppUtil.isFastClick() reports a rapid repeat.
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // A drag ends in ACTION_UP, which the view turns into a click; isMove keeps
                    // that click from opening the activity.
                    if (!isMove) {
                        //直接打开app
                        val targetObject = Class.forName(packageName + ".MainActivity")
                        val intent = Intent(this@FloatService, targetObject)
                        intent.putExtra(INTENT_KEY_ROOM_ID, roomId)
                        intent.putExtra(INTENT_KEY_ROOM_BG, roomBg)
                        intent.putExtra(INTENT_KEY_ROOM_OWNER, ownerId)
                        // NEW_TASK is needed to start an activity from a Service context;
                        // CLEAR_TOP clears any activities above an existing MainActivity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                }
            })
            windowManager?.addView(view, params)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification posted by startNotification.
        stopForeground(true)
        LogUtil.show("悬浮窗关闭 服务关闭","请求悬浮窗")
        hideFloatView()
        releaseVideo()
        // Compares the current user id, as a string, with ownerId from the last intent that
        // carried room extras.
        if(getUserId(this).toString()==ownerId){
            //主播关闭 会销毁房间并删除房间
            requestDeleteRoom()
            requestDestroyRoomZhubo()
        }else{
            requestExitRoom()
        }
    }

    /**
     * 退出直播间
     */
    private fun  requestExitRoom(){
    }

    /**
     *  房间主播 删除房间
     */
    private fun  requestDeleteRoom(){
    }

    /**
    * 销毁房间
     */
    private fun requestDestroyRoomZhubo() {
    }

    /**
     * 释放视频
     */
    private fun releaseVideo() {}

    /**
     * 移除悬浮窗
     */
    private fun hideFloatView() {
        if (view != null) {
            // removeView is called only on an attached view, because the WindowManager throws for
            // a view it does not hold, and this method runs on every start and on destroy.
            if (view!!.isAttachedToWindow ){
                if (windowManager != null) windowManager?.removeView(view)
            }
        }
    }

    /**
     * 启动前台服务通知
     */
    private fun startNotification() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id = "float_channel_01"
        val name: CharSequence = "float_channel_name_01"
        // Channels exist only from Android 8.0; creating the same channel id again on a later
        // start leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                val mChannel = NotificationChannel(
                    id, name,
                    NotificationManager.IMPORTANCE_LOW
                )
                notificationManager.createNotificationChannel(mChannel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(this, id)
        //点击的意图ACTION是跳转到Intent
        val resultIntent: Int =Intent.FLAG_ACTIVITY_NEW_TASK
        val targetObject = Class.forName(packageName + ".MainActivity")
        val resultIntent2 = Intent(this, targetObject)
        resultIntent2.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or resultIntent
        val resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent2, 0)
        builder.setContentIntent(resultPendingIntent)
            .setContentTitle(resources.getString(R.string.app_name)+"正在运行")
            .setShowWhen(false)
            .setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.drawable.ic_launcher
                )
            )
            .setAutoCancel(false)
        val notification = builder.build()
        // Notification id 1 is the same on every call, so each start replaces the same
        // notification instead of adding another.
        startForeground(1, notification)
        LogUtil.show("前台服务启动","请求悬浮窗")
    }

    /**
     * 触摸监听器
     */
    private inner class FloatingOnTouchListener : View.OnTouchListener {
        /**
         * The last raw screen coordinates seen. They are updated on every move, so each step adds
         * only the change since the previous event.
         */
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
                    isMove = true
                    val nowX = event.rawX
                    val nowY = event.rawY
                    // Example: a press at rawX 100 followed by moves to 130 and then 125 adds 30
                    // and then -5 to params.x. The fractional part of each step is dropped by
                    // toInt.
                    val movedX = nowX - x
                    val movedY = nowY - y
                    x = nowX
                    y = nowY
                    if (windowManager != null && params != null) {
                        params?.x = (params?.x ?: 0) + movedX.toInt()
                        params?.y = (params?.y ?: 0) + movedY.toInt()
                        windowManager?.updateViewLayout(view, params)
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false
        }
    }

    /**
     * These keys are used both by the start intent and by the intent that opens MainActivity;
     * removeView carries a Boolean that, when true, only removes the bubble.
     */
    companion object {
        const val INTENT_KEY_ROOM_ID = "roomId"  //房间ID
        const val INTENT_KEY_ROOM_BG = "roomBg"   //房间背景
        const val INTENT_KEY_ROOM_OWNER = "roomOwner"   //房间主人
          const val  INTENT_KEY_ONLY_REMOVE_VIEW = "removeView"




    }


}
