package unnamed

import java.io.File

/** Reads vCard files in the background. */
object VcardLoader {

    /** Reads the vCard files of [items] and hands their texts to [callback]. */
    @JvmStatic
    fun loadVcards(items: List<*>, callback: VcardShareCallback) {
        val builder = StrandTask.TaskBuilder("VcardLoader.loadVcards")
        builder.runnable = Runnable {
            val vcards = items.mapNotNull { item ->
                (item as? FileShareInfo)?.filePath?.let { path -> File(path).takeIf { it.isFile }?.readText() }
            }
            callback.onVcardsLoaded(vcards)
        }
        TaskScheduler.schedule(builder)
    }
}
