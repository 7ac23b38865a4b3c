package unnamed

/**
 * The extras of a dialog and of its result: the same thing as [DialogBundle].
 */
typealias DialogExtras = DialogBundle
