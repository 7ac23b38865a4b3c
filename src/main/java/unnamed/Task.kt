package unnamed

/**
 * A [StrandTask] for [TaskScheduler]. Callers describe it with [Task.TaskBuilder] or
 * [Task.Builder] and hand the builder to [TaskScheduler.schedule].
 */
open class Task(builder: unnamed.TaskBuilder) : StrandTask(builder) {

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
