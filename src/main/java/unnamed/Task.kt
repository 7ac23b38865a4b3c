package unnamed

/**
 * A [StrandTask] for [TaskScheduler]. Callers describe it with [Task.TaskBuilder] or
 * [Task.Builder] and hand the builder to [TaskScheduler.schedule].
 */
open class Task(builder: unnamed.TaskBuilder) : StrandTask(builder) {

    /**
     * A task named [name] that [TaskQueue] runs through [runOnce] (the form of the HTTP
     * connection pool's cleanup); a [cancelable] one is dropped by [TaskQueue.cancelAll].
     */
    constructor(name: String?, cancelable: Boolean) : this(TaskBuilder(name.orEmpty())) {
        this.cancelable = cancelable
    }

    /** Whether [TaskQueue.cancelAll] may drop this task while it waits to run. */
    var cancelable: Boolean = true
        private set

    /**
     * Runs the task once for [TaskQueue]: answers the nanoseconds after which it runs again,
     * or -1 when it is done.
     */
    open fun runOnce(): Long = -1L

    /** Builder of a [Task]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name) {
        /** How exactly the task must run at its time (0 whenever convenient, 1 on time). */
        var accuracy: Int = 0

        override fun build(): Task = Task(this)
    }

    /** Builder of a [Task]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): Task = Task(this)
    }
}
