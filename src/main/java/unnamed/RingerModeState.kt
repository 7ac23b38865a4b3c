package unnamed

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import com.dortatra.wcl.COMLibApp

/**
 * The device's current ringer mode (one of the AudioManager.RINGER_MODE_ values) and its "vibrate
 * when ringing" setting, as last read by [update].
 */
object RingerModeState {
    @Volatile
    @JvmStatic
    var ringerMode: Int = AudioManager.RINGER_MODE_NORMAL
        private set

    @Volatile
    @JvmStatic
    var vibrateWhenRinging: Boolean = false
        private set

    /** Reads the ringer mode and the vibrate-when-ringing setting again from the device. */
    @JvmStatic
    fun update() {
        val context = COMLibApp.getContext() ?: return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audioManager != null) {
            ringerMode = audioManager.ringerMode
        }
        vibrateWhenRinging = Settings.System.getInt(context.contentResolver, "vibrate_when_ringing", 0) != 0
        AppLog.debug("RingerModeState", "update", "ringerMode=$ringerMode vibrateWhenRinging=$vibrateWhenRinging")
    }
}
