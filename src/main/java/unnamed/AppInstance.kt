package unnamed

import android.util.Base64

/**
 * An instance of the app's backend client, named [name], for the backend application
 * [applicationId]. Its [identifier] keys what it stores on the device.
 */
class AppInstance(@JvmField val name: String, @JvmField val applicationId: String) {

    /** The name and application id, each URL-safe Base64 without padding, joined by "+". */
    val identifier: String
        get() = encode(name) + "+" + encode(applicationId)

    private fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
