package unnamed

import android.os.Bundle
import android.os.StatFs
import android.util.Pair
import androidx.lifecycle.LifecycleOwner
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConnectivityUtils
import java.io.File

/**
 * Helpers of file transfers: whether a file fits the free storage (and the dialog offering to
 * retry when it does not), the state checks of a transfer, whether a path is a file on the
 * device, and the progress of a transfer on a bar.
 */
object FileTransferUtils {

    /**
     * The thumbnail the file store keeps of a file for its [view]: none, as the store keeps each
     * file only as stored ([com.dortatra.wcl.sdk.filestore.FileStorePath.View.ORIGINAL]).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun thumbnailOf(view: com.dortatra.wcl.sdk.filestore.FileStorePath.View): Any? = null

    private const val TAG = "FileTransferUtils"

    /** The id of the dialog shown when a file does not fit the free storage. */
    const val DIALOG_NO_SPACE = "com.ixvano.android.msg.STORAGE_NO_SPACE_AVAILABLE"

    /** The id of the dialog shown when too many entries are selected for forwarding. */
    const val DIALOG_FORWARD_LIMIT = "com.ixvano.android.msg.MEDIA_EXCHANGE_FORWARD_LIMIT"

    /** The most entries that can be forwarded at once. */
    const val FORWARD_LIMIT = 10

    const val EXTRA_FILE_TRANSFER_ID = "com.ixvano.android.msg.FILE_TRANSFER_ID"
    const val EXTRA_FILE_TRANSFER_SIZE = "com.ixvano.android.msg.FILE_TRANSFER_SIZE"

    private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
    private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"

    /** The settings that decide when incoming files are accepted without asking. */
    private val AUTO_ACCEPT_SETTINGS = arrayOf(
        "setting_ft_auto_accept_wifi",
        "setting_ft_auto_accept_network",
        "setting_ft_auto_accept_roaming",
    )

    /** The folder under the app's cache where files being sent or received are staged. */
    private const val CACHE_FOLDER = "file_transfer"

    /**
     * Whether a send started from a chat screen is still going on; while it is, the screen does
     * not report the operation as finished.
     */
    @JvmStatic
    @Volatile
    var isSending: Boolean = false

    /** The folder received files are stored in (the app's external files folder when there is one). */
    @JvmStatic
    val storageView: File
        get() {
            val context = COMLibApp.getContext()
            return context.getExternalFilesDir(null) ?: context.filesDir
        }

    /** The folder of received files, as a source of entries (see [getEntries]); same as [storageView]. */
    @JvmStatic
    val defaultSource: File
        get() = storageView

    /** The files held in the folder [source]; empty when it holds none or is not a folder. */
    @JvmStatic
    fun getEntries(source: File?): List<File> = source?.listFiles()?.toList() ?: emptyList()

    /** Whether the device is connected through Wi-Fi. */
    @JvmStatic
    fun isWifiConnected(): Boolean = ConnectivityUtils.isWifiConnected()

    /** The bytes free in [storageView]. */
    @JvmStatic
    fun getAvailableSpace(): Long = try {
        StatFs(storageView.path).availableBytes
    } catch (e: IllegalArgumentException) {
        AppLog.warn(TAG, "getAvailableSpace", "Unable to read the free space: " + e.message)
        0L
    }

    /** Whether a file of [size] bytes fits the free storage. */
    @JvmStatic
    fun canAcceptSize(size: Long): Boolean = size <= getAvailableSpace()

    /** Same as [canAcceptSize]. */
    @JvmStatic
    fun isSizeAllowed(size: Long): Boolean = canAcceptSize(size)

