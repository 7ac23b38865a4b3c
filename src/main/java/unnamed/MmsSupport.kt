package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** Whether the device can take multimedia messages (MMS), and the kinds of content they carry. */
class MmsSupport {
    companion object {
        /** The main content types an MMS carries, by the app's name of each. */
        @JvmField
        val typeMap: Map<String, String> = mapOf(
            "image" to "image/*",
            "video" to "video/*",
            "audio" to "audio/*",
            "vcard" to "text/x-vcard",
            "text" to "text/plain"
        )

        /** The device has telephony and the app is its SMS app, so it can receive MMS. */
        @JvmStatic
        fun isAvailable(context: Context?): Boolean {
            val manager = context?.packageManager ?: return false
            return manager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && FeatureFlags.isFeatureEnabled()
        }
    }
}
