/*
 * A push-to-talk button that records microphone audio to an AAC file while held. ACTION_DOWN calls
 * startRecord, which prepares a MediaRecorder, shows the status dialog and arms mMaxRunnable.
 * Moves switch between the recording and want-cancel states. ACTION_UP, ACTION_CANCEL, the timeout
 * and detaching all end in finishRecord, which releases the recorder, resets the UI, then deletes
 * the file or reports it. mState gates the gesture: moves and ups are ignored unless recording
 * started, so a denied or failed start leaves the rest of that press inert.
 */
package hzy.app.chatlibrary.record

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.util.LogUtil
import java.io.File

/**
 * 按住说话按钮：按下开始录音，松开发送，上滑松开取消
 *
 * A recording shorter than one second is dropped with a toast; one that reaches MAX_SECONDS ends
 * by itself and is sent. The finish listener gets the length in seconds and the file path.
 * Recording needs RECORD_AUDIO; without it a press only shows a toast.
 */
class AudioRecorderButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatButton(context, attrs) {

    companion object {
        private const val STATE_NORMAL = 1
        private const val STATE_RECORDING = 2
        private const val STATE_WANT_CANCEL = 3
        /**最长录音时间（秒）*/
        private const val MAX_SECONDS = 60
        /**最短录音时间（毫秒）*/
        private const val MIN_MILLIS = 1000L
        /**上滑超过这个距离（dp）即为取消*/
        private const val CANCEL_DISTANCE_DP = 50
    }

    interface AudioRecorderFinishListener {
        fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?)
    }

    private var mListener: AudioRecorderFinishListener? = null
    private var mState = STATE_NORMAL
    private var mRecorder: MediaRecorder? = null
    private var mFile: File? = null
    /**
     * Taken from elapsedRealtime, so wall-clock changes do not affect the measured length.
     */
    private var mStartTime = 0L
    private var mDialog: Dialog? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posted for MAX_SECONDS when recording starts; when it fires, the recording is sent rather
     * than cancelled.
     */
    private val mMaxRunnable = Runnable { finishRecord(false) }

    init {
        text = context.getString(R.string.chat_recorder_normal)
    }

    fun setAudioRecorderFinishListener(listener: AudioRecorderFinishListener?) {
        mListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startRecord()
            }
            MotionEvent.ACTION_MOVE -> {
                if (mState != STATE_NORMAL) {
                    val cancelDistance = CANCEL_DISTANCE_DP * resources.displayMetrics.density
                    // Cancels when the finger rises more than CANCEL_DISTANCE_DP above the
                    // button's top or leaves it sideways; at density 3 that is 150 px above.
                    // Moving back inside returns to the recording state.
                    changeState(if (event.y < -cancelDistance || event.x < 0 || event.x > width) STATE_WANT_CANCEL else STATE_RECORDING)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (mState != STATE_NORMAL) finishRecord(mState == STATE_WANT_CANCEL)
            }
            MotionEvent.ACTION_CANCEL -> {
                if (mState != STATE_NORMAL) finishRecord(true)
            }
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true
    }

    private fun startRecord() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, R.string.chat_recorder_no_permission, Toast.LENGTH_SHORT).show()
            return
        }
        // A millisecond timestamp gives each recording its own file name in the record cache
        // folder.
        val file = File(FileUtils.getRecordDir(context), "voice_" + System.currentTimeMillis() + ".aac")
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            e.printStackTrace()
            recorder.release()
            file.delete()
            Toast.makeText(context, R.string.chat_recorder_fail, Toast.LENGTH_SHORT).show()
            return
        }
        mRecorder = recorder
        mFile = file
        mStartTime = SystemClock.elapsedRealtime()
        showDialog()
        changeState(STATE_RECORDING)
        mHandler.postDelayed(mMaxRunnable, MAX_SECONDS * 1000L)
    }

    /**
     * 结束录音；isCancel 或时间过短时删除文件，否则回调
     */
    private fun finishRecord(isCancel: Boolean) {
        // Removing the timeout first keeps it from calling finishRecord a second time.
        mHandler.removeCallbacks(mMaxRunnable)
        val millis = SystemClock.elapsedRealtime() - mStartTime
        var isStopped = true
        try {
            mRecorder?.stop()
        } catch (e: Exception) {
            // stop() throws when nothing was recorded yet.
            isStopped = false
        }
        mRecorder?.release()
        mRecorder = null
        dismissDialog()
        changeState(STATE_NORMAL)
        // mFile is cleared before any branch, so a repeated call only resets the UI and returns at
        // the null check.
        val file = mFile
        mFile = null
        if (file == null) return
        if (isCancel) {
            file.delete()
            return
        }
        // A failed stop counts as too short as well. For example, releasing after 800 ms gives
        // millis 800 < 1000, so the file is deleted and a toast is shown.
        if (!isStopped || millis < MIN_MILLIS) {
            file.delete()
            Toast.makeText(context, R.string.chat_recorder_too_short, Toast.LENGTH_SHORT).show()
            return
        }
        // Capped at MAX_SECONDS: a timeout handled at 60.02 s reports 60.0, and a 2.5 s hold
        // reports 2.5.
        val seconds = Math.min(millis / 1000f, MAX_SECONDS.toFloat())
        LogUtil.show("====录音完成===seconds:$seconds===path:${file.absolutePath}", "record")
        mListener?.onFinishRecorder(seconds, file.absolutePath)
    }

    private fun changeState(state: Int) {
        // Same-state calls return early, so repeated move events don't rewrite the text or the
        // dialog.
        if (mState == state) return
        mState = state
        when (state) {
            STATE_NORMAL -> {
                text = context.getString(R.string.chat_recorder_normal)
                isSelected = false
            }
            STATE_RECORDING -> {
                text = context.getString(R.string.chat_recorder_recording)
                isSelected = true
                // startRecord shows the dialog before switching to this state, so this first
                // update finds it.
                updateDialog(R.drawable.chat_ic_recorder, R.string.chat_recorder_up_cancel)
            }
            STATE_WANT_CANCEL -> {
                text = context.getString(R.string.chat_recorder_want_cancel)
                isSelected = true
                updateDialog(R.drawable.chat_ic_recorder_cancel, R.string.chat_recorder_want_cancel)
            }
        }
    }

    private fun showDialog() {
        val dialog = Dialog(context, R.style.ChatRecorderDialog)
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.chat_dialog_recorder, null))
        // Back cannot close it while recording; in this class only dismissDialog closes it.
        dialog.setCancelable(false)
        try {
            // A failed show is only logged and the dialog is still kept, so recording goes on
            // without a visible dialog.
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mDialog = dialog
    }

    private fun updateDialog(imgResource: Int, textResource: Int) {
        val dialog = mDialog ?: return
        dialog.findViewById<ImageView>(R.id.recorder_dialog_img)?.setImageResource(imgResource)
        dialog.findViewById<TextView>(R.id.recorder_dialog_text)?.setText(textResource)
    }

    private fun dismissDialog() {
        try {
            mDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mDialog = null
    }

    override fun onDetachedFromWindow() {
        // Leaving the screen while recording cancels the recording.
        if (mState != STATE_NORMAL) finishRecord(true)
        super.onDetachedFromWindow()
    }
}
