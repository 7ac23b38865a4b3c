package unnamed

import android.net.Uri

/**
 * Thin wrapper so query parameters are read through one place.
 */
class UriQueryReader(val uri: Uri) {
    /**
     * Returns null when the parameter is absent.
     */
    fun getQueryParameter(parameterName: String): String?
    = uri.getQueryParameter(parameterName)
}
