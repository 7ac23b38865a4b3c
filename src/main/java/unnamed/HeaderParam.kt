package unnamed

/**
 * A parameter of a header value: its name and, when it has one, its value without quotes.
 */
data class HeaderParam(val name: String, val value: String?)
