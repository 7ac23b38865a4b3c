package unnamed

import com.dortatra.wcl.EventSubscription

/**
 * The network address book's contact manager as the replacement of the remote contacts needs it:
 * the subscription to the remote contact list changes ([contactListSubscription]) and the
 * replacement itself ([replaceRemoteContacts]).
 */
interface NabContactManagerImpl {
    /** The subscription to the changes of the remote contact list, or null. */
    val contactListSubscription: EventSubscription?

    /** Replaces the local copy of the remote contacts. */
    fun replaceRemoteContacts()
}
