package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs [StrandTask]s side by side on a pool of background threads (one per processor, at least
 * two).
 */
class ConcurrentTaskExecutor {
    private val threadCount = AtomicInteger()

    private val pool: ExecutorService = Executors.newFixedThreadPool(
        Runtime.getRuntime().availableProcessors().coerceAtLeast(2),
        ThreadFactory { r ->
            Thread(r, "ConcurrentTaskExecutor-${threadCount.incrementAndGet()}").apply { isDaemon = true }
        }
    )

    /** Runs [task] on one of the pool's threads. */
    fun execute(task: StrandTask) {
        pool.execute { runTask(task) }
    }

    private fun runTask(task: StrandTask) {
        try {
            task.execute()
        } catch (t: Throwable) {
            AppLog.error("ConcurrentTaskExecutor", "execute", "Task ${task.name} failed: $t")
            AppLog.report(t)
        }
    }
}
