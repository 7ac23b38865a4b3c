package unnamed

/**
 * Formats titles with a [TitleFormatter], checking the parameters first.
 */
object TitleFormatterHelper {

    /**
     * The title of [params]; [name] is the parameters' name and [value] the object to check
     * (null parameters are reported as an argument error).
     */
    @JvmStatic
    fun format(params: TitleFormatter.Params?, name: String, value: Any?): CharSequence {
        requireNotNull(value) { "$name must not be null" }
        return TitleFormatter().format(params ?: TitleFormatter.Params())
    }
}