    /**
     * Tells the user that the file of transfer [fileTransferId] ([size] bytes) does not fit the
     * free storage, offering to retry: the dialog's buttons carry the transfer id and size, read
     * back by [retryDownload].
     */
    @JvmStatic
    fun onSizeNotAllowed(host: LifecycleOwner?, fileTransferId: Int, size: Long) {
        AppLog.debug(TAG, "onSizeNotAllowed", "id=$fileTransferId | size=$size")
        val data = DialogBundle(Bundle())
        data.put(EXTRA_FILE_TRANSFER_ID, fileTransferId)
        data.put(EXTRA_FILE_TRANSFER_SIZE, size)
        val buttons = ArrayList<DialogButton>()
        val positive = DialogButtonBuilder(POSITIVE)
        positive.label = R.string.dialog_retry.toString()
        positive.data = data
        buttons.add(positive.build())
        val negative = DialogButtonBuilder(NEGATIVE)
        negative.label = R.string.dialog_cancel.toString()
        negative.data = data
        buttons.add(negative.build())
        WmcDialogHelper.show(
            host, DialogConfig(
                DIALOG_NO_SPACE, true, true, false,
                R.string.dialog_filetransfer_low_storage_space_title.toString(),
                R.string.dialog_filetransfer_low_storage_space_description.toString(),
                false, buttons, ArrayList(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, null,
            )
        )
    }

    /**
     * Tries again to receive the file of transfer [fileTransferId]: resumes it when the file now
     * fits the free storage, or asks again through [onSizeNotAllowed]. Nothing happens without
     * an id.
     */
    @JvmStatic
    fun retryDownload(host: LifecycleOwner?, fileTransferId: Int?, size: Long?) {
        if (fileTransferId == null) {
            AppLog.warn(TAG, "retryDownload", "No file transfer id")
            return
        }
        val fileSize = size ?: 0L
        if (canAcceptSize(fileSize)) {
            COMLibApp.comLibInstance().apis().conversation().resumeFile(fileTransferId)
        } else {
            onSizeNotAllowed(host, fileTransferId, fileSize)
        }
    }

    /** Tells the user that at most [FORWARD_LIMIT] entries can be forwarded at once. */
    @JvmStatic
    fun showForwardLimitDialog(host: LifecycleOwner?) {
        val context = COMLibApp.getContext()
        val ok = DialogButtonBuilder(POSITIVE)
        ok.label = context.getString(android.R.string.ok)
        val buttons = ArrayList<DialogButton>()
        buttons.add(ok.build())
        WmcDialogHelper.show(
            host, DialogConfig(
                DIALOG_FORWARD_LIMIT, true, true, false,
                R.string.media_exchange_forward_limit_title.toString(),
                context.getString(R.string.media_exchange_forward_limit_message, FORWARD_LIMIT),
                false, buttons, ArrayList(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, null,
            )
        )
    }

    /** Whether file transfers cannot be used now (not allowed by the configuration, or not registered). */
    @JvmStatic
    fun isTransferRestricted(): Boolean = !ConfigManager.isFileTransferAvailable()

    /** Whether incoming files and locations are to be dropped (file transfer turned off by the configuration). */
    @JvmStatic
    fun isIncomingBlocked(): Boolean = !ConfigManager.isFileTransferEnabled()

    /** Whether the transfer (a file or a location) is complete. */
    @JvmStatic
    fun isCompleted(info: FileTransferInfo?): Boolean =
        info != null && info.state == FileTransferInfo.State.FT_STATE_TRANSFERRED

    /**
     * Whether the content of the transfer can be shown: an incoming one once it is complete and
     * its file is on the device, an outgoing one while its file is on the device.
     */
    @JvmStatic
    fun isShowable(info: FileTransferInfo?): Boolean {
        if (info == null) {
            return false
        }
        if (info.isIncoming && !isCompleted(info)) {
            return false
        }
        return isLocalFile(info.filePath.path)
    }

    /** Whether [path] names a file on the device that exists (not a web address). */
    @JvmStatic
    fun isLocalFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val lower = path.lowercase()
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return false
        }
        // A path of the engine's file store is relative to the store.
        val file = File(if (lower.startsWith("file://")) path.substring("file://".length)
            else com.dortatra.wcl.sdk.filestore.FileStore.fullpath(path))
        return file.isFile
    }

    /**
     * Where [done] of [total] falls on a bar going from the pair's first to its second value
     * (both numbers): the first value when nothing is done or the total is unknown, the second
     * once everything is.
     */
    @JvmStatic
    fun calculateOffset(done: Long, total: Long, range: Pair<*, *>?): Int {
        val start = (range?.first as? Number)?.toLong() ?: 0L
        val end = (range?.second as? Number)?.toLong() ?: 100L
        if (total <= 0L || done <= 0L) {
            return start.toInt()
        }
        val clamped = if (done > total) total else done
        return (start + (end - start) * clamped / total).toInt()
    }

    /** Same as [calculateOffset]. */
    @JvmStatic
    fun calculateStartTime(done: Long, total: Long, range: Pair<*, *>?): Int = calculateOffset(done, total, range)

    /** The name the address book gives [uri], or its number when it has none. */
    @JvmStatic
    fun getDisplayName(uri: URI?): String =
        ContactUtils.getDisplayName(uri) ?: ContactUtils.getDisplayNumber(uri)

    /** Deletes the files staged in the file transfer cache folder. */
    @JvmStatic
    fun clearCache() {
        val folder = File(COMLibApp.getContext().cacheDir, CACHE_FOLDER)
        if (folder.exists() && !folder.deleteRecursively()) {
            AppLog.warn(TAG, "clearCache", "Unable to delete $folder")
        }
    }

    /** Puts the automatic acceptance of incoming files back to its defaults. */
    @JvmStatic
    fun resetAutoAccept() {
        val store = PreferenceStore.getInstance(true)
        for (key in AUTO_ACCEPT_SETTINGS) {
            store.remove(key)
        }
    }
}
