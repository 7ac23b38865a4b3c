package com.ixvano.android.msg.contacts

import unnamed.ContactFlagCallback
import unnamed.ContactsChangeListener

/**
 * The app's contact manager: the contacts of the chosen source (the phone's address book or the
 * network address book, NAB), kept in a cache, and the listeners told when they change.
 * [getInstance] returns the installed implementation (see [setInstance]).
 *
 * The fullest forms are [addContactObserver], [unregisterContactObserver], [reload] and
 * [updateContactFlag]; the other names callers use are thin forms of them.
 */
interface ContactManager {
    /** Told of every change of the contacts. */
    fun addContactObserver(observer: ContactsChangeListener)

    fun registerContactObserver(observer: ContactsChangeListener)

    fun unregisterContactObserver(observer: ContactsChangeListener)

    fun addListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun removeListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    fun addContactsListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun removeContactsListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    fun addChangeListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun addContactListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun removeContactListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    fun removeChangeListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    fun registerChangeListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun unregisterChangeListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    fun registerCacheListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun unregisterCacheListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    /** Reads all the contacts of the current source again. */
    fun reload()

    /**
     * Looks the contacts of the address book up for [request] and hands it those that match its
     * criteria, sorted by name. A search that was cancelled ([cancelSearch]) meanwhile gets nothing.
     */
    fun search(request: unnamed.ContactSearchRequest?) {
        request ?: return
        cancelledSearches.remove(request)
        val matches = unnamed.ContactCacheManager.getInstance().getContactsMap().values
            .filter { request.criteria.matches(it) }
            .sortedBy { (it.displayName ?: "").lowercase() }
        if (!cancelledSearches.remove(request)) {
            request.onSearchResults(matches)
        }
    }

    /** Stops the search of [request], if one is running. */
    fun cancelSearch(request: unnamed.ContactSearchRequest?) {
        request ?: return
        cancelledSearches.add(request)
    }

    fun reloadContacts() = reload()

    /** Reads these contacts of the current source again. */
    fun refreshContacts(contactIds: Collection<Long>?)

    /** Makes the network address book the contacts' source, and reloads. */
    fun useNabSource()

    /** How many contacts the cache holds. */
    fun getContactsCount(): Int

    /** The contact with [contactId], or null when the address book does not hold it. */
    fun findContact(contactId: Long): unnamed.Contact?

    /** The contact that has the e-mail address [email], or null. */
    fun findContactByEmail(email: String?): unnamed.Contact? = unnamed.ContactUtils.findContactByEmail(email)

    /** Reads the contact that [request] stands for; [callback] gets it (null when it does not exist). */
    fun loadContact(request: unnamed.ContactLoadRequest, callback: unnamed.ContactLoadCallback) =
        callback.onContactLoaded(unnamed.ContactCacheManager.getInstance().getContactById(request.id))

    /** Same as [findContact]. */
    fun getContact(contactId: Long): unnamed.Contact? = findContact(contactId)

    /** Deletes [contact] from the address book; returns whether it was deleted. */
    fun deleteContact(contact: unnamed.Contact?): Boolean

    /** Same as [findContact]. */
    fun getContactById(contactId: Long): unnamed.Contact? = findContact(contactId)

    /** Every contact of the address book. */
    fun getAllContacts(): List<unnamed.Contact>

    /** Observers told when any contact changed. */
    fun registerContactChangeObserver(observer: unnamed.ContactChangeObserver)

    fun unregisterContactChangeObserver(observer: unnamed.ContactChangeObserver)

    /** Observers told when a contact is removed or deleted. */
    fun registerContactDeleteObserver(observer: unnamed.ContactDeleteObserver)

    fun unregisterContactDeleteObserver(observer: unnamed.ContactDeleteObserver)

    /** Observers told when the set of contacts changed. */
    fun registerContactSetObserver(observer: unnamed.ContactSetObserver)

    fun unregisterContactSetObserver(observer: unnamed.ContactSetObserver)

    /** [observer] is told when the contact [contactId] changes. */
    fun registerContactObserver(contactId: Long, observer: unnamed.ContactChangeObserver)

    /** [observer] is told when the contact [contactId] is removed. */
    fun registerContactRemovalObserver(contactId: Long, observer: unnamed.ContactDeleteObserver)

    /**
     * Marks the contact as favourite or not; the callback gets the flag as it now stands and
     * whether the change was made.
     */
    fun updateContactFlag(isFlagged: Boolean, contactId: Long, contactName: String, callback: ContactFlagCallback)

    fun setStarred(starred: Boolean, contactId: Long, lookupKey: String?, callback: ContactFlagCallback) =
        updateContactFlag(starred, contactId, lookupKey ?: "", callback)

    companion object {
        /** The searches cancelled while they ran. */
        internal val cancelledSearches: MutableSet<unnamed.ContactSearchRequest> =
            java.util.Collections.newSetFromMap(java.util.concurrent.ConcurrentHashMap())

        @Volatile
        private var instance: ContactManager? = null

        /** The installed implementation; fails while none is installed. */
        @JvmStatic
        fun getInstance(): ContactManager =
            instance ?: throw IllegalStateException("No contact manager installed")

        /** Installs the implementation that [getInstance] returns, once at start-up. */
        @JvmStatic
        fun setInstance(manager: ContactManager) {
            instance = manager
        }
    }
}
