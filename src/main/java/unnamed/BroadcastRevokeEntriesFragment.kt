package unnamed

import android.os.Bundle
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import java.util.ArrayList

/**
 * Fragment listing the broadcast entries whose messages were revoked for some participants.
 */
class BroadcastRevokeEntriesFragment : RevokeEntriesFragment() {

    init {
        logTag = "BroadcastRevokeEntriesFragment"
    }

    @JvmField
    var messageRevocationSubscription: EventSubscription? = null
    @JvmField
    var fileRevocationSubscription: EventSubscription? = null
    @JvmField
    var locationRevocationSubscription: EventSubscription? = null

    override fun subscribeRevocationState() {
        // Revoked entries are loaded once through the call group manager; live changes arrive
        // through the subscriptions made in subscribeEvents.
        CallGroupManager.getInstance().loadRevokedEntries(chatUri, RevokeHistoryListener(this))
    }

    override fun showParticipantsSheet(revokeEntries: HistoryEntryAdapter) {
        // Only entries that carry a participant list can open the sheet; other entries are
        // ignored.
        if (revokeEntries !is RevokeParticipantsEntry) {
            return
        }
        AppLog.debug(logTag, "openParticipantsView", "chat uri = $chatUri | " + LogFormat.formatHistoryId(revokeEntries.historyId))
        val bundle = BundleWrapper(Bundle())
        bundle.putUri("com.ixvano.android.msg.URI", chatUri)
        bundle.putHistoryId("com.ixvano.android.msg.HISTORY_ID", revokeEntries.historyId)
        bundle.putUriList("com.ixvano.android.msg.URI_LIST", revokeEntries.participants)
        // The sheet receives the chat URI, the history id and the revoked participant URIs through
        // the bundle keys set above.
        val sheet = OverlayRegistry.create("com.ixvano.android.msg.OVERLAY_ID_SHEET_PARTICIPANTS_VIEW")
        val fragmentType = FragmentSheetType.create("com.ixvano.android.msg.REVOKE_PARTICIPANTS")
        fragmentType.arguments = bundle
        sheet.setContent(fragmentType)
        sheet.show(this)
    }

    override fun subscribeEvents() {
        // All three subscriptions are stored so unsubscribeEvents can release them together.
        messageRevocationSubscription = ReleaseCameraTask.getApi().subscribeEventMessageRevocationStateChanged(RevocationStateListener(this))
        fileRevocationSubscription = ReleaseCameraTask.getApi().subscribeEventFileRevocationStateChanged(FileRevocationListener(this))
        locationRevocationSubscription = ReleaseCameraTask.getApi().subscribeEventLocationRevocationStateChanged(LocationRevocationListener(this))
    }

    override fun unsubscribeEvents() {
        SubscriptionUtils.unsubscribe(messageRevocationSubscription, fileRevocationSubscription, locationRevocationSubscription)
    }

    /**
     * Update [revokedParticipants] with [uri]. If [isRevoked] is `true`, we should add [uri] to the list of revoked
     * fields, otherwise we should remove from the list of revoked fields
     */
    fun updateRevokedParticipant(revokedParticipants: RevokeParticipantsEntry, uri: URI, isRevoked: Boolean) {
        val list = revokedParticipants.participants
        if (isRevoked) {
            // A duplicate add returns early, so the list never holds the same URI twice and no
            // redundant redraw happens.
            if (list.contains(uri)) {
                return
            }
            list.add(uri)
            val entry = adapter
            val entries = entry.items
            // The entry may no longer be shown; an index of -1 skips the redraw while the
            // participant list keeps the change.
            val index = entries.indexOf(revokedParticipants)
            if (index != -1) {
                entries[index] = revokedParticipants
                entry.notifyItemUpdated(index)
            }
        } else {
            // Removing a URI that is not in the list is a no-op.
            if (!list.contains(uri)) {
                return
            }
            list.remove(uri)
            // An entry with no revoked participants left is removed from the screen instead of
            // being redrawn empty.
            if (list.isEmpty()) {
                removeEntry(revokedParticipants)
            } else {
                val entry = adapter
                val entries = entry.items
                val index = entries.indexOf(revokedParticipants)
                if (index != -1) {
                    entries[index] = revokedParticipants
                    entry.notifyItemUpdated(index)
                }
            }
        }
    }

    companion object {

        /**
         * Builds history ids of type [historyType] from the keys of [data].
         *
         * @param historyType An entry type
         * @return A list of historyID
         */
        @JvmStatic
        fun toHistoryIds(data: Map<Int, *>, historyType: Int) = ArrayList<HistoryID>().also {
            // Only the keys are used; for keys 3 and 7 with type 1 the result is HistoryID(1, 3)
            // and HistoryID(1, 7).
            for (id in data.keys) {
                it.add(HistoryID(historyType, id))
            }
        }

        /**
         * Creates a file entry based on the HistoryEntry and the participants
         * whose messages are revoked.
         *
         * @param historyEntry History entry holding the file transfer
         * @param participants A list of affected participants
         *
         * @return The entry corresponding to the history entry
         */
        @JvmStatic
        fun createFileEntry(historyEntry: HistoryEntry, participants: List<URI>): RevokeEntry {
            // Callers must pass a HistoryEntryData holding a FileTransferInfo, otherwise the casts
            // throw ClassCastException.
            val fileTransferInfo = (historyEntry as HistoryEntryData).data as FileTransferInfo
            val fileType = MessageConstants.resolveFileType(fileTransferInfo.fileType)

            // Stickers are resolved through the sticker path before the file store path is looked
            // at.
            if (MessageConstants.isSticker(fileType)) {

                val stickerPath = StickerUtils.getStickerPath(fileTransferInfo)
                return RevokeFileEntry(
                    historyEntry.historyId,
                    participants,
                    historyEntry.historyTimestamp,
                    stickerPath,
                    fileType,
                    fileTransferInfo
                )
            }

            val artFileEntity = FileStore.fullpath(fileTransferInfo.filePath)

            // Art files get their own entry type carrying only the resolved path; everything else
            // falls through to a plain file entry.
            if (MessageConstants.isArtFile(artFileEntity)) {

                return RevokeArtEntry(
                    historyEntry.historyId,
                    participants,
                    historyEntry.historyTimestamp
                ).also {
                    it.filePath = artFileEntity
                }
            }

            return RevokeFileEntry(
                historyEntry.historyId,
                participants,
                historyEntry.historyTimestamp,
                artFileEntity,
                fileType,
                fileTransferInfo
            )
        }

        /**
         * Creates a location entry based on the data from the HistoryEntry.
         *
         * @param historyEntry History entry holding the location
         * @param participants A list of affected participants
         *
         * @return The entry corresponding to the history entry
         */
        @JvmStatic
        fun createLocationEntry(historyEntry: HistoryEntry, participants: List<URI>): RevokeLocationEntry<*> {
            // Callers must pass a HistoryEntryData holding a Location, otherwise the cast throws.
            val location = (historyEntry as HistoryEntryData).data as Location
            val historyId = historyEntry.historyId
            val timestamp = historyEntry.historyTimestamp
            val latitude = location.latitude
            val longitude = location.longitude

            val entry: RevokeLocationEntry<*> = RevokeLocationEntry(historyId, participants, timestamp)
            entry.latitude = latitude
            entry.longitude = longitude
            return entry
        }
    }
}
