package unnamed

/**
 * A condition that a scheduled task waits for: [TaskScheduler] runs the task only once every
 * condition added to its builder [isMet].
 */
interface TaskCondition {
    fun isMet(): Boolean
}
