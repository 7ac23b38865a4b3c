package unnamed

/** An HTTP request: its [url], [method] and [body] (null for none). */
class HttpRequest(@JvmField val url: ServerUrl, @JvmField val method: String, @JvmField val body: ByteArray?) {

    /** Builds an [HttpRequest]; GET without body unless [method] says otherwise. */
    class Builder {
        var url: ServerUrl? = null
        private var method = "GET"
        private var body: ByteArray? = null

        fun method(method: String, body: ByteArray?): Builder {
            this.method = method
            this.body = body
            return this
        }

        fun build(): HttpRequest = HttpRequest(url ?: throw IllegalStateException("No url"), method, body)
    }
}
