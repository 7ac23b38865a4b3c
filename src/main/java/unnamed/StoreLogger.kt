package unnamed

/** The log of the sticker store's work. */
class StoreLogger private constructor() {

    fun log(tag: String, method: String, message: String) {
        Logger3.debug(tag, method, message)
    }

    companion object {
        @JvmStatic
        val instance: StoreLogger = StoreLogger()
    }
}
