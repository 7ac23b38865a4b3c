/*
 * Implements the contact manager over the network address book reached through COMLibApp. Reads go
 * to the ContactCacheManager cache, photos and photo subscribers to ContactPhotoManager, and
 * change subscribers to AddressBookEventsManager. Adds, updates, removals and syncs go to the NAB
 * API, whose callbacks only log. A subscription made at construction reloads the cache after each
 * NAB contact-list change. replaceRemoteContacts sets the replacing flag, which holds
 * isContactListReady at false while the cache is empty. Observers of the ContactManager kinds are
 * wrapped as address-book subscribers, kept per kind and observer. invalidate resets the three
 * singletons and clears the listener sets.
 */
package unnamed

import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.provider.ContactsContract
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.control.ControlManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.NABContact
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * This class provides the functionality of the contact manager using [NABContact].
 */
class NabContactManager : BaseContactManager(), ContactCacheManager.ContactManagerListener, ContactEventSource, ContactManager {
    /**
     * A copy-on-write set, so the forEach in replaceRemoteContacts can run while other threads add
     * or remove listeners; being a set, it also keeps one entry per listener.
     */
    var listeners: MutableSet<ContactListener> = CopyOnWriteArraySet()
    /**
     * Becomes true when replaceRemoteContacts runs while it is false; isContactListReady reads it
     * through isReplacing.
     */
    var replacing = false
    /**
     * Kept so that invalidate can pass both handles to SubscriptionUtils.unsubscribe.
     */
    var contactSubscription: EventSubscription? = null
    var accountSubscription: EventSubscription? = null
    /**
     * handler and refreshTask are lateinit and invalidate reads both, so they must be assigned
     * before invalidate runs, or the read throws UninitializedPropertyAccessException.
     */
    lateinit var handler: Handler
    lateinit var refreshTask: Runnable

    init {
        // The contacts are read again after each change of the network address book.
        contactSubscription = COMLibApp.comLibInstance().apis().nab().subscribeEventContactListChanged { reload() }
    }

    /**
     * A null listener is ignored.
     */
    override fun removeListener(listener: ContactListener?) {
        listener?.let {
            if (listeners.contains(listener)) {
                listeners.remove(listener)
            }
        }
    }

    /**
     * Returns the cache's map as the cache gives it, while getContactsById and getContactsByKey
     * wrap theirs in a new HashMap.
     */
    override fun getContactMap(): HashMap<Long, Contact> {
        return ContactCacheManager.getInstance().contactMap
    }

    override fun registerContactObserver(contactChangeListener: ContactsChangeListener) {
        ContactCacheManager.getInstance().registerObserver(contactChangeListener)
    }

    override fun findContactByAddress(address: String): Contact? {
        return ContactCacheManager.getInstance().findContactByAddress(address)
    }

    /**
     * The subscriber is dropped from both the pending-photo map and the photo subscriber set of
     * ContactPhotoManager.
     */
    override fun removeSubscriber(subscriber: ContactSubscriber) {
        ContactPhotoManager.getInstance().run {
            contactListeners.remove(subscriber)
            photoListeners.remove(subscriber)
        }
    }

    /**
     * Method that triggers the contact sync
     */
    override fun syncContacts() {
        AppLog.info(TAG, "syncContacts", "")
        COMLibApp.comLibInstance().apis().nab().syncContactList()
    }

    /**
     * The NAB callback only logs the status, so the caller is not told whether the add succeeded.
     */
    override fun addContact2(contact: Contact, picture: Bitmap?) {
        val nabContact = createNabContact(contact, picture)
        COMLibApp.comLibInstance().apis().nab().addContact({ status, _, _ ->
            AppLog.info(TAG, "addContact[callback]", "status=$status")
        }, nabContact)
    }

    /**
     * Returns the list AddressBookEventsManager holds, so changes to it reach that manager.
     */
    override fun getAddressBookListeners(): CopyOnWriteArrayList<ContactChangeSubscriber> {
        return AddressBookEventsManager.getInstance().subscribers
    }

