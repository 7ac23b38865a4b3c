package unnamed

import android.os.Build

/** Rules about the call screen. */
object CallStateUtils {

    /**
     * Whether dismissing the ongoing call notification brings the call screen back: from
     * Android 14 the user can swipe ongoing notifications away, and the call must stay reachable.
     */
    @JvmStatic
    fun shouldRelaunchCallUi(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
}
