package unnamed

/** The listener of a screen's dialog results, under the name the composer uses. */
typealias DialogResultHandler = DialogResultListener
