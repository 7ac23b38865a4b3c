package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * This class represents the task responsible for sending avatar update presence events.
 *
 * @param presenceData
 *            The old and new presence data of each changed peer.
 * @param presenceHandler
 *            The [PresenceHandler] whose dispatcher receives the events.
 */
class PresencePictureChangeTask(val presenceData: Map<URI, Pair<PresenceData, PresenceData>>, val presenceHandler: PresenceHandler) : Function0<Unit> {

    override fun invoke() {
        // A peer counts as changed when at least one side has a non-empty picture path and the two
        // paths differ; two null or empty paths are never a change.
        for (uri in presenceData.keys) {
            val pair = presenceData[uri]
            val oldPresenceData = pair?.first
            val newPresenceData = presenceData[uri]?.second
            val oldPicturePath = oldPresenceData?.picture?.path
            val newPicturePath = newPresenceData?.picture?.path
            if ((!oldPicturePath.isNullOrEmpty() || !newPicturePath.isNullOrEmpty()) && oldPicturePath != newPicturePath) {
                // The own contact gets its own update event, and the contact lookup below may post
                // further events for the same number.
                if (uri == ActivityUtils.getOwnUri()) {
                    presenceHandler.eventDispatcher.postEvent(PresenceEvent(PresenceUpdate(ContactsHelper.getOwnContact().id)))
                }
                val contactList = ContactsHelper.getContactsForNumber(uri.username)
                // A number with no matching contacts produces a removal event keyed by the URI,
                // not an update.
                if (contactList.isEmpty()) {
                    presenceHandler.eventDispatcher.postEvent(PresenceEvent(PresenceRemoval(ContactsHelper.getContactKey(uri))))
                } else {
                    for (candidate in contactList) {
                        presenceHandler.eventDispatcher.postEvent(PresenceEvent(PresenceUpdate(candidate.id)))
                    }
                }
            }
        }
    }
}
