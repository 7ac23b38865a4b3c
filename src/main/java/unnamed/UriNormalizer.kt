package unnamed

import com.dortatra.wcl.URI

/**
 * Puts a URI in its canonical form (the same as [ContactUtils.normalize]), so that lookups keyed by
 * URI match whatever form the URI came in.
 */
object UriNormalizer {

    /** Same as [ContactUtils.normalize]: null for null or an invalid URI. */
    @JvmStatic
    fun normalize(uri: URI?): URI? = ContactUtils.normalize(uri)
}
