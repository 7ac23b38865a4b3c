package unnamed

import android.app.Activity
import android.content.Intent

/**
 * The content another app shared with this one, kept in the intent of the activity that received
 * it until it is used.
 */
object ShareState {

    /** Forgets the shared content, so that the next screen does not share it again. */
    @JvmStatic
    fun clear(activity: Activity?) {
        val intent = activity?.intent ?: return
        intent.removeExtra(Intent.EXTRA_STREAM)
        intent.removeExtra(Intent.EXTRA_TEXT)
        intent.removeExtra(Intent.EXTRA_SUBJECT)
        if (Intent.ACTION_SEND == intent.action || Intent.ACTION_SEND_MULTIPLE == intent.action) {
            intent.action = null
        }
    }
}
