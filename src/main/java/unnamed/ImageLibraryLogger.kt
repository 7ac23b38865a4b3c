package unnamed

/** The log of the image library's views (image loading, transformations). */
class ImageLibraryLogger private constructor() {

    /** Logs [message] of [method] under [tag] at debug level. */
    fun log(tag: String?, method: String?, message: String?) = AppLog.debug(tag, method, message)

    companion object {
        @JvmStatic
        val shared: ImageLibraryLogger = ImageLibraryLogger()
    }
}
