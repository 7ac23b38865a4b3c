package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * Listener of the events of the group of a group conversation: the group changed, its photo
 * changed, its contact was refreshed. Every callback does nothing unless overridden.
 */
interface GroupChatEventListener {

    /** The group changed (subject, participants, state). */
    fun onGroupChatUpdated(group: CallGroup) {}

    /** The photo of the group [uri] changed. */
    fun onGroupPhotoChanged(uri: URI) {}

    /** The contact of the group was refreshed. */
    fun onGroupInfoRefresh(contact: Contact) {}

    /** The presence of some participants of the group changed: old and new presence by participant. */
    fun onPresenceUpdated(presences: Map<URI, Pair<PresenceData, PresenceData>>) {}
}
