package unnamed

/** Maps the sizes of the resize dialog ([ImageResizer.ResizeSize]) to the sizes of the settings. */
object MediaSizeMapper {
    @JvmStatic
    fun toMediaSize(size: ImageResizer.ResizeSize): MediaResizeSize = when (size) {
        ImageResizer.ResizeSize.SMALL -> MediaResizeSize.SMALL
        ImageResizer.ResizeSize.MEDIUM -> MediaResizeSize.MEDIUM
        ImageResizer.ResizeSize.LARGE -> MediaResizeSize.LARGE
        ImageResizer.ResizeSize.ORIGINAL -> MediaResizeSize.ORIGINAL
    }
}
