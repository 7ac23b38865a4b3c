package unnamed

/**
 * Joins two pieces of text into one string: the same thing as [StringUtil].
 */
typealias Strings = StringUtil
