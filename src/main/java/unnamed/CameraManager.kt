package unnamed

import android.graphics.Bitmap
import com.ixvano.android.msg.media.camera.CameraFragment
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stores the pictures the camera screens take: a published [CapturedImageEvent] is written as a
 * JPEG (PNG for a .png file) to its file on a background thread, then every registered listener
 * is told the file is ready (with its id and path) until one of them takes it.
 */
open class CameraManager {

    /** The registered listeners, in registration order. */
    @JvmField
    val listeners: MutableList<Any> = CopyOnWriteArrayList()

    /** Finished files not taken by any listener yet: id to path. */
    private val pending = LinkedHashMap<String, String>()

    fun register(listener: Any) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** Same as [register]. */
    fun addListener(listener: Any) = register(listener)

    /** Hands the files that were finished while nobody listened to the listeners now registered. */
    fun prepare() {
        executor.execute {
            val ready = synchronized(pending) { LinkedHashMap(pending) }
            if (ready.isEmpty()) return@execute
            for ((id, path) in ready) {
                if (dispatch(id, path)) synchronized(pending) { pending.remove(id) }
            }
        }
    }

    /** Same as [prepare]. */
    fun refresh() = prepare()

    /** Writes the event's bitmap to its file and tells the listeners. */
    fun publish(event: CapturedImageEvent) {
        executor.execute {
            val id = event.fileId ?: return@execute
            val file: File = FileManagerProvider.getInstance().getFile(id)
            try {
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { out ->
                    val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG
                    else Bitmap.CompressFormat.JPEG
                    event.bitmap.compress(format, QUALITY, out)
                }
            } catch (e: Exception) {
                AppLog.error(TAG, "publish", "Unable to store image $id: $e")
                return@execute
            }
            val key = event.key ?: id
            if (!dispatch(key, file.absolutePath)) {
                synchronized(pending) { pending[key] = file.absolutePath }
            }
        }
    }

    /** Tells the listeners the file [id] is ready at [path]; returns whether one took it. */
    private fun dispatch(id: String, path: String): Boolean {
        for (listener in listeners) {
            if (deliver(listener, id, path)) return true
        }
        return false
    }

    /** Tells one [listener] the file is ready; returns whether it took it. */
    protected open fun deliver(listener: Any, id: String, path: String): Boolean =
        when (listener) {
            is CameraFragment<*> -> listener.onBroadcastReceived(id, path)
            is PreviewCallbacks -> listener.onMediaReady(id, path)
            else -> false
        }

    companion object {
        const val TAG = "CameraManager"
        private const val QUALITY = 90

        @JvmField
        val executor: ExecutorService = Executors.newSingleThreadExecutor()

        /** The manager of the camera screens. */
        @JvmField
        val instance = CameraManager()
    }
}
