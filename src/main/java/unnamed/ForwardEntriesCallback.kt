/*
 * Resends each loaded message or file to every recipient URI, then ends the share activity on the
 * UI thread.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import com.ixvano.android.msg.sharewith.ShareWithActionActivity

/** Forwards the loaded history entries (messages and files) to [recipients], then ends the share. */
class ForwardEntriesCallback(
    private val activity: ShareWithActionActivity,
    private val chatType: Int,
    private val recipients: ArrayList<Any?>,
) : HistoryAPI.ChatLoadedCallback {

    override fun onChatLoaded(entries: List<HistoryEntry>) {
        val conversation = COMLibApp.comLibInstance().apis().conversation()
        // Recipients that are not URIs are skipped, and entries without message or file data send
        // nothing. With two recipients and three entries, up to six sends are made.
        for (uri in recipients.filterIsInstance<URI>()) {
            for (entry in entries) {
                when (val data = (entry as? HistoryEntryData)?.data) {
                    is ChatMessage -> conversation.sendMessage(uri, data.content, data.contenttype, data.tech)
                    is FileTransferInfo -> conversation.sendFile(null, uri, data.filePath.path, data.fileType, data.fileName)
                }
            }
        }
        // runOnUiThread runs this at once when already on the UI thread and otherwise posts it
        // there.
        activity.runOnUiThread { activity.finishOperation(true) }
    }
}
