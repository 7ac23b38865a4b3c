package unnamed

/**
 * Starts background work: builds the task from its builder and hands it to [TaskScheduler].
 */
object TaskLauncher {

    /** Builds and schedules the task; false when the scheduler refuses it. */
    @JvmStatic
    fun launch(builder: unnamed.TaskBuilder): Boolean = TaskScheduler.schedule(builder)
}
