package unnamed

import android.content.Context
import android.media.AudioManager
import com.dortatra.wcl.COMLibApp

/**
 * Routes the audio of the call in progress: on the loud speaker, or off it (to the earpiece, or to
 * the headset when one is connected, which the platform then picks by itself).
 */
object AudioRouter {

    private const val TAG = "AudioRouter"

    /** Puts the call audio on the loud speaker. */
    @JvmStatic
    fun routeAudioOn() = route(true)

    /** Takes the call audio off the loud speaker. */
    @JvmStatic
    fun routeAudioOff() = route(false)

    @Suppress("DEPRECATION")
    private fun route(speaker: Boolean) {
        val audio = COMLibApp.getContext()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audio == null) {
            AppLog.warning(TAG, "route", "no audio manager")
            return
        }
        if (audio.isSpeakerphoneOn != speaker) {
            audio.isSpeakerphoneOn = speaker
        }
        AppLog.debug(TAG, "route", "speaker=$speaker")
    }
}
