package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Posts work to the main (UI) thread; [name] names the work in the log when it fails.
 */
object MainThread {

    private val handler = Handler(Looper.getMainLooper())

    /** Queues [action] on the main thread, after what is already queued there. */
    @JvmStatic
    fun post(name: String, action: () -> Unit) {
        handler.post {
            try {
                action()
            } catch (e: RuntimeException) {
                AppLog.error("MainThread", "post", "$name failed: $e")
                throw e
            }
        }
    }
}
