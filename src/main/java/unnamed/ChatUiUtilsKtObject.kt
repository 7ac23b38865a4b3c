package unnamed

/**
 * The helpers of ChatUiUtilsKt.kt, for the callers that name them through the file's class
 * (ChatUiUtilsKt.isNullOrEmpty(...)).
 */
object ChatUiUtilsKt {

    /** Whether [collection] is null or has no elements. */
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
}
