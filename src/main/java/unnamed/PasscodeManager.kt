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

    /** The privacy module may be reset unless the app is locked behind its passcode. */
    @JvmStatic
    fun canReset(): Boolean = AppPrivacyManager.module?.locked != true
}
