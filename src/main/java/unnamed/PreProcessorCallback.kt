package unnamed

/**
 * The callback of a check made before an operation goes on (for example before files are sent):
 * holds the [result] that the check ends, or that the user cancels.
 */
class PreProcessorCallback(@JvmField val result: SettableResult)