    /**
     * The new HashMap can be changed without touching the cache, but its Contact values are the
     * same objects the cache holds.
     */
    override fun getContactsById(): HashMap<Long, Contact> {
        return HashMap(ContactCacheManager.getInstance().contactsById)
    }

    override fun getContactsByKey(): HashMap<ContactKey, Contact> {
        return HashMap(ContactCacheManager.getInstance().contactsByKey)
    }

    /**
     * Takes the subscriber out of the list of AddressBookEventsManager; the wrappers made by
     * subscribe leave the same way.
     */
    override fun unsubscribeContactChanges(subscriber: ContactChangeSubscriber) {
        val eventsManager = AddressBookEventsManager.getInstance()
        AppLog.info("NABAddressBookEventsManager", "unsubscribeContactChanges",
            "listener=" + subscriber.javaClass.name)
        eventsManager.subscribers.remove(subscriber)
    }

    /**
     * ContactsUtils gives -1 when the URI yields no contact id, and that case returns null without
     * a cache lookup.
     */
    override fun getContactFromUri(uri: Uri): Contact? {
        val id = ContactsUtils.getContactIdFromUri(uri)
        return if (id == -1L) null else getContactById(id)
    }

    override fun getContactObservers(): CopyOnWriteArrayList<ContactsChangeListener> {
        return ContactCacheManager.getInstance().contactObservers
    }

    /**
     * As with addContact2, the result of the NAB update reaches only the log.
     */
    override fun updateContact2(contact: Contact, picture: Bitmap?) {
        val nabContact = createNabContact(contact, picture)
        COMLibApp.comLibInstance().apis().nab().updateContact({ status, _, _ ->
            AppLog.info(TAG, "updateContact[callback]", "status=$status")
        }, nabContact)
    }

    /**
     * The map of ContactPhotoManager, keyed by subscriber, with a list of contact ids for each.
     */
    override fun getPendingContacts(): ConcurrentHashMap<ContactSubscriber, List<Long>> {
        return ContactPhotoManager.getInstance().contactListeners
    }

    /**
     * @inheritDoc
     * This implementation returns all the available NAB contacts, which are kept in-memory.
     */
    override fun getContactSet(): LinkedHashSet<Contact> {
        // The values of contactsById are copied into a LinkedHashSet, which keeps the map's
        // iteration order and is detached from the map.
        val contactSet = ContactCacheManager.getInstance().contactsById.values
        return LinkedHashSet(contactSet)
    }

    /**
     * Check if the contact list is ready to be used.
     */
    override fun isContactListReady(): Boolean {
        // Example: while replacing with no contacts cached, the result is false. In every other
        // case the cache must be ready and not loading, so once a contact is cached, replacing no
        // longer blocks.
        return if (isReplacing() && getContactSet().isEmpty()) false else ContactCacheManager.getInstance().isReady && !ContactCacheManager.getInstance().isLoading()
    }

    override fun getContactKey(uri: Uri): String? {
        return ContactsUtils.getKeyFromUri(uri)
    }

    /**
     * The pending refreshTask is removed from handler first, so it cannot run after the cache
     * below has been reset.
     */
    override fun invalidate() {
        AppLog.debug(TAG, "invalidateInstance", "")
        handler.removeCallbacks(refreshTask)
        ContactCacheManager.reset()
        AddressBookEventsManager.clearInstance()
        ContactPhotoManager.clearInstance()
        // contactSubscribers comes from BaseContactManager and is the same set that
        // getStateListeners returns.
        contactSubscribers.clear()
        listeners.clear()
        SubscriptionUtils.unsubscribe(contactSubscription, accountSubscription)
    }

    override fun findContactByName(name: String): Contact? {
        return ContactCacheManager.getInstance().findContactByName(name)
    }

    override fun getContactsForNumber(number: String): LinkedHashSet<Contact> {
        return ContactCacheManager.getInstance().getContactsForNumber(number)
    }

