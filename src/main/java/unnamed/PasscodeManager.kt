package unnamed

import android.app.PendingIntent
import com.ixvano.android.msg.privacy.AppPrivacyManager

/**
 * The app passcode: [staticPostActionIntent] is what runs once the passcode screen is passed
 * (when the screen was not given one), and [canReset] whether the privacy module may be reset.
 */
object PasscodeManager {

    @JvmField
    @Volatile
    var staticPostActionIntent: PendingIntent? = null

    /** Whether [passcode] is the app passcode (kept as its SHA-256 in hex under [KEY_APP_PASSCODE]). */
    @JvmStatic
    fun isAppPasscode(passcode: String): Boolean {
        val stored = PreferenceStore.getInstance(true).getString(KEY_APP_PASSCODE, "")
        return stored.isNotEmpty() && stored == hash(passcode)
    }

    /** Whether an app passcode is set: the app is then protected by it. */
    @JvmStatic
    fun hasAppPasscode(): Boolean = PreferenceStore.getInstance(true).getString(KEY_APP_PASSCODE, "").isNotEmpty()

    /** Makes [passcode] the app passcode. */
    @JvmStatic
    fun setAppPasscode(passcode: String) = PreferenceStore.getInstance(true).putString(KEY_APP_PASSCODE, hash(passcode))

    private fun hash(passcode: String): String =
        java.security.MessageDigest.getInstance("SHA-256").digest(passcode.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    const val KEY_APP_PASSCODE = "preferences_app_passcode"

    /** The privacy module may be reset unless the app is locked behind its passcode. */
    @JvmStatic
    fun canReset(): Boolean = AppPrivacyManager.module?.locked != true
}
