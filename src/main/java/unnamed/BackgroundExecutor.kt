package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * One shared background thread that runs delayed callbacks at their due time.
 */
object BackgroundExecutor {

    private val executor: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "BackgroundExecutor").apply { isDaemon = true }
        }
    }

    /**
     * Runs [callback] on the background thread once its due time is reached, [now] being the
     * current [System.nanoTime]; a callback already due runs as soon as the thread is free.
     */
    fun schedule(now: Long, callback: DelayedDispatcher.Callback) {
        val delay = (callback.dueTimeNanos - now).coerceAtLeast(0L)
        executor.schedule(callback, delay, TimeUnit.NANOSECONDS)
    }

    /** Runs [task] on a background worker as the task [name], with [priority] (see [BackgroundTasks]). */
    @JvmStatic
    fun execute(name: String, priority: Int, task: Runnable): Boolean =
        BackgroundTasks.execute(name, priority) { task.run() }
}
