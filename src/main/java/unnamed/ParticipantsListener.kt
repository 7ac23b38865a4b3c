package unnamed

import com.dortatra.wcl.URI

/**
 * Told when the contacts behind the participants of a composed conversation change: contacts
 * added, removed and changed (by id, see [ContactsChangeListener]), or one participant changed.
 */
interface ParticipantsListener : ContactsChangeListener {

    /** The participant [uri] changed. */
    fun onRecipientChanged(uri: URI) {}
}
