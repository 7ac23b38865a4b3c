package unnamed

/** Access to the app's task executor, [TaskScheduler], under the name some callers use. */
object TaskExecutors {

    /** The executor that runs the app's tasks. */
    @JvmStatic
    fun getExecutor(): TaskScheduler = TaskScheduler

    /** Schedules [task]. */
    @JvmStatic
    fun execute(task: StrandTask): Boolean = TaskScheduler.schedule(task)

    /** Builds the task described by [builder] and schedules it. */
    @JvmStatic
    fun execute(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.schedule(builder)
}
