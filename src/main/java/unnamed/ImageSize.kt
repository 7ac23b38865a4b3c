package unnamed

/**
 * The size in pixels that an image (an avatar, a photo) is to be loaded at. [ColorResolver] is
 * the same thing under the name some callers use.
 */
open class ImageSize(@JvmField var width: Int, @JvmField var height: Int) {

    override fun equals(other: Any?): Boolean =
        other is ImageSize && width == other.width && height == other.height

    override fun hashCode(): Int = 31 * width + height

    override fun toString(): String = "${width}x$height"

    /** The area of this size, from the origin. */
    fun toRectF(): android.graphics.RectF = android.graphics.RectF(0f, 0f, width.toFloat(), height.toFloat())
}
