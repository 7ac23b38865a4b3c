package unnamed

/**
 * A [StrandTask] meant for the background workers; [execute] also runs it right away on the
 * calling thread.
 */
open class BackgroundTask(builder: unnamed.TaskBuilder) : StrandTask(builder) {

    /** Builder of a [BackgroundTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): StrandTask = BackgroundTask(this)
    }

    /** Builder of a [BackgroundTask]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): StrandTask = BackgroundTask(this)
    }

    /** Builder of a [BackgroundTask]. */
    open class Config(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): StrandTask = BackgroundTask(this)
    }
}
