/*
 * Posts a local notification for an incoming chat message, one per conversation. initNotify
 * creates the channel on Android O and later, builds a tap intent that opens MainActivity with the
 * conversation's id and type, and then builds the notification on that channel. The hash of the
 * conversation id serves as both the PendingIntent request code and the notification id, so a
 * newer message replaces the earlier notification for the same conversation. On one manufacturer
 * the finished notification and its id are posted on the EventBus as a NotifyClassEvent instead of
 * being shown here.
 */
package cyvevel.hzy.app.chat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat

import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.NotifyClassEvent

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R

import org.greenrobot.eventbus.EventBus

object NotifyUtil {
    /** No longer the tap intents' request code: initNotify uses the conversation's id. */
    var REQUEST_PADDING_CODE = 110
        private set
    /**
     * Only conversationId and conversationChatType are read from messageBean. The text shown is a
     * fixed format built from the app name, not the message body.
     */
    fun initNotify(mContext: Context, messageBean: MessageBean) {
        val mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel failure is only printed, and the notification is still built against this
            // channel id.
            try {
                // On O and later, this low channel importance, not the builder's priority or
                // defaults, decides how intrusive the alert is.
                val notificationChannel = NotificationChannel("chat_channel_01", "chat_channel_name_01", NotificationManager.IMPORTANCE_LOW)
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
                notificationChannel.shouldShowLights()
                notificationChannel.enableLights(true)
                notificationChannel.enableVibration(true)
                notificationChannel.vibrationPattern = longArrayOf(500)
                notificationChannel.setShowBadge(true)
                notificationChannel.canShowBadge()
                // Creating a channel whose id already exists does not reset the user's settings
                // for it, so this can run for every message. Changing the importance here does not
                // reach users who already have the channel.
                mNotificationManager.createNotificationChannel(notificationChannel)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // NEW_TASK is required when starting from a non-activity context. CLEAR_TOP reuses an
        // existing MainActivity, which receives the conversation id and type as extras. The request
        // code is the conversation's id, so with FLAG_CANCEL_CURRENT a new PendingIntent cancels
        // only that conversation's previous one.
        val resultPendingInt = PendingIntent.getActivity(
            mContext,
            messageBean.conversationId.hashCode(),
            Intent(
                mContext,
                MainActivity::class.java
            ).putExtra("actionmessage", messageBean.conversationId)
                .putExtra("actionmessagetype", messageBean.conversationChatType)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_CANCEL_CURRENT
        )

        // The launcher bitmap is decoded here and used as the large icon, whatever the variable's
        // name suggests.
        val notification = BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_launcher)

        // The builder settings apply directly below O, and on O and later the channel id ties the
        // notification to the channel above.
        val notificationBuilder = NotificationCompat.Builder(mContext, "chat_channel_01")
            .setContentTitle(mContext.getString(R.string.app_name))
            .setContentText(mContext.getString(R.string.chat_msg_receive_fromat, mContext.getString(R.string.app_name)))
            .setTicker(mContext.getString(R.string.chat_msg_receive_fromat, mContext.getString(R.string.app_name)))
            .setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(notification)
            .setAutoCancel(true)
            .setLights(Color.RED, 3000, 3000)
            .setVibrate(longArrayOf(500))
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_MAX)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_ALL)
            .setChannelId("chat_channel_01")
            .setContentIntent(resultPendingInt)
        val newNotification: Notification = notificationBuilder.build()
        // On Xiaomi devices the notification is handed over through the event bus instead of being posted directly
        if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)) {
            val notifyClassEvent = NotifyClassEvent()
            // This is the same id that notify would use below, so both paths key the notification
            // by conversation.
            notifyClassEvent.notifyId = messageBean.conversationId.hashCode()
            notifyClassEvent.notification = newNotification
            EventBus.getDefault().post(notifyClassEvent)
        } else {
            // For conversationId "abc", hashCode is 96354 on every call, so a second message in
            // that conversation replaces the first notification instead of adding another.
            mNotificationManager.notify(messageBean.conversationId.hashCode(), newNotification)
        }
    }
}
