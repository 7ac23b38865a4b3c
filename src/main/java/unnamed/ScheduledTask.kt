package unnamed

/**
 * Work that its owner flushes once it is due: [run] calls [flush], and [cancel] is for the owner
 * to call when the work is no longer wanted. [id] tells the owner's tasks apart, [delayMillis] is
 * how long after scheduling the work is due. The nested builders describe ordinary
 * [TaskScheduler] tasks.
 */
abstract class ScheduledTask(@JvmField val id: Int, @JvmField val delayMillis: Int) : Runnable {

    abstract fun cancel()

    abstract fun flush()

    override fun run() {
        flush()
    }

    /** Builder of a [StrandTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name)

    /** Builder of a [StrandTask]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name)
}
