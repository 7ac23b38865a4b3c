package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.sdk.filestore.FileStore
import java.io.File

/**
 * Background work on a file transfer [info]: [kind] 2 makes sure a received sticker's file is in
 * the store, receiving it again when it is gone.
 */
class FileTransferTask(@JvmField val info: FileTransferInfo, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                if (!info.isIncoming || info.state != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
                    return
                }
                val stored = info.filePath?.path
                val path = if (stored.isNullOrEmpty()) null
                    else if (stored.startsWith(File.separator)) stored else FileStore.fullpath(stored)
                if (path == null || !File(path).isFile) {
                    AppLog.debug("FileTransferTask", "verifyStickerPackagesPath", "sticker file missing, id=${info.id}")
                    COMLibApp.comLibInstance().apis().conversation().resumeFile(info.id)
                }
            }
            else -> AppLog.warn("FileTransferTask", "run", "unknown kind=$kind")
        }
    }
}
