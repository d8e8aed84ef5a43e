/*
 * On timer expiry, sets the fragment's single-click flag and posts scroll unlocking through
 * TimerHandler.
 */
package cyvevel.hzy.app.video

import java.util.TimerTask

internal class MultiClickTimerTask(val fragment: VideoPlayFragment) : TimerTask() {
    override fun run() {
        fragment.isInvokeSingleClick = true
        VideoPlayFragment.TimerHandler.post(ScrollUnlockRunnable(this))
    }
}
