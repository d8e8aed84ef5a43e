/*
 * Re-enables vertical scrolling on the task's fragment layout manager.
 */
package cyvevel.hzy.app.video

internal class ScrollUnlockRunnable(private val task: MultiClickTimerTask) : Runnable {
    override fun run() {
        task.fragment.viewPagerLayoutManager.setIsCanScrollVertical(true)
    }
}
