package unnamed

/** The answer of the junk reporting service: the HTTP status [code] and the [body]. */
class RequestResult(@JvmField val code: Int, @JvmField val body: String?) {
    /** Whether the request succeeded (a 2xx status). */
    val isSuccessful: Boolean
        get() = code in 200..299

    override fun toString(): String = "RequestResult{code=$code}"
}
