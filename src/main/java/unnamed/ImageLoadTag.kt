package unnamed

/**
 * View tag that records which image key an image view shows and which one is being loaded, so
 * a finished load can tell whether it is still wanted.
 */
class ImageLoadTag {
    /** Key of the image shown now, or null when none was loaded. */
    var loadedKey: String? = null

    /** Key of the image being loaded, or null when no load is pending. */
    var pendingKey: String? = null

    override fun toString(): String = "ImageLoadTag{loadedKey=$loadedKey, pendingKey=$pendingKey}"
}
