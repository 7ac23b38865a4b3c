package unnamed

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/**
 * A colour read from the theme attribute [attr] of a context's theme, together with the avatar
 * [size] it is drawn at (for example the checkmark drawn over a selected avatar).
 */
class ThemeAttributeColor(context: Context, @AttrRes val attr: Int, val size: ColorResolver) {

    /** The resolved colour; transparent when the theme does not set [attr]. */
    @ColorInt
    val color: Int = resolve(context, attr)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ThemeAttributeColor && attr == other.attr && color == other.color && size == other.size
    }

    override fun hashCode(): Int = (31 * attr + color) * 31 + size.hashCode()

    override fun toString(): String = "ThemeAttributeColor(attr=$attr, color=#${Integer.toHexString(color)}, size=$size)"

    private companion object {
        @ColorInt
        fun resolve(context: Context, @AttrRes attr: Int): Int {
            val value = TypedValue()
            if (!context.theme.resolveAttribute(attr, value, true)) {
                return 0
            }
            // A colour resource (or colour state list) is read through its id; a literal colour
            // sits in data.
            return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
        }
    }
}
