package unnamed

import androidx.annotation.AttrRes

/** Styles taken from the current theme. */
object StyleHelper {
    /** The style the theme's attribute [attr] names. */
    @JvmStatic
    fun applyStyle(@AttrRes attr: Int): Int = ThemeResolver.resolveAttribute(attr)
}
