package unnamed

/**
 * Entry point for running work on [TaskScheduler]: callers describe a task with [Builder] (or any
 * other [unnamed.TaskBuilder]) and hand it over here, or pass a name, a priority and the work.
 */
object TaskRunner {

    /** Builder of a task run through [TaskRunner]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name)

    /** The queue of the [Task]s that run again and again through [Task.runOnce] ([TaskQueue]). */
    @JvmStatic
    fun newQueue(): TaskQueue = TaskQueue

    /** Builds the task described by [builder] and schedules it. */
    @JvmStatic
    fun schedule(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.schedule(builder)

    /** Same as [schedule]. */
    @JvmStatic
    fun submit(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.submit(builder)

    /** Same as [schedule]. */
    @JvmStatic
    fun run(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.schedule(builder)

    /** Schedules [runnable] as a task named [name] with the given [priority]. */
    @JvmStatic
    fun post(name: String, priority: Int, runnable: Runnable): Boolean {
        val builder = Builder(name)
        builder.priority = priority
        builder.runnable = runnable
        return TaskScheduler.schedule(builder)
    }

    /** Runs [block] on a background worker as a task named [name] with the given [priority]. */
    @JvmStatic
    fun executeBackgroundTask(name: String, priority: Int, block: () -> Unit): Boolean {
        val builder = BackgroundTask.Builder(name)
        builder.priority = priority
        builder.runnable = Runnable { block() }
        return TaskScheduler.schedule(builder)
    }
}
