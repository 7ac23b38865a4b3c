package unnamed

/** A request to the junk reporting service: its [path] and query [parameters]. */
class RequestParams @JvmOverloads constructor(
    @JvmField val path: String,
    @JvmField val parameters: Map<String, String> = emptyMap(),
) {
    override fun toString(): String = "RequestParams{path=$path, parameters=$parameters}"
}
