package unnamed

/**
 * Names as the library versions that Firebase reports carry them (the private `safeValue` of
 * firebase-common's `FirebaseCommonRegistrar`, which the app's shrinker had made callable).
 */
object LibraryVersionNames {

    /** [value] with its spaces and slashes made underscores. */
    @JvmStatic
    fun safeValue(value: String): String = value.replace(' ', '_').replace('/', '_')
}
