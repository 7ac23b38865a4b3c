package unnamed

/** Makes the name a person is shown under; the same as [DisplayNameFormatter]. */
object DisplayNameUtils {

    /** The name [params] describe, as text (see [DisplayNameFormatter.format]). */
    @JvmStatic
    fun format(params: DisplayNameFormatter.Params?, name: String, value: Any?): String =
        DisplayNameFormatter.format(params, name, value).toString()
}