    /**
     * Unlike getContactsByKey, no copy is made: the key set comes straight from contactsByKey.
     */
    override fun getContactKeys(): MutableSet<ContactKey> {
        return ContactCacheManager.getInstance().contactsByKey.keys
    }

    override fun startFetch(contactId: Long, size: ColorResolver?, listener: ContactPhotoCallback?): ContactPhoto {
        return ContactPhotoManager.getInstance().getPhoto(contactId, size, listener)
    }

    override fun onEvent(event: ContactLoadRequest, listener: ContactLoadCallback) {
    }

    override fun canDelete(contact: Contact): Boolean {
        // addressbook contacts cannot be deleted by the user
        return false
    }

    override fun getContactSubscribers(): MutableSet<ContactSubscriber> {
        return ContactPhotoManager.getInstance().photoListeners
    }

    /**
     * A null listener does nothing, and a listener already present is not added again.
     */
    override fun addListener(contactListener: ContactListener?) {
        contactListener?.let {
            if (!listeners.contains(contactListener)) {
                listeners.add(contactListener)
            }
        }
    }

    override fun isReplacing(): Boolean {
        return replacing
    }

    override fun updateContactFlag(
        isFlagged: Boolean,
        contactId: Long,
        contactName: String,
        callback: ContactFlagCallback,
    ) {
        // For an unknown id, the callback gets the opposite of isFlagged together with false.
        val contact = getContactById(contactId)
        if (contact == null) {
            callback.onResult(!isFlagged, false)
            return
        }

        // The cached Contact is changed in place before any write, so readers of the cache see the
        // new flag at once.
        contact.isFlagged = isFlagged
        val photoManager = ContactPhotoManager.getInstance()
        // The NAB contact carries the photo path cached by updatePictureCache, or null when none
        // was cached.
        val cachedPhotoPath = photoManager.pathsByContactId.get(contact.id, null)
        val nabContact = contact.toNabContact().apply {
            setPicturePath(cachedPhotoPath)
        }
        // The flag is written to the address book the contacts are read from.
        if (ContactUtils.getContactsDataSource() == ContactsDataSource.ANDROID) {
            // The Android provider stores the flag as STARRED on the row of contactId, 1 for
            // flagged and 0 otherwise.
            val values = ContentValues().apply { put(ContactsContract.Contacts.STARRED, if (isFlagged) 1 else 0) }
            COMLibApp.getContext().contentResolver.update(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null)
        } else COMLibApp.comLibInstance().apis().nab().updateContact({ _, _, _ ->
            AppLog.info(TAG, "updateContactFlag[callback]", "")
        }, nabContact)

        // Success with the new flag is reported without waiting for the NAB callback.
        callback.onResult(isFlagged, true)
    }

    override fun getStateListeners(): MutableSet<ContactSubscription> {
        return contactSubscribers
    }

    override fun getSpecificContactObservers(): ConcurrentHashMap<SpecificContactListener, Long> {
        return AddressBookEventsManager.getInstance().specificListeners
    }

    override fun release() {}

    /**
     * unregisterContactObserver makes the same setObserver call with false.
     */
    override fun addContactObserver(changeListener: ContactsChangeListener) {
        ContactCacheManager.getInstance().setObserver(changeListener, true)
    }

    override fun getVersion(): Int {
        return ContactCacheManager.getInstance().version
    }

    override fun getManagerName() = TAG

    /**
     * Follows only the readiness of the cache, without the loading and replacing checks of
     * isContactListReady.
     */
    override fun isEnabled() = ContactCacheManager.getInstance().isReady

    /**
     * A path that FileStorePathUtils judges empty leaves any earlier cached path for the contact
     * in place.
     */
    override fun updatePictureCache(contactId: Long, nabContact: NABContact) {
        val photoManager = ContactPhotoManager.getInstance()
        val fileStorePath = nabContact.picturePath
        if (!FileStorePathUtils.isEmpty(fileStorePath)) {
            photoManager.pathsByContactId.put(contactId, fileStorePath)
        }
    }

