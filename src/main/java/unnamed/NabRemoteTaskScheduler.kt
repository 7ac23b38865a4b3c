package unnamed

/** Runs the tasks that sync the network address book with the server, on the task scheduler. */
object NabRemoteTaskScheduler {

    /** Schedules [task]. */
    @JvmStatic
    fun schedule(task: StrandTask): Boolean {
        AppLog.debug("NabRemoteTaskScheduler", "schedule", "task=$task")
        return TaskScheduler.schedule(task)
    }
}
