package unnamed

import androidx.annotation.AttrRes

/**
 * The shape avatars are drawn in, as the theme sets it through an avatar style attribute
 * (0 circle, 1 rounded square, 2 square).
 */
enum class AvatarStyle(val shapeType: Int) {
    CIRCLE(ShapeFactory.CIRCLE),
    ROUNDED(ShapeFactory.ROUNDED),
    SQUARE(ShapeFactory.SQUARE);

    companion object {
        /** The style the current theme sets in [attr]; a circle when it sets none. */
        @JvmStatic
        fun fromAttr(@AttrRes attr: Int): AvatarStyle {
            val value = ThemeResolver.typedValue(attr)?.data ?: return CIRCLE
            return values().firstOrNull { it.shapeType == value } ?: CIRCLE
        }

        /** Same as [fromAttr]. */
        @JvmStatic
        fun fromAttribute(@AttrRes attr: Int): AvatarStyle = fromAttr(attr)
    }
}
