package unnamed

import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes

/**
 * Another name for [ThemeResolver] that part of the app uses: resolves theme attributes against
 * the current theme, plus the string and integer values some attributes hold.
 */
object AttributeResolver {

    @AnyRes
    fun resolve(@AttrRes attr: Int): Int = ThemeResolver.resolveAttribute(attr)

    @AnyRes
    fun resolveAttribute(@AttrRes attr: Int): Int = ThemeResolver.resolveAttribute(attr)

    @AnyRes
    fun resolveResourceId(@AttrRes attr: Int): Int = ThemeResolver.resolveAttribute(attr)

    /** The id of the color resource the attribute points to. */
    @AnyRes
    fun resolveColor(@AttrRes attr: Int): Int = ThemeResolver.resolveAttribute(attr)

    /** The id of the color resource the attribute points to. */
    @AnyRes
    fun resolveColorAttr(@AttrRes attr: Int): Int = ThemeResolver.resolveAttribute(attr)

    fun resolveBoolean(@AttrRes attr: Int): Boolean = ThemeResolver.resolveBoolean(attr)

    fun getBoolean(@AttrRes attr: Int): Boolean = ThemeResolver.resolveBoolean(attr)

    /** The attribute's value as text; null when the theme lacks it. */
    fun resolveString(@AttrRes attr: Int): String? = ThemeResolver.typedValue(attr)?.coerceToString()?.toString()

    /** The attribute's integer value; [ThemeResolver.UNRESOLVED] when the theme lacks it. */
    fun resolveInteger(@AttrRes attr: Int): Int {
        val value = ThemeResolver.typedValue(attr) ?: return ThemeResolver.UNRESOLVED
        return if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            value.data
        } else {
            ThemeResolver.UNRESOLVED
        }
    }
}
