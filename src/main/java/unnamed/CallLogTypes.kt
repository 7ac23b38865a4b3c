package unnamed

/**
 * Sets of call log entry types, or-ed together from single type bits: the same thing as
 * [BitUtils] (its `combine`).
 */
typealias CallLogTypes = BitUtils
