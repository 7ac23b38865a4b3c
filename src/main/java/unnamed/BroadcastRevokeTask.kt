package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI

/**
 * Sends again another way (SMS, MMS) the entries of the broadcast list of [fragment] picked on the
 * revoke screen, to each recipient they did not get to: [textMap] (text messages), [mmsMap]
 * (files) and [convergedMap] (converged entries) map an entry id to those recipients. The entries
 * are loaded, and each recipient's entries are handed to the chat revoke handler, which revokes,
 * deletes and resends them to that recipient. With [showSnackbar] the user is told that they are
 * being sent again.
 */
class BroadcastRevokeTask(
    fragment: RevokeInfoFragment,
    private val textMap: Map<Long, List<*>>,
    private val mmsMap: Map<Long, List<*>>,
    private val convergedMap: Map<Long, List<*>>,
    private val showSnackbar: Boolean
) : Runnable {

    private val appContext = fragment.context?.applicationContext

    private val logTag = fragment.logTag

    override fun run() {
        // The recipients of each entry, by its history id.
        val recipients = LinkedHashMap<HistoryID, List<URI>>()
        for ((type, map) in listOf(1 to textMap, 2 to mmsMap, 16384 to convergedMap)) {
            for ((id, uris) in map) {
                recipients[HistoryID(type, id.toInt())] = uris.filterIsInstance<URI>()
            }
        }
        if (recipients.isEmpty()) {
            AppLog.debug(logTag, "processBroadcastRevoke", "Nothing to revoke")
            return
        }
        AppLog.debug(logTag, "processBroadcastRevoke", "entries=${recipients.size}")
        ComLibApis.history().loadEntriesIds(HistoryAPI.ChatLoadedCallback { entries ->
            resendPerRecipient(entries ?: emptyList(), recipients)
        }, ArrayList(recipients.keys))
        if (showSnackbar) {
            SingleRevokeTask.showSending(appContext)
        }
    }

    private fun resendPerRecipient(entries: List<HistoryEntry>, recipients: Map<HistoryID, List<URI>>) {
        val byRecipient = LinkedHashMap<URI, MutableList<HistoryEntry>>()
        for (entry in entries) {
            for (uri in recipients[entry.historyId] ?: continue) {
                byRecipient.getOrPut(uri) { ArrayList() }.add(entry)
            }
        }
        for ((uri, recipientEntries) in byRecipient) {
            val builder = BackgroundTask.Builder("BroadcastRevokeTask.resend")
            builder.priority = 6
            // One strand runs the recipients one after the other.
            builder.strand = Strand.forName("SingleChatRevokeHandler")
            builder.runnable = MultiTaskRunnable5(SingleChatRevokeHandler.instance, uri, recipientEntries)
            TaskExecutor.execute(builder)
        }
    }
}
