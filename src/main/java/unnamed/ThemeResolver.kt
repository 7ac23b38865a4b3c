package unnamed

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.BaseActivity

/**
 * Resolves theme attributes (`R.attr...`) against the current theme: the theme of the activity in
 * front ([BaseActivity.currentActivity]) or, when there is none, the application theme.
 *
 * The resource functions all return the id of the resource the attribute points to (a drawable,
 * color, style, string, dimension, array...), or [UNRESOLVED] (-1) when the theme lacks the
 * attribute. The many names are the ones the callers use for that same lookup.
 */
object ThemeResolver {

    /** What the resource functions return when the current theme does not define the attribute. */
    const val UNRESOLVED = -1

    @AnyRes
    fun resolveAttribute(@AttrRes attr: Int): Int {
        val value = typedValue(attr) ?: return UNRESOLVED
        return value.resourceId
    }

    @AnyRes
    fun resolveAttr(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun resolveResourceId(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun resolve(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun getResourceId(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun getResource(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun resolveResId(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun resolveResource(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun get(@AttrRes attr: Int): Int = resolveAttribute(attr)

    @AnyRes
    fun attribute(@AttrRes attr: Int): Int = resolveAttribute(attr)

    /** The boolean value of the attribute; false when the theme lacks it. */
    fun resolveBoolean(@AttrRes attr: Int): Boolean {
        val value = typedValue(attr) ?: return false
        // References are followed, so a bool resource arrives here as its value.
        return value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT && value.data != 0
    }

    fun getBoolean(@AttrRes attr: Int): Boolean = resolveBoolean(attr)

    /** The context whose theme is current, or null before the application has one. */
    internal fun themeContext(): Context? = BaseActivity.currentActivity
        ?: COMLibApp.getContext()?.let { ContextThemeWrapper(it, it.applicationInfo.theme) }

    /** The attribute's value in the current theme, references followed; null when it lacks it. */
    internal fun typedValue(@AttrRes attr: Int): TypedValue? {
        if (attr == 0) {
            return null
        }
        val context = themeContext() ?: return null
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value else null
    }
}
