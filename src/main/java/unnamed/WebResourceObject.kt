package unnamed

/**
 * A resource on the web: its [id], [name] and [url], and an optional header to send with the
 * request ([headerKey]: [headerValue]).
 */
class WebResourceObject(
    val id: String,
    val name: String,
    val url: String,
    val headerKey: String? = null,
    val headerValue: String? = null,
)
