package unnamed

/** A request to the junk reporting service failed with [code] (an HTTP status, or -1). */
class RequestException @JvmOverloads constructor(message: String?, @JvmField val code: Int = -1, cause: Throwable? = null) :
    Exception(message, cause)
