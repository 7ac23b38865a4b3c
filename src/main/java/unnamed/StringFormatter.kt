package unnamed

/**
 * Builds message text from a value and its prefix (the value comes first in the arguments): the
 * same thing as [StringUtil].
 */
typealias StringFormatter = StringUtil
