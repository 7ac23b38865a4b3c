package unnamed

/**
 * Tasks queued on [TaskScheduler]: the builder of such a task, and the [Result] a queued task
 * hands to its callback.
 */
object TaskQueue {
    /** Builder of a queued [StrandTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name)

    /** What a queued task produced; [value] is null when it produced nothing. */
    class Result(@JvmField val value: Any?)
}
