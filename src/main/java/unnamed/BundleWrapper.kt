package unnamed

/**
 * The key-value data of a dialog, its buttons and options: the same thing as [DialogBundle] (the
 * Kotlin callers hand one for the other).
 */
typealias BundleWrapper = DialogBundle
