package unnamed

/**
 * A [StrandTask] for [TaskScheduler]. Callers describe it with [Task.TaskBuilder] or
 * [Task.Builder] and hand the builder to [TaskScheduler.schedule].
 */
open class Task(builder: unnamed.TaskBuilder) : StrandTask(builder) {

    /** Builder of a [Task]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): Task = Task(this)
    }

    /** Builder of a [Task]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): Task = Task(this)
    }
}
