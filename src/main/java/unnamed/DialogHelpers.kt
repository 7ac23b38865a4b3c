package unnamed

/** [DialogHelper] under the name some callers use. */
typealias DialogHelpers = DialogHelper
