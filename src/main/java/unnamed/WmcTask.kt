package unnamed

/**
 * The same task as [StrandTask], under the name some screens use: built from a [Builder] (or
 * [TaskBuilder]) and handed to [TaskScheduler].
 */
open class WmcTask(builder: unnamed.TaskBuilder) : StrandTask(builder) {

    /** Builder of a [WmcTask]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): StrandTask = WmcTask(this)
    }

    /** Builder of a [WmcTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name) {
        override fun build(): StrandTask = WmcTask(this)
    }
}
