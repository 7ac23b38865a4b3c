package unnamed

import android.app.PendingIntent

/** Flags for pending intents. */
object PendingIntentUtils {

    /** [flags], made immutable unless [mutable]. */
    @JvmStatic
    fun getFlags(flags: Int, mutable: Boolean): Int = if (mutable) flags else flags or PendingIntent.FLAG_IMMUTABLE
}
