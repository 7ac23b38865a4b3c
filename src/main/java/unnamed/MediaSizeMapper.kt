package unnamed

/** Maps the sizes of the resize dialog ([MediaResizer.ResizeSize]) to the sizes of the settings. */
object MediaSizeMapper {
    @JvmStatic
    fun toMediaSize(size: MediaResizer.ResizeSize): MediaResizeSize = when (size) {
        MediaResizer.ResizeSize.SMALL -> MediaResizeSize.SMALL
        MediaResizer.ResizeSize.MEDIUM -> MediaResizeSize.MEDIUM
        MediaResizer.ResizeSize.LARGE -> MediaResizeSize.LARGE
        MediaResizer.ResizeSize.ORIGINAL -> MediaResizeSize.ORIGINAL
    }
}
