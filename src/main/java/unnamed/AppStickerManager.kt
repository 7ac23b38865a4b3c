package unnamed

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's sticker manager ([StickerManagerImpl]) that also downloads the data of remote
 * stickers.
 */
class AppStickerManager : StickerManagerImpl() {

    /**
     * Downloads the data of [sticker] (a remote sticker without local file) in the background and
     * tells the listeners once it is there.
     */
    fun downloadStickerData(sticker: Sticker) {
        val remote = sticker as? RemoteSticker
        val url = remote?.url
        if (remote == null || url.isNullOrEmpty()) {
            AppLog.warn("StickerManager", "downloadStickerData", "Nothing to download for $sticker")
            return
        }
        if (remote.localPath != null && File(remote.localPath!!).exists()) {
            notifyStickerChanged(remote)
            return
        }
        val target = File(StickerUtils.buildStickerPath(remote.packageId, remote.stickerId))
        installer.enqueue(remote.id ?: url, Runnable {
            try {
                target.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                remote.localPath = target.absolutePath
                notifyStickerChanged(remote)
            } catch (e: Exception) {
                AppLog.error("StickerManager", "downloadStickerData", "Download of $url failed: ${e.message}")
                target.delete()
            }
        })
    }
}
