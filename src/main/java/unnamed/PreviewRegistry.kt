package unnamed

/**
 * Hands the files of camera captures to the photo previews ([CameraPreviewCallbacks]) shown:
 * a file told with [onFileReady] waits until a registered preview takes it ([notifyListeners]).
 */
class PreviewRegistry private constructor() {

    /** The previews shown (resumed). */
    @JvmField
    val listeners: MutableList<CameraPreviewCallbacks> = java.util.concurrent.CopyOnWriteArrayList()

    /** The files not taken yet: file id to path. */
    private val pending = LinkedHashMap<String, String>()

    /** Adds [listener] once. */
    fun register(listener: CameraPreviewCallbacks) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /** The file [fileId] of a capture is at [filePath]: offered to the previews now and when they register. */
    fun onFileReady(fileId: String, filePath: String) {
        synchronized(pending) { pending[fileId] = filePath }
        notifyListeners()
    }

    /** Offers each waiting file to the previews; a file a preview takes stops waiting. */
    fun notifyListeners() {
        val files = synchronized(pending) { LinkedHashMap(pending) }
        for ((fileId, path) in files) {
            if (listeners.any { it.onFileReady(fileId, path) }) {
                synchronized(pending) { pending.remove(fileId) }
            }
        }
    }

    companion object {
        @JvmStatic
        val instance: PreviewRegistry = PreviewRegistry()
    }
}
