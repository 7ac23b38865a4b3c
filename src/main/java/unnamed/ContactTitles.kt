package unnamed

/**
 * Titles of contacts shown in toolbars.
 */
object ContactTitles {

    /** The toolbar title of the person of [params] (see [DisplayNameFormatter]). */
    @JvmStatic
    fun getTitle(params: DisplayNameFormatter.Params?, name: String, value: Any?): CharSequence =
        DisplayNameFormatter.format(params, name, value)
}
