package unnamed

/**
 * Predicate for filtering lists: in mode 0 it matches queued tasks against the reference task,
 * otherwise it matches strings equal to the reference.
 * @param reference Reference to compare
 */
class EqualityFilterFunction(private val reference: Comparable<*>, private val mode: Int) : (Any?) -> Boolean {
    /**
     * Mode 0 matches tasks with the same name or runnable and the same execution mode, and only
     * when the reference allows replacing pending tasks.
     */
    override operator fun invoke(otherEntry: Any?):Boolean {
        return when (mode) {
            0 -> {
                val entry = otherEntry as StrandTask
                val reference = reference as StrandTask
                val periodsMatch = entry.name == reference.name || entry.runnable == reference.runnable
                periodsMatch && reference.executionMode == entry.executionMode && reference.replacePending != 0
            }
            else -> otherEntry as String == reference as String
        }
    }
}
