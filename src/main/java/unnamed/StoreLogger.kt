package unnamed

/** The log of the sticker store's work. */
class StoreLogger private constructor() {

    fun log(tag: String, method: String, message: String) {
        AppLog.debug(tag, method, message)
    }

    companion object {
        @JvmStatic
        val instance: StoreLogger = StoreLogger()
    }
}
