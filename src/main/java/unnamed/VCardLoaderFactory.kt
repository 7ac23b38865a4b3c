package unnamed

/**
 * Gives the loader of vCard files.
 */
object VCardLoaderFactory {
    @JvmStatic
    fun create(): Any = VCardFileLoader()
}
