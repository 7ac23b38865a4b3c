package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/**
 * Runs [StrandTask]s one at a time, in the order they were enqueued, on one background thread.
 */
class SerialTaskExecutor(name: String = "SerialTaskExecutor") {
    private val thread: ExecutorService = Executors.newSingleThreadExecutor(
        ThreadFactory { r -> Thread(r, name).apply { isDaemon = true } }
    )

    /** Queues [task] behind the tasks enqueued before it. */
    fun enqueue(task: StrandTask) {
        thread.execute {
            try {
                task.execute()
            } catch (t: Throwable) {
                AppLog.error("SerialTaskExecutor", "enqueue", "Task ${task.name} failed: $t")
                AppLog.report(t)
            }
        }
    }
}
