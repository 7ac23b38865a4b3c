package unnamed

import androidx.annotation.AttrRes

/**
 * Resolves avatar style attributes of the current theme, keeping each resolved style, so that
 * later requests of the same attribute do not read the theme again.
 */
object AvatarStyleResolver {

    private val cache = HashMap<Int, AvatarStyle>()

    /** The style set in [attr] (read once, then kept). */
    @JvmStatic
    fun resolve(@AttrRes attr: Int): AvatarStyle = synchronized(cache) {
        cache.getOrPut(attr) { AvatarStyle.fromAttr(attr) }
    }

    /** Drops the kept styles, e.g. after the theme changed. */
    @JvmStatic
    fun clear() = synchronized(cache) { cache.clear() }
}
