package unnamed

/**
 * Runs work on the task scheduler's background workers, as a named task with a priority (see
 * [TaskBuilder.priority]).
 */
object BackgroundTasks {

    /** Runs [block] on a background worker as the task [name], with [priority]. */
    @JvmStatic
    fun execute(name: String, priority: Int, block: () -> Unit): Boolean {
        val builder = BackgroundTask.Builder(name)
        builder.priority = priority
        builder.runnable = Runnable { block() }
        return TaskScheduler.schedule(builder)
    }
}
