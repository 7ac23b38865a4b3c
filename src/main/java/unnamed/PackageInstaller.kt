package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

/** Runs the install and uninstall work of sticker packages one at a time, in the background. */
class PackageInstaller {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "StickerPackageInstaller").apply { isDaemon = true }
    }
    private val running = ConcurrentHashMap<String, Future<*>>()

    /** Queues [task]; an [UninstallPackageTask] or an install of a package can be [cancel]led. */
    fun enqueue(task: Runnable) {
        val id = (task as? UninstallPackageTask)?.stickerPackage?.id
        if (id != null) enqueue(id, task) else executor.submit(task)
    }

    /** Queues the work of package [packageId]. */
    fun enqueue(packageId: String, task: Runnable) {
        lateinit var future: FutureTask<Any?>
        future = FutureTask(Runnable {
            try {
                task.run()
            } finally {
                running.remove(packageId, future)
            }
        }, null)
        running[packageId] = future
        executor.execute(future)
    }

    /** Cancels the queued or running work of package [packageId]. */
    fun cancel(packageId: String) {
        running.remove(packageId)?.cancel(true)
    }
}
