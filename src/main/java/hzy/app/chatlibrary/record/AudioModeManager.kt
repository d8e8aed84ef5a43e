/*
 * Switches voice playback between loudspeaker and earpiece from proximity sensor readings.
 * register attaches this object to the sensor when the device has one. Each reading that flips the
 * near state calls setSpeakerPhoneOn, which updates the shared isSpeakerOn flag and the
 * AudioManager, and then tells the listener. unregister detaches from the sensor and also drops
 * the listener, so a listener must be set again after a later register.
 */
package hzy.app.chatlibrary.record

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager

/**
 * 听筒/扬声器切换：手机贴近耳朵（距离传感器被遮挡）时用听筒播放，离开时恢复扬声器
 *
 * register() starts listening to the proximity sensor and unregister() stops it. Each switch
 * calls the listener with the new speaker state.
 */
class AudioModeManager(context: Context) : SensorEventListener {

    companion object {
        /**当前是否用扬声器播放；MediaManager 据此选择声音通道*/
        @Volatile
        var isSpeakerOn = true
    }

    interface onSpeakerListener {
        fun onSpeakerChanged(isSpeakerOn: Boolean)
    }

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Nullable because getSystemService may return null; register and unregister then do nothing.
     */
    private val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    private var speakerListener: onSpeakerListener? = null

    fun setOnSpeakerListener(listener: onSpeakerListener?) {
        speakerListener = listener
    }

    fun register() {
        // Without a proximity sensor nothing is registered, and the mode changes only through
        // direct setSpeakerPhoneOn calls.
        if (sensor != null) sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
        speakerListener = null
    }

    /**
     * true：扬声器（普通模式）；false：听筒（通话模式）
     */
    fun setSpeakerPhoneOn(on: Boolean) {
        isSpeakerOn = on
        if (on) {
            audioManager.isSpeakerphoneOn = true
            audioManager.mode = AudioManager.MODE_NORMAL
        } else {
            audioManager.isSpeakerphoneOn = false
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null || sensor == null || event.values.isEmpty()) return
        // A reading below the sensor's range means something is close, such as the ear.
        val isNear = event.values[0] < sensor.maximumRange
        val speakerOn = !isNear
        // Only a change is applied: repeated far readings while the speaker is on cause no
        // AudioManager call and no callback.
        if (speakerOn == isSpeakerOn) return
        setSpeakerPhoneOn(speakerOn)
        speakerListener?.onSpeakerChanged(speakerOn)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
