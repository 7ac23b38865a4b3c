package unnamed

/** The log of the image views (the picture editors). */
class ImageLogger private constructor() {

    fun warn(tag: String?, method: String?, message: String?) = AppLog.warn(tag, method, message)

    companion object {
        @JvmStatic
        val instance = ImageLogger()
    }
}
