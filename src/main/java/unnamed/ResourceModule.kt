package unnamed

import android.content.Context
import java.io.File

/** Whether the COMLib engine (WCL) can be used now. */
fun interface WclAvailability {
    fun isAvailable(): Boolean
}

/**
 * A module of [ResourceAgent] that keeps the resources of one kind ([name]) in a folder of its own
 * under the app's files, made when the module starts. A resource is named by a String: it is local
 * when its file is in the folder, and resolves to that file's item. A module that [needsWcl] starts
 * only while the COMLib engine is available.
 */
abstract class ResourceModule(@JvmField val name: String, @JvmField val needsWcl: Boolean) : ResourceResolver {

    /** The module's folder, null until it started. */
    @Volatile
    var folder: File? = null
        private set

    /** Starts the module: makes its folder. Answers whether it is started. */
    fun start(context: Context, wclAvailability: WclAvailability): Boolean {
        if (folder != null) {
            return true
        }
        if (needsWcl && !wclAvailability.isAvailable()) {
            AppLog.info(TAG, "start", "$name waits for WCL")
            return false
        }
        val dir = File(context.filesDir, "resources/$name")
        if (!dir.isDirectory && !dir.mkdirs()) {
            AppLog.warn(TAG, "start", "$name: could not make $dir")
            return false
        }
        folder = dir
        AppLog.info(TAG, "start", "$name started")
        return true
    }

    override fun isLocalResource(resource: Resource<*>): Boolean {
        val file = fileOf(resource) ?: return false
        return file.isFile
    }

    override fun resolve(context: Context, resource: Resource<*>): List<TransferItem> {
        val file = fileOf(resource) ?: return emptyList()
        return ListUtils.singletonArrayList(TransferItem(file.name, file.absolutePath))
    }

    private fun fileOf(resource: Resource<*>): File? {
        val dir = folder ?: return null
        val resourceName = resource.data as? String ?: return null
        return File(dir, resourceName)
    }

    companion object {
        private const val TAG = "ResourceModule"
    }
}

/** The configuration files module; it needs WCL, whose configuration they extend. */
class ConfigModule : ResourceModule("config", true)

/** The fonts module. */
class FontModule : ResourceModule("fonts", false)

/** The sticker packages module; it needs WCL, through which stickers are sent. */
class StickerModule : ResourceModule("stickers", true)

/** The chat themes module. */
class ThemeModule : ResourceModule("themes", false)

/** The emoji module. */
class EmojiModule : ResourceModule("emoji", false)

/**
 * Starts the modules of [ResourceAgent] (those that are [ResourceModule]s) on the thread that
 * runs it; [action] tells its callers apart.
 */
class StartRunnable(
    @JvmField val action: Int,
    @JvmField val context: Context,
    @JvmField val wclAvailability: WclAvailability
) : Runnable {

    override fun run() {
        for (module in ResourceAgent.modules) {
            if (module is ResourceModule) {
                module.start(context, wclAvailability)
            }
        }
    }
}
