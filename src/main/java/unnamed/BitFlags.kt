package unnamed

/**
 * Bit-flag tests on flag sets: the same thing as [BitUtils].
 */
typealias BitFlags = BitUtils
