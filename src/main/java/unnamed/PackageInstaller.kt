package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runs the install and uninstall work of sticker packages one at a time, in the background. */
class PackageInstaller {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "StickerPackageInstaller").apply { isDaemon = true }
    }
    private val running = ConcurrentHashMap<String, Future<*>>()

    /** Queues [task]; an [UninstallPackageTask] or an install of a package can be [cancel]led. */
    fun enqueue(task: Runnable) {
        val id = (task as? UninstallPackageTask)?.stickerPackage?.id
        val future = executor.submit {
            try {
                task.run()
            } finally {
                if (id != null) {
                    running.remove(id)
                }
            }
        }
        if (id != null) {
            running[id] = future
        }
    }

    /** Queues the work of package [packageId]. */
    fun enqueue(packageId: String, task: Runnable) {
        running[packageId] = executor.submit {
            try {
                task.run()
            } finally {
                running.remove(packageId)
            }
        }
    }

    /** Cancels the queued or running work of package [packageId]. */
    fun cancel(packageId: String) {
        running.remove(packageId)?.cancel(true)
    }
}
