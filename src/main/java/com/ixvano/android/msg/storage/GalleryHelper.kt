package com.ixvano.android.msg.storage

import android.media.MediaScannerConnection
import android.os.Environment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.FileTransferInfo
import unnamed.AppLog
import java.io.File

/**
 * Puts received media into the device gallery: the file transfers whose ids are in [trackedItems]
 * are copied, once transferred, into the gallery folder [folderName] (under the pictures folder)
 * and handed to the media scanner.
 */
class GalleryHelper private constructor() : ConversationAPI.EventFileTransferChangedCallback {

    override fun onEventFileTransferChanged(fileTransfer: FileTransferInfo) {
        val tracked = trackedItems
        if (!tracked.contains(fileTransfer.id) ||
            fileTransfer.state != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            return
        }
        tracked.remove(fileTransfer.id)
        val source = fileTransfer.filePath?.path?.let { File(it) } ?: return
        if (!source.isFile) {
            return
        }
        try {
            @Suppress("DEPRECATION")
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName)
            folder.mkdirs()
            val target = File(folder, source.name)
            source.copyTo(target, overwrite = true)
            MediaScannerConnection.scanFile(COMLibApp.getContext(), arrayOf(target.absolutePath), null, null)
        } catch (e: Exception) {
            AppLog.error(TAG, "onEventFileTransferChanged", "Cannot add to gallery. id=${fileTransfer.id}, error=$e")
        }
    }

    companion object {
        private const val TAG = "GalleryHelper"

        @JvmStatic
        val instance: GalleryHelper by lazy { GalleryHelper() }

        /** Name of the gallery folder media is put in. */
        @JvmStatic
        @Volatile
        var folderName: String = ""

        /** Ids of the file transfers to put into the gallery once transferred. */
        @JvmStatic
        @Volatile
        var trackedItems: MutableSet<Any> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    }
}
