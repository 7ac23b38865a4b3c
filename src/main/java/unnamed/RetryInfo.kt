package unnamed

/**
 * What a retried task carries from one try to the next: the number of the try it belongs to
 * (1 for the first retry).
 */
open class RetryInfo(@JvmField val attempt: Int)
