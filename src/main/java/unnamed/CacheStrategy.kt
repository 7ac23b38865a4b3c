package unnamed

import java.net.HttpURLConnection.HTTP_BAD_METHOD
import java.net.HttpURLConnection.HTTP_GONE
import java.net.HttpURLConnection.HTTP_MOVED_PERM
import java.net.HttpURLConnection.HTTP_MOVED_TEMP
import java.net.HttpURLConnection.HTTP_MULT_CHOICE
import java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK
import java.net.HttpURLConnection.HTTP_REQ_TOO_LONG
import okhttp3.Request
import okhttp3.Response

/**
 * Given a request and cached response, this figures out whether to use the
 * network, the cache, or both.
 */
class CacheStrategy(
    /** The request to send on the network, or null if this call doesn't use the network.  */
    val networkRequest: Request?,
    /** The cached response to return or validate; or null if this call doesn't use a cache.  */
    val cacheResponse: Response?,
) {
    /** Returns true if `response` can be stored to later serve another request.  */
    object CacheabilityChecker {
        @JvmStatic
        fun isCacheable(request: Request, response: Response): Boolean {
            return response.code()
                .let { responseCode ->
                    when {

                        // Only these status codes may be cached; 307 and 308 are the temporary and
                        // permanent redirects, which have no named constant here.
                        responseCode != HTTP_OK && responseCode != HTTP_NOT_AUTHORITATIVE
                                && responseCode != HTTP_NO_CONTENT && responseCode != HTTP_MULT_CHOICE
                                && responseCode != HTTP_MOVED_PERM && responseCode != HTTP_MOVED_TEMP
                                && responseCode != HTTP_GONE && responseCode != 308
                                && responseCode != HTTP_NOT_FOUND && responseCode != HTTP_BAD_METHOD
                                && responseCode != 307
                                && responseCode != HTTP_REQ_TOO_LONG
                                && responseCode != HTTP_NOT_IMPLEMENTED ->
                            // Any other response code is never cached
                            false

                        (responseCode == HTTP_MOVED_TEMP || responseCode == 307)
                                && response.header("Expires") == null
                                && response.cacheControl().maxAgeSeconds() == -1
                                && !response.cacheControl().isPublic
                                && !response.cacheControl().isPrivate ->
                            // Temporary redirects are only cached with an expiration or an explicit visibility
                            false

                        else ->
                            // If this response shouldn't be stored, it should never be used
                            // as a response source. This check should be redundant as long as the
                            // persistence store is well-behaved and the rules are constant.
                            !response.cacheControl().noStore() && !request.cacheControl().noStore()
                    }
                }
        }
    }

}
