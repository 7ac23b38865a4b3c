package unnamed

/**
 * Warns (through [LoggerProvider]) about the tasks that take longer than [timeoutMs] to finish:
 * [watch] posts the warning of a task when it starts, [cancel] drops it when it ends in time.
 */
class TaskWatchdog(@JvmField val tag: String, @JvmField val timeoutMs: Long) {

    private val handler = android.os.Handler(android.os.Looper.getMainLooper())

    private val pending = HashMap<StrandTask, Runnable>()

    /** Starts timing [task]. */
    @Synchronized
    fun watch(task: StrandTask) {
        val warning = ChatUpdateTask(1, this, task)
        pending[task] = warning
        handler.postDelayed(warning, timeoutMs)
    }

    /** [task] finished. */
    @Synchronized
    fun cancel(task: StrandTask) {
        pending.remove(task)?.let { handler.removeCallbacks(it) }
    }
}
