/*
 * Runs either a once-a-second countdown or a fixed-rate periodic tick on a java.util.Timer thread
 * and delivers each tick to TimerListener through a Handler. Timer tasks only send messages: what
 * 0 drives initTime, which counts down and reports the formatted remaining time, and MSG_PERIOD
 * calls periodTime. Both start methods first call destoryTimer, so only one schedule is active per
 * instance.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import hzy.app.networklibrary.util.FormatTimeUtil
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class TimerUtil(listener: TimerListener?) {

    /**
     * Holds remaining whole seconds, not milliseconds; it is multiplied by 1000 only when
     * formatted.
     */
    private var currentTimeMillSeconds: Long = 0

    private var mTimer: Timer? = Timer()
    private var mHandler: Handler? = TimerHandler(this)
    private var mListener: TimerListener? = null


    init {
        this.mListener = listener
    }


    /**
     * 销毁定时器
     */
    fun destoryTimer() {
        if (null != mTimer) {
            mTimer!!.cancel()
        }
        if (null != mHandler) {
            // Dropping queued messages stops ticks already posted from reaching the listener after
            // cancel.
            mHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 开始定时器
     */
    fun startTimer(totalSecond: Long) {
        currentTimeMillSeconds = totalSecond
        destoryTimer()
        // A cancelled Timer cannot schedule again, so a new one is created.
        mTimer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                if (null != mHandler) {
                    mHandler!!.sendEmptyMessage(0)
                }
            }
        }
        if (null != mTimer) {
            mTimer!!.schedule(timerTask, 0, 1000)
        }
    }


    /**
     * 周期定时：delay 毫秒后每隔 period 毫秒在主线程回调 periodTime，直到 cancelTime
     */
    fun startTimer(context: Context, delay: Long, period: Long) {
        destoryTimer()
        val timer = Timer()
        mTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // A closed screen gets no more ticks.
                if (context is Activity && context.isFinishing) {
                    timer.cancel()
                    return
                }
                mHandler?.sendEmptyMessage(MSG_PERIOD)
            }
        }, delay, period)
    }

    /**
     * 取消周期定时
     */
    fun cancelTime() = destoryTimer()

    /**
     * 剩余时间减一并回调
     */
    private fun initTime() {
        // With startTimer(3), the first tick fires at once and reports 2, the next 1, and the
        // third reaches 0, cancels the timer and reports isEnd true.
        currentTimeMillSeconds -= 1
        if (currentTimeMillSeconds <= 0) {
            if (null != mTimer) {
                mTimer!!.cancel()
            }
            if (null != mListener) {
                mListener!!.getCurrentTimerStr(
                    FormatTimeUtil.formatTimeMsToHmsEn(currentTimeMillSeconds * 1000),
                    0,
                    true
                )
            }
        } else {
            if (null != mListener) {
                mListener!!.getCurrentTimerStr(
                    FormatTimeUtil.formatTimeMsToHmsEn(currentTimeMillSeconds * 1000),
                    currentTimeMillSeconds,
                    false
                )
            }
        }

    }

    /**
     * Holds TimerUtil weakly so pending messages do not keep it alive; once it is cleared,
     * messages are ignored.
     */
    private class TimerHandler internal constructor(timer: TimerUtil) : Handler() {
        private val weakReference: WeakReference<TimerUtil>

        init {
            weakReference = WeakReference(timer)
        }

        override fun handleMessage(msg: Message) {
            val timer = weakReference.get()
            if (msg.what == MSG_PERIOD) timer?.mListener?.periodTime() else timer?.initTime()
        }
    }


    /**
     * 监听
     */
    interface TimerListener {
        /**
         * 计时
         */
        fun getCurrentTimerStr(timeStr: String, timeLong: Long, isEnd: Boolean) {}

        /**
         * 周期回调
         */
        fun periodTime() {}
    }

    companion object {
        /**
         * Must differ from the 0 sent by the countdown task, since handleMessage routes on
         * msg.what.
         */
        private const val MSG_PERIOD = 1
    }

}
