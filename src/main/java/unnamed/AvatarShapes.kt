package unnamed

import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import com.dortatra.wcl.URI

/**
 * Maps avatar styles to the shapes [ShapeFactory] draws.
 */
object AvatarShapes {

    @JvmStatic
    fun getShapeType(style: AvatarStyle?): Int = style?.shapeType ?: ShapeFactory.CIRCLE

    /** The style of the avatar of [uri]: rounded for a group chat when [roundGroups], else a circle. */
    @JvmStatic
    fun getContactModel(uri: URI, roundGroups: Boolean): AvatarStyle =
        if (roundGroups && ContactUtils.isGroupUri(uri)) AvatarStyle.ROUNDED else AvatarStyle.CIRCLE

    /** The outline of [style] for a view's clip. */
    @JvmStatic
    fun getShape(style: AvatarStyle): Shape = when (style) {
        AvatarStyle.CIRCLE -> OvalShape()
        AvatarStyle.ROUNDED -> RoundRectShape(FloatArray(8) { 16f }, null, null)
        AvatarStyle.SQUARE -> RectShape()
    }
}
