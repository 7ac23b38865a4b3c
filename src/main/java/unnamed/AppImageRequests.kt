package unnamed

/**
 * The image loader of a context ([ImageLoader.with]) under the names some callers cast it to;
 * the same class as [ImageRequestManager].
 */
typealias AppImageRequests = ImageRequestManager

/** Same as [AppImageRequests]. */
typealias ImageRequests = ImageRequestManager
