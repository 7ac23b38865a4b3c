package unnamed

import com.dortatra.wcl.URI

/** Logs "prefix" + uri at debug level under the caller's tag and method. */
object UriLogHelper {
    @JvmStatic
    fun debug(prefix: String?, uri: URI?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + uri)

    @JvmStatic
    fun debugUri(prefix: String?, uri: URI?, tag: String?, method: String?) =
        AppLog.debug(tag, method, prefix + uri)
}
