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
}
