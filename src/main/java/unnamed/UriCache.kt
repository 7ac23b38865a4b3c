package unnamed

import com.dortatra.wcl.URI

/** Conversion of contact points (numbers, e-mail addresses) to the URIs chats use. */
object UriCache {
    /** Whether conversions can be made (always: they are worked out on demand). */
    @JvmStatic
    val ready: Boolean
        get() = true

    /** The URI of [point], or null when it has none. */
    @JvmStatic
    fun toUri(point: ContactPoint?): URI? = ContactAddressResolver.getUri(point)
}
