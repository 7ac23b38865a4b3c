package unnamed

/**
 * Hands tasks to [TaskScheduler], either as builders, as tasks already built, or as a name and
 * the work to run.
 */
object TaskExecutor {

    /** Builds the task described by [builder] and schedules it. */
    @JvmStatic
    fun execute(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.schedule(builder)

    /** Schedules [task]. */
    @JvmStatic
    fun execute(task: StrandTask): Boolean = TaskScheduler.schedule(task)

    /** Runs [block] on a background worker as a task named [name]. */
    @JvmStatic
    fun execute(name: String, block: () -> Unit): Boolean {
        val builder = BackgroundTask.Builder(name)
        builder.runnable = Runnable { block() }
        return TaskScheduler.schedule(builder)
    }

    /** Same as [execute]. */
    @JvmStatic
    fun submit(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.submit(builder)

    /** Same as [execute]. */
    @JvmStatic
    fun submit(task: StrandTask): Boolean = TaskScheduler.submit(task)
}
