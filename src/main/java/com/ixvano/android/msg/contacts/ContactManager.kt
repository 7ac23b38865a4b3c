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

    fun removeChangeListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    fun registerChangeListener(listener: ContactsChangeListener) = addContactObserver(listener)

    fun unregisterChangeListener(listener: ContactsChangeListener) = unregisterContactObserver(listener)

    /** Reads all the contacts of the current source again. */
    fun reload()

    fun reloadContacts() = reload()

    /** Reads these contacts of the current source again. */
    fun refreshContacts(contactIds: Collection<Long>?)

    /** Makes the network address book the contacts' source, and reloads. */
    fun useNabSource()

    /** How many contacts the cache holds. */
    fun getContactsCount(): Int

    /**
     * Marks the contact as favourite or not; the callback gets the flag as it now stands and
     * whether the change was made.
     */
    fun updateContactFlag(isFlagged: Boolean, contactId: Long, contactName: String, callback: ContactFlagCallback)

    fun setStarred(starred: Boolean, contactId: Long, lookupKey: String?, callback: ContactFlagCallback) =
        updateContactFlag(starred, contactId, lookupKey ?: "", callback)

    companion object {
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
