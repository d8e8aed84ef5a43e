/*
 * Tracks open pages in a stack and uses it to close pages and to tell which page is in front.
 * Pages are added with addActivity and taken out with clearCurrentActivity. The finish methods
 * work on a copy of the stack, so the stack can change while they loop. isForeground answers from
 * the top of this stack whenever it holds any page, and asks the system task list only when the
 * stack is empty.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import java.util.Stack

/**
 * Activity 栈管理。BaseActivity 在 onCreate 里加入，在 onDestroy 里移除
 */
object AppManager {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 从栈中移除（页面销毁时调用）
     */
    fun clearCurrentActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 结束所有页面
     */
    fun finishAllActivity() {
        // The copy is finished only after the stack is cleared, so a later clearCurrentActivity
        // from a finished page finds nothing to remove and cannot disturb this loop.
        val list = ArrayList(activityStack)
        activityStack.clear()
        list.forEach { if (!it.isFinishing) it.finish() }
    }

    /**
     * 结束除栈顶（当前页面）以外的所有页面
     */
    fun finishAllActivityExcludeCurrent() {
        if (activityStack.isEmpty()) return
        // The top is read once, and the check below compares by identity, so another instance of
        // the same page class lower in the stack is still finished.
        val current = activityStack.peek()
        val list = ArrayList(activityStack)
        list.forEach {
            if (it !== current) {
                activityStack.remove(it)
                if (!it.isFinishing) it.finish()
            }
        }
    }

    /**
     * 指定类名的页面是否在前台（任务栈顶）
     */
    fun isForeground(context: Context?, className: String?): Boolean {
        if (context == null || className.isNullOrEmpty()) return false
        // The app's own stack answers first; the system task list is the fallback.
        if (activityStack.isNotEmpty()) {
            val top = activityStack.peek()
            // A top page that is finishing counts as not in front, and in that case the system
            // task list is not consulted at all.
            return top.javaClass.name == className && !top.isFinishing
        }
        return try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            val list = am.getRunningTasks(1)
            if (list != null && list.isNotEmpty()) {
                className == list[0].topActivity?.className
            } else false
        } catch (e: Exception) {
            false
        }
    }
}
