package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Follows the revocation of the broadcast files listed by a revoke list: a recipient the file
 * did (not) get to is added to (removed from) the entry, on the UI thread; an unknown entry makes
 * the list load again.
 */
class FileRevocationListener(@JvmField val fragment: BroadcastRevokeEntriesFragment) :
    BroadcastAPI.EventEntryRevocationStateChangedCallback {

    override fun onEntryRevocationStateChanged(broadcastUri: URI?, entryId: Int, participant: URI?, revoked: Boolean) {
        RevocationDispatch.dispatch(fragment, HistoryID(RevokeEntriesFragment.ENTRY_FILE, entryId), participant, revoked)
    }
}

/** Applies a revocation change of the entry [id] to a broadcast revoke list, on the UI thread. */
internal object RevocationDispatch {
    fun dispatch(fragment: BroadcastRevokeEntriesFragment, id: HistoryID, participant: URI?, revoked: Boolean) {
        if (participant == null) {
            return
        }
        fragment.runOnUiThread(Runnable {
            val entry = fragment.findEntry(id)
            if (entry != null) {
                fragment.updateRevokedParticipant(entry, participant, revoked)
            } else if (revoked) {
                fragment.subscribeRevocationState()
            }
        })
    }
}
