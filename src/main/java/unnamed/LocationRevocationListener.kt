package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI

/**
 * Follows the revocation of the broadcast locations listed by a revoke list; see
 * [FileRevocationListener].
 */
class LocationRevocationListener(@JvmField val fragment: BroadcastRevokeEntriesFragment) :
    BroadcastAPI.EventEntryRevocationStateChangedCallback {

    override fun onEntryRevocationStateChanged(broadcastUri: URI?, entryId: Int, participant: URI?, revoked: Boolean) {
        RevocationDispatch.dispatch(fragment, HistoryID(RevokeEntriesFragment.ENTRY_LOCATION, entryId), participant, revoked)
    }
}
