package unnamed

import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.EntryId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * One runnable for three jobs chosen by taskType: 0 applies call log changes, 1 starts a backup
 * download, anything else revokes, deletes and resends chat entries.
 */
class MultiTaskRunnable5(
    val taskType: Int,
    val receiver: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,

    ) : Runnable {

    /**
     * Builds the revoke and resend job with no ResendCallback, so thirdArg is null.
     */
    constructor(handler: SingleChatRevokeHandler, uri: URI, entries: List<HistoryEntry>) :
        this(2, handler, entries, uri, null)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when(taskType) {
            0 -> {
                val fragment = receiver as CallsLogFragment
                val entriesAdded = firstArg as List<HistoryEntry>
                val entriesUpdated = secondArg as List<HistoryEntry>
                val entriesDeleted = thirdArg as List<HistoryEntry>
                // While history is loading, changes are kept and applied later, so they are not
                // overwritten by the load result.
                if (fragment.isHistoryLoading) {
                    AppLog.debug(fragment.logTag, "onEventEntriesChanged.runOnUiThread",
                        "The history is loading; postponing events")
                    fragment.postponedAddedEntries.addAll(entriesAdded)
                    fragment.postponedUpdatedEntries.addAll(entriesUpdated)
                    fragment.postponedDeletedEntries.addAll(entriesDeleted)
                } else {
                    AppLog.debug(fragment.logTag, "onEventEntriesChanged.runOnUiThread",
                        "entriesAdded=" + entriesAdded.size + "; entriesUpdated=" + entriesUpdated.size +
                            "; entriesDeleted=" + entriesDeleted.size)
                    // Added, updated and removed entries are applied in that order before the
                    // loading state is cleared.
                    fragment.addEntries(entriesAdded)
                    fragment.updateEntries(entriesUpdated)
                    fragment.removeEntries(entriesDeleted)
                    fragment.showLoading(false)
                    fragment.updateEmptyView()
                }
            }
            1 -> {
                val downloader = receiver as BackupDownloader
                val callback = firstArg as BackupDownloadCallback
                val backup = secondArg as Backup
                val transferData = thirdArg as TransferData

                // The listener is registered before the call is enqueued, so no event from the
                // download is missed.
                downloader.client.addListener(callback)
                callback.onStarted()
                val calls = downloader.calls
                val serverBackup = backup as ServerBackup
                val client = downloader.client
                // resume from the partially downloaded file, if any
                val partialUri = BackupFiles.getPartialDownloadUri()
                calls.add(
                    if (partialUri == null) client.serverAPI.downloadBackup(serverBackup.backupId)
                    else {
                        // The size already on disk is the byte offset for resuming the download.
                        val bytes = UriHelper.getFileSize(COMLibApp.getContext(), partialUri)
                        client.serverAPI.downloadBackupRange(
                            StringConcat.concat(bytes, "bytes="),
                            serverBackup.backupId
                        )
                    })

                // The call just added is the one enqueued; the earlier calls stay in the list.
                calls.last().enqueue(BackupDownloadResponseHandler(downloader, backup, transferData, callback))
            }
            else -> {
                val handler = receiver as SingleChatRevokeHandler
                val entries = firstArg as List<HistoryEntry>
                // Entries are sorted first so revocation and resending follow the comparator's
                // order.
                ListUtils.sort(entries, EntryComparator)
                val revokeLatch = CountDownLatch(entries.size)
                val uri = secondArg as URI?
                for (entry in entries) {
                    AppLog.debug("SingleChatRevokeHandler", "processRevokeAndResendEntries",
                        "revoking entry=" + LogFormatter.describe(entry))
                    COMLibApp.comLibInstance().apis().conversation()
                        .revokeEntry(RevokeEntryCallback(handler, entry, revokeLatch, uri), EntryId(entry.historyId))
                }
                try {
                    // Waits at most 5 seconds; when time runs out, deletion goes ahead even if
                    // some revokes never finished.
                    revokeLatch.await(5000L, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    AppLog.error("SingleChatRevokeHandler", "processRevokeAndResendEntries",
                        "InterruptedException=" + e.message)
                    // An interrupt stops the job: nothing is deleted or resent.
                    return
                }
                AppLog.debug("SingleChatRevokeHandler", "processRevokeAndResendEntries", "revoke operations ended")

                val deleteLatch = CountDownLatch(entries.size)
                for (entry in entries) {
                    AppLog.debug("SingleChatRevokeHandler", "processDeleteRevokeResendEntries",
                        "deleting entry=" + LogFormatter.describe(entry))
                    val deleteCallback = DeleteEntryCallback(handler, entry, deleteLatch, uri)
                    val historyId = entry.historyId
                    ComLibApis.history().deleteEntryId(DeleteEntryIdListener(historyId, uri, deleteCallback), historyId)
                }
                try {
                    // The same 5 second limit holds for deletes before resending starts.
                    deleteLatch.await(5000L, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    AppLog.error("SingleChatRevokeHandler", "processDeleteRevokeResendEntries",
                        "InterruptedException=" + e.message)
                    return
                }
                AppLog.debug("SingleChatRevokeHandler", "processDeleteRevokeResendEntries", "delete operations ended")

                val uriText = uri.toString()
                val size = entries.size
                val resendCallback = thirdArg as ResendCallback?
                AppLog.debug("SingleChatRevokeHandler", "processResentRevokeResendEntries",
                    "uri=$uriText history entries size=$size callback=$resendCallback")
                for (entry in entries) {
                    // Every resend uses the default SIM slot, whichever slot the message first
                    // went through.
                    val simSlot = SimSlotManager.getDefaultSlotId()
                    when (val entryType = entry.historyId.entryType) {
                        1 -> {
                            AppLog.debug("SingleChatRevokeHandler", "sendTextMessage",
                                "send message peer: $uri simslot=$simSlot content: " + LogFormatter.describe(entry))
                            val data = (entry as HistoryEntryData).data as ChatMessage
                            ChatPeerUtils.resolveRecipientAndSend(uri, data.content, true, data.contenttype, simSlot,
                                MessageResendCallback(handler, uri, entry))
                        }
                        2 -> {
                            AppLog.debug("SingleChatRevokeHandler", "sendFileTransfer",
                                "send ft peer: $uri simslot=$simSlot content: " + LogFormatter.describe(entry))
                            val data = (entry as HistoryEntryData).data as FileTransferInfo
                            val path = data.filePath.path
                            val fileType = data.fileType.toString(2)
                            val thumbnail = FileTransferUtils.thumbnailOf(data.filePath.view)
                            val files = AttachmentUtils.prepare(ListUtils.newArrayList(FileToSend(path, fileType)))
                            val peers = ListUtils.newArrayList(uri)
                            // A display name is set only for exactly one recipient; here the list
                            // always holds one peer.
                            val peerName = if (!ListUtils.isEmpty(peers) && peers.size <= 1) {
                                FileTransferUtils.getDisplayName(peers[0] as URI)
                            } else {
                                ""
                            }
                            val request = FileTransferRequest(0, peerName, "")
                            request.type = 1
                            request.recipients = peers
                            request.simSlot = simSlot
                            request.source = 3
                            request.files = files
                            request.origin = 7
                            request.thumbnail = thumbnail
                            request.isResend = true
                            request.caption = ""
                            AppLog.debug("SingleChatRevokeHandler", "sendFileTransfer", "Start file transfer resend")
                            val manager = FileTransferManager.getInstance()
                            val historyId = entry.historyId
                            val fileResendCallback = FileResendCallback(handler, uri, historyId)
                            (manager as FileTransferManagerImpl).sendFileTransfer(request, fileResendCallback)
                        }
                        16384 -> {
                            AppLog.debug("SingleChatRevokeHandler", "resendLocation",
                                "send location peer: $uri simslot=$simSlot content: " + LogFormatter.describe(entry))
                            val data = (entry as HistoryEntryData).data as Location
                            LocationSender.send(
                                URI.Builder.setSlotParameter(UriUtils.withSchema(uri, URI.Schema.SCHEMA_SMS), simSlot),
                                data
                            )
                            // Location sending gives no callback, so success is reported at once.
                            handler.onResendResult(uri, entry.historyId, true, resendCallback)
                        }
                        else -> {
                            // Entries of other types are logged and skipped; no result is reported
                            // for them.
                            IntLog.log(entryType, "invalid entry type=", "SingleChatRevokeHandler", "resentRevokeEntries")
                        }
                    }
                }
            }
        }
    }
}
