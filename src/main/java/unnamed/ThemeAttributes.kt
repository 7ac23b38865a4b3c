package unnamed

import androidx.annotation.AttrRes

/**
 * Access to the attributes of the current theme, through [ThemeResolver]: [INSTANCE] is the
 * resolver itself (for values such as booleans), [resolveResourceId] resolves an attribute to a
 * resource id.
 */
class ThemeAttributes private constructor() {

    companion object {
        /** The theme resolver. */
        @JvmField
        val INSTANCE: ThemeResolver = ThemeResolver

        /** The resource id that the attribute points to in the current theme. */
        @JvmStatic
        fun resolveResourceId(@AttrRes attr: Int): Int = ThemeResolver.resolveResourceId(attr)
    }
}
