/*
 * Runs on a worker thread to export one conversation. It loads the entries that filter selects and
 * writes each chat message or file transfer as a timed text line, collecting the files the
 * transfers point to. It then zips the text file with those files, counting lines and archived
 * files in info. Afterwards, on the fragment's UI thread, it closes the compressing dialog and
 * either offers the zip to other apps or shows a toast.
 */
package unnamed

import android.content.Intent
import androidx.core.content.FileProvider
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Exports the history of a conversation ([info]) off the UI thread: each entry [filter] selects is
 * written as a line of the text file [textPath] ("time - sender: text", files by name), and the text
 * file and the conversation's received and sent files are put in the archive [zipPath]. Then, on the
 * UI thread of [fragment], the progress dialog closes and the archive is offered for sharing.
 */
class ExportHistoryTask(
    @JvmField val fragment: ChatDetailsBaseFragment,
    @JvmField val textPath: FileStorePath,
    @JvmField val zipPath: FileStorePath,
    @JvmField val filter: HistoryFilter,
    @JvmField val info: ConversationExportInfo,
) : Runnable {

    override fun run() {
        val entries = ArrayList<HistoryEntry>()
        // The callback appends what it is given to entries, and a null list adds nothing. The
        // writing below reads entries once loadChat returns.
        COMLibApp.comLibCoreInstance().apis().history().loadChat({ loaded ->
            entries.addAll(loaded.orEmpty())
        }, info.uri, filter, false)
        val textFile = File(FileStore.fullpath(textPath))
        val zipFile = File(FileStore.fullpath(zipPath))
        val media = ArrayList<File>()
        // Only an IOException is caught here. It makes success false, so the user gets the toast
        // instead of the share sheet.
        val success = try {
            writeText(textFile, entries, media)
            writeZip(zipFile, textFile, media)
            true
        } catch (e: IOException) {
            AppLog.error(TAG, "run", "export failed: $e")
            false
        }
        fragment.runOnUiThread(Runnable {
            DialogManager.dismissDialogs(fragment, "com.ixvano.android.msg.CHAT_DETAILS_COMPRESSING_DATA")
            if (success) {
                share(zipFile)
            } else {
                ActivityUtils.showToast(com.ixvano.android.msg.R.string.action_cant_be_started, 0, fragment.activity)
            }
        })
    }

    private fun writeText(textFile: File, entries: List<HistoryEntry>, media: MutableList<File>) {
        textFile.parentFile?.mkdirs()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        textFile.bufferedWriter().use { writer ->
            for (entry in entries) {
                // Entries without data are skipped. So are chatbot messages and any kind other
                // than file transfers and chat messages, and none of these reaches the text or the
                // count.
                val data = (entry as? HistoryEntryData)?.data ?: continue
                val time = format.format(entry.historyTimestamp)
                val line = when (data) {
                    is FileTransferInfo -> {
                        // A transfer whose stored path is empty puts no file in the archive, but
                        // its line is still written.
                        filePathOf(data)?.let { media.add(it) }
                        "${senderOf(data.isIncoming, data.from ?: data.peer)}: <${data.fileName}>"
                    }
                    is ChatMessage -> "${senderOf(data.incoming, data.peer)}: ${data.content ?: ""}"
                    is ChatbotMessage -> continue
                    else -> continue
                }
                writer.write("$time - $line")
                writer.newLine()
                // The count grows only after a line is written, so skipped entries are left out.
                info.entryCount++
            }
        }
    }

    private fun writeZip(zipFile: File, textFile: File, media: List<File>) {
        zipFile.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipFile)).use { zip ->
            for (file in listOf(textFile) + media) {
                // A listed path that is not an existing regular file is passed over, so the other
                // files still go in.
                if (!file.isFile) {
                    continue
                }
                // The zip entry carries only the file name. ZipOutputStream throws a ZipException,
                // which is an IOException, for a repeated name, and the export then counts as
                // failed.
                zip.putNextEntry(ZipEntry(file.name))
                FileInputStream(file).use { it.copyTo(zip) }
                zip.closeEntry()
                // The text file is archived too but is not counted in fileCount.
                if (file != textFile) {
                    info.fileCount++
                }
            }
        }
    }

    private fun share(zipFile: File) {
        // Without an activity, the archive stays on disk but is not offered.
        val activity = fragment.activity ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.ixvano.android.msg.fileprovider", zipFile))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (!ActivityUtils.startActivitySafely(activity, Intent.createChooser(intent, null))) {
            AppLog.error(TAG, "share", "No application to handle intent. $intent")
        }
    }

    /**
     * Incoming entries show the peer's address, and outgoing ones show the localized word for the
     * user.
     */
    private fun senderOf(incoming: Boolean, peer: com.dortatra.wcl.URI?): String =
        if (incoming) UriUtils.getAddress(peer) else fragment.getString(com.ixvano.android.msg.R.string.conversation_details_group_chat_me)

    private fun filePathOf(info: FileTransferInfo): File? {
        val stored = info.filePath?.path
        if (stored.isNullOrEmpty()) {
            return null
        }
        // Absolute paths are used as they are; relative ones are resolved under the file store.
        return File(if (stored.startsWith(File.separator)) stored else FileStore.fullpath(stored))
    }

    companion object {
        private const val TAG = "ExportHistoryTask"
    }
}
