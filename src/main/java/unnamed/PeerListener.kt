package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * Told about the peers of a group conversation screen (its details): a peer changed or was
 * selected, their presence or membership changed, the time changed (last-seen texts), or the list
 * is to be refreshed; also told of junk marks ([JunkListener], see [BlackListState.addListener]). Every
 * callback does nothing unless overridden.
 */
interface PeerListener : JunkListener {
    fun onPeerChanged(uri: URI?) {}

    /** The contact at [uri] changed. */
    fun onContactChanged(uri: URI?) {}

    fun onPeerSelected(uri: URI?) {}

    /** The presence of peers changed: for each peer, the old and the new presence. */
    fun onPresenceUpdated(presenceMap: Map<URI, Pair<PresenceData, PresenceData>>) {}

    /** A member of the group was synchronised. */
    fun onSyncEvent(syncEvent: CallGroupMember) {}

    /** The peers are to be shown again. */
    fun onRefreshRequested() {}

    /** The time changed ([time] in ms), so time texts are to be shown again. */
    fun onTimeChanged(time: Long) {}

    /** An event without data arrived. */
    fun onEmptyEvent() {}

    /** Which header the screen shows for its peers (0 the default). */
    fun getHeaderType(): Int = 0
}
