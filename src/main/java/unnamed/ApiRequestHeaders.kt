package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * The headers that identify the app to Google's APIs (YouTube, Custom Search) when their key is
 * restricted to Android apps: the package name ("X-Android-Package") and the SHA-1 of the signing
 * certificate ("X-Android-Cert").
 */
object ApiRequestHeaders {

    const val HEADER_PACKAGE = "X-Android-Package"
    const val HEADER_CERT = "X-Android-Cert"

    /** The headers of the app of [context]; an unknown certificate leaves its header out. */
    @JvmStatic
    fun create(context: Context?): MutableMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        if (context == null) {
            return headers
        }
        headers[HEADER_PACKAGE] = context.packageName
        signatureOf(context)?.let { headers[HEADER_CERT] = it }
        return headers
    }

    /** The headers saved in [state] under [packageKey] and [signatureKey], when both are there. */
    @JvmStatic
    fun restore(state: android.os.Bundle?, packageKey: String, signatureKey: String): MutableMap<String, String>? {
        val packageName = state?.getString(packageKey) ?: return null
        val signature = state.getString(signatureKey) ?: return null
        return linkedMapOf(HEADER_PACKAGE to packageName, HEADER_CERT to signature)
    }

    @Suppress("DEPRECATION")
    private fun signatureOf(context: Context): String? = try {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val signature = info.signatures?.firstOrNull()
        if (signature == null) null else SocialInviteUtils.sha1Hex(signature.toByteArray())
    } catch (e: PackageManager.NameNotFoundException) {
        AppLog.warn("ApiRequestHeaders", "signatureOf", "Package not found: $e")
        null
    }
}