    override fun addSpecificContactListener(contactId: Long, listener: SpecificContactListener) {
        AddressBookEventsManager.getInstance().addSpecificListener(contactId, listener)
    }

    override fun onContactsUpdated(contactsStateMap: Map<String, ContactSyncState>) {}

    override fun addSubscriber(contactId: Long, subscriber: ContactSubscriber) {
        ContactPhotoManager.getInstance().addContactListener(contactId, subscriber)
    }

    override fun getContactListeners(): MutableSet<ContactListener> {
        return listeners
    }

    /**
     * Listeners are told only when replacing changes from false to true, but the replacement task
     * is scheduled with priority 1 on every call.
     */
    override fun replaceRemoteContacts() {
        if (!replacing) {
            replacing = true
            listeners.forEach { it.onChanged() }
        }

        val taskName = "$TAG.replaceRemoteContacts"
        TaskScheduler.schedule(ScheduledTask.TaskBuilder(taskName).setPriority(1).setRunnable(
            ReplaceRemoteContactsRunnable(this, 6)))
    }

    override fun getContactsByName(name: String): LinkedHashSet<Contact> {
        return ContactCacheManager.getInstance().getContactsByName(name)
    }

    /**
     * Adds to the same photoListeners set that getContactSubscribers returns and that
     * removeSubscriber takes subscribers out of.
     */
    override fun addSyncListener(subscriber: ContactSubscriber) {
        ContactPhotoManager.getInstance().photoListeners.add(subscriber)
    }

    override fun getContactById(contactId: Long): Contact? {
        return ContactCacheManager.getInstance().getContactById(contactId)
    }

    /**
     * Returns -1 whatever the id and address are.
     */
    override fun getContactIdForAddress(contactId: Long, address: String?): Long {
        return -1L
    }

    override fun subscribeContactChanges(subscriber: ContactChangeSubscriber) {
        AddressBookEventsManager.getInstance().subscribeContactChanges(subscriber)
    }

    /**
     * Takes the listener out of the per-contact listener map of AddressBookEventsManager, where
     * addSpecificContactListener and registerContactObserver put it.
     */
    override fun unsubscribeSpecificContactChanges(listener: SpecificContactListener) {
        val eventsManager = AddressBookEventsManager.getInstance()
        AppLog.info("NABAddressBookEventsManager", "unsubscribeSpecificContactChanges",
            "listener=" + listener.javaClass.name)
        eventsManager.specificListeners.remove(listener)
    }

    /**
     * The state is logged either way, but nothing is scheduled unless ControlManager, cast to
     * ControlManagerImpl, reports ready.
     */
    override fun onStateChanged(state: ControlManagerImpl.State) {
        AppLog.info(TAG, "onStateChanged", "State=$state")

        if (!(ControlManager.getInstance() as ControlManagerImpl).isReady()) {
            return
        }

        val taskName = "$TAG.onStateChanged"
        TaskScheduler.schedule(ScheduledTask.TaskBuilder(taskName).setMode(1).setPriority(1)
            .setRunnable(StateChangedRunnable(this, 4)))
    }

    /**
     * Returns true at once, and the NAB result reaches only the log; toInt keeps only the low 32
     * bits of the contact id.
     */
    override fun removeContact2(contact: Contact): Boolean {
        COMLibApp.comLibInstance().apis().nab()
            .removeContact({ status, _ ->
                AppLog.info(TAG, "removeContact2[callback]", "status=$status")
            }, contact.id.toInt())
        return true
    }

    /**
     * Reloads all the contacts provided by the current contact provider
     */
    override fun reload() {
        ContactCacheManager.getInstance().reload()
    }

    override fun unregisterContactObserver(changeListener: ContactsChangeListener) {
        ContactCacheManager.getInstance().setObserver(changeListener, false)
    }

    override fun createRemoteTask(contactId: Long, listener: ContactCallbackAdapter): ContactPhoto {
        return ContactPhotoManager.getInstance().getThumbnail(contactId, listener)
    }

