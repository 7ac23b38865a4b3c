/*
 * Checks whether a URI's host equals a configured citizen verification host, logging a warning on
 * a mismatch.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils

object CitizenVerificationUtils {

    @JvmStatic
    fun isCitizenVerificationHost(uri: Uri): Boolean {
        val citizenVerificationHostUrl = ActivityUtils.getString("com.ixvano.android.msg.CITIZEN_VERIFICATION_HOST")

        // With no configured host, or an empty one, every URI is rejected and nothing is logged.
        if (TextUtils.isEmpty(citizenVerificationHostUrl)) {
            return false
        }

        // The match is exact string equality, so a host that differs only in letter case is
        // rejected.
        var valid = if (citizenVerificationHostUrl == uri.host) {
            true
        } else {
            AppLog.warn(
                "CitizenVerificationUtils",
                "isCitizenVerificationHost",
                "Invalid citizen verification host given. hostUrl = $citizenVerificationHostUrl | uri = ${uri.host}"
            )
            false
        }

        return valid
    }
}
