/*
 * Watches ContactManager for contact changes and deletions and turns each one into a task
 * scheduled on the UI thread for the listener. The resumed flag gates all of it.
 * registerListeners, registerContacts and setTrackedUris set it. pauseUpdates unregisters the
 * observers and clears it. Callbacks and tasks seen while it is false are dropped. setTrackedUris
 * keeps a snapshot of each tracked URI and its resolved contact, and onContactsChanged re-resolves
 * it to find what changed.
 */
package unnamed

import com.ixvano.android.msg.contacts.ContactManager
import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap

open class ContactsController(@JvmField var listener: TabLifecycleListener?) : ContactChangeObserver, ContactDeleteObserver, ContactSetObserver {
    @JvmField
    val emptyContact = Contact(-1L)
    @JvmField
    var uriToContact: ConcurrentHashMap<URI, Contact> = ConcurrentHashMap()
    @JvmField
    var resumed: Boolean = false

    override fun onContactChanged(id: Long, previousId: Long) {
        Logger.info("ContactsController", "onContactChanged", "contactId=" + id + ", previousId = " + previousId)
        if (!resumed) {
            Logger.info("ContactsController", "onContactChanged", "Not resumed. Ignoring change.")
            return
        }
        val contact = ContactManager.getInstance().findContact(id)
        val isFound = contact != null
        if (isFound) {
            Logger.info("ContactsController", "onContactChanged", "Contact found.")
            runOnUiThread(TaskRunnable3(2, this, contact))
        } else {
            Logger.info("ContactsController", "onContactChanged", "Contact not found.")
        }
    }

    fun pauseUpdates() {
        ContactManager.getInstance().unregisterContactChangeObserver(this)
        ContactManager.getInstance().unregisterContactDeleteObserver(this)
        ContactManager.getInstance().unregisterContactSetObserver(this)
        resumed = false
    }

    fun registerListeners() {
        resumed = true
        ContactManager.getInstance().registerContactChangeObserver(this)
        ContactManager.getInstance().registerContactDeleteObserver(this)
    }

    /**
     * Null entries are skipped, but resumed becomes true even when no usable contact is given.
     */
    fun registerContacts(vararg contacts: Contact?) {
        resumed = true
        for (contact in contacts) {
            if (contact != null) {
                ContactManager.getInstance().registerContactObserver(contact.id, this)
                ContactManager.getInstance().registerContactRemovalObserver(contact.id, this)
            }
        }
    }

    /**
     * The added, removed and changed sets are ignored; each tracked URI is re-resolved instead.
     * With no tracked URIs, a null-contact task is posted. Otherwise only the first URI whose
     * contact differs is updated and reported, and the loop stops there. Example: {u1→contact 7},
     * and u1 now resolves to nothing: emptyContact is stored and a null-contact task is posted. If
     * u1 resolved to contact 9, contact 9 would be stored and posted.
     */
    override fun onContactsChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) {
        if (!resumed) {
            return
        }
        Logger.info("ContactsController", "onContactsChanged", "")
        if (uriToContact.isEmpty()) {
            runOnUiThread(TaskRunnable3(2, this, null as Contact?))
            return
        }
        val entries = uriToContact.entries
        var updated: Contact? = null
        for (entry in entries) {
            val contact = ContactUtils.findContactByUri(entry.key) ?: emptyContact
            if (entry.value != contact) {
                uriToContact.put(entry.key, contact)
                if (contact.id != -1L) {
                    updated = contact
                }
                runOnUiThread(TaskRunnable3(2, this, updated))
                break
            }
        }
    }

    /** Follows the changes of [contact] (same as [registerContacts] of it). */
    fun subscribe(contact: Contact?) = registerContacts(contact)

    /** Stops following contact changes (same as [pauseUpdates]). */
    fun unsubscribe() = pauseUpdates()

    fun setTrackedUris(vararg uris: URI) {
        resumed = true
        // A fresh map replaces the old one, so URIs from an earlier call stop being tracked.
        uriToContact = ConcurrentHashMap()
        for (uri in uris) {
            val contact = ContactUtils.findContactByUri(uri) ?: emptyContact
            uriToContact.put(uri, contact)
        }
        // The snapshot is filled before the observers are registered, so the first
        // onContactsChanged compares against it.
        ContactManager.getInstance().registerContactChangeObserver(this)
        ContactManager.getInstance().registerContactDeleteObserver(this)
    }

    /**
     * Does nothing unless a listener is set and updates are resumed. The same condition is also
     * handed to the scheduler as the constraint, so it can be checked again after scheduling.
     */
    fun runOnUiThread(task: Runnable) {
        if (listener == null || !resumed) {
            return
        }
        val builder = Task.TaskBuilder("ContactsController" + ".runOnUiThread")
        builder.uiThread = true
        val constraint = object : ExecutionConstraint {
            override fun isSatisfied(): Boolean {
                return listener != null && resumed
            }
        }
        builder.constraint = constraint
        builder.runnable = task
        TaskScheduler.schedule(builder)
    }

    open fun refreshContacts() {
        runOnUiThread(RefreshContactsTask(this))
    }

    open fun refreshAll() {
        runOnUiThread(RefreshAllTask(this))
    }

    override fun onContactRemoved(contactId: Long) {
        runOnUiThread(ContactRemovedTask(this, contactId))
    }

    override fun onContactDeleted(contactId: Long) {
        runOnUiThread(ContactDeletedTask(this, contactId))
    }
}