    override fun getContactIdentity(uri: Uri): String? {
        return ContactsUtils.getIdentityFromUri(uri)
    }

    /**
     * This and useNabSource ignore any input and reload the whole cache.
     */
    override fun refreshContacts(contactIds: Collection<Long>?) = reload()

    override fun useNabSource() = reload()

    override fun getContactsCount(): Int = getContactMap().size

    override fun findContact(contactId: Long): Contact? = getContactById(contactId)

    /**
     * canDelete returns false for every contact, so this returns false and removeContact2 is never
     * reached.
     */
    override fun deleteContact(contact: Contact?): Boolean = contact != null && canDelete(contact) && removeContact2(contact)

    override fun getAllContacts(): List<Contact> = ArrayList(getContactSet())

    /**
     * Each changed id is passed as both arguments of onContactChanged, and added and removed ids
     * are ignored.
     */
    override fun registerContactChangeObserver(observer: ContactChangeObserver) =
        subscribe("change", observer) { _, _, changed -> changed.forEach { observer.onContactChanged(it, it) } }

    override fun unregisterContactChangeObserver(observer: ContactChangeObserver) = unsubscribe("change", observer)

    /**
     * Only removed ids reach the observer, with one call per id.
     */
    override fun registerContactDeleteObserver(observer: ContactDeleteObserver) =
        subscribe("delete", observer) { _, removed, _ -> removed.forEach { observer.onContactRemoved(it) } }

    override fun unregisterContactDeleteObserver(observer: ContactDeleteObserver) = unsubscribe("delete", observer)

    override fun registerContactSetObserver(observer: ContactSetObserver) =
        subscribe("set", observer) { added, removed, changed -> observer.onContactsChanged(added, removed, changed) }

    override fun unregisterContactSetObserver(observer: ContactSetObserver) = unsubscribe("set", observer)

    /**
     * Registered as a per-contact listener of AddressBookEventsManager rather than through
     * observerSubscribers, so it is removed by unsubscribeSpecificContactChanges.
     */
    override fun registerContactObserver(contactId: Long, observer: ContactChangeObserver) =
        addSpecificContactListener(contactId, observer)

    /**
     * The key holds the contact id, so one observer can watch several contacts, and it hears only
     * when that id is among the removed ones.
     */
    override fun registerContactRemovalObserver(contactId: Long, observer: ContactDeleteObserver) =
        subscribe("removal:$contactId", observer) { _, removed, _ -> if (contactId in removed) observer.onContactRemoved(contactId) }

    /** The address-book subscriber made for each observer of the [ContactManager] kinds, by kind and observer. */
    private val observerSubscribers = ConcurrentHashMap<Pair<String, Any>, ContactChangeSubscriber>()

    /** Subscribes to the address-book changes for [observer] of [kind], which [onChange] tells. */
    private fun subscribe(kind: String, observer: Any, onChange: (Set<Long>, Set<Long>, Set<Long>) -> Unit) {
        // Wraps onChange in a ContactChangeSubscriber so that address-book events reach the
        // observer's callback.
        val subscriber = object : ContactChangeSubscriber {
            override fun onContactsChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) = onChange(added, removed, changed)
        }
        // put returns any subscriber already stored for the same kind and observer, and that one
        // is unsubscribed, so registering twice leaves one live subscription; the key matches by
        // the observer's equals.
        observerSubscribers.put(Pair(kind, observer), subscriber)?.let { unsubscribeContactChanges(it) }
        subscribeContactChanges(subscriber)
    }

    private fun unsubscribe(kind: String, observer: Any) {
        // An unknown kind and observer pair does nothing; otherwise the stored wrapper leaves
        // AddressBookEventsManager.
        observerSubscribers.remove(Pair(kind, observer))?.let { unsubscribeContactChanges(it) }
    }

    companion object {
        /**
         * Serves as the log tag, as the result of getManagerName and as the prefix of the
         * scheduled task names.
         */
        private const val TAG = "NABContactManagerImpl"
    }
}
