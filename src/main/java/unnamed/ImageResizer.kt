package unnamed

/** Resizing of pictures and videos before they are sent. */
object ImageResizer {
    /** The sizes offered when the user is asked how to resize, smallest first. */
    enum class ResizeSize {
        SMALL,
        MEDIUM,
        LARGE,
        ORIGINAL,
    }

    /** The longest side, in pixels, of a picture sent at [size]; 0 (as it is) for [ResizeSize.ORIGINAL]. */
    @JvmStatic
    fun maxSide(size: ResizeSize): Int = when (size) {
        ResizeSize.SMALL -> 640
        ResizeSize.MEDIUM -> 1280
        ResizeSize.LARGE -> 1920
        ResizeSize.ORIGINAL -> 0
    }
}
