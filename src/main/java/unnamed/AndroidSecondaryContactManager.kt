/*
 * Serves contact lookups, observers and photo requests for a secondary device by delegating to
 * three shared singletons: ContactCacheManager for cached contacts and observers,
 * NabAddressBookEvents for address-book and per-contact listeners, and ContactPhotoManager for
 * picture paths and photo subscribers. The class keeps almost no state of its own beyond
 * eventSubscription and the inherited stateListeners. Edit and import calls are refused through
 * DevAssert.fail, and the ones that must return a value then answer false, -1 or null. invalidate
 * resets all three singletons together and then drops the listeners and the subscription. When
 * control becomes active, onStateChanged queues a ManagerActionRunnable task for this manager.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import com.ixvano.android.msg.control.ControlManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class AndroidSecondaryContactManager : BaseContactManager(), ContactCacheManager.ContactManagerApi, ControlStateListener {

    /**
     * Released by invalidate through SubscriptionUtils.unsubscribe; nothing in this class assigns
     * it.
     */
    @JvmField
    var eventSubscription: EventSubscription? = null

    override fun subscribeContactChanges(listener: AddressBookListener) {
        NabAddressBookEvents.getInstance().subscribeContactChanges(listener)
    }

    override fun isEnabled(): Boolean = ContactCacheManager.getInstance().enabled

    override fun getContactsForNumber(addressFilter: String): LinkedHashSet<Contact> = ContactCacheManager.getInstance().getContactsForNumber(addressFilter)

    /**
     * The id -1 from ContactsUtils.getContactId is treated as no contact and gives null without
     * touching the cache; any other id, e.g. 42, is looked up through getContactById(42).
     */
    override fun getContactFromUri(contactUri: Uri): Contact? = with(ContactsUtils.getContactId(contactUri)) {
        if (this == -1L) null else getContactById(this)
    }

    override fun findContactByAddress(normalizedAddress: String): Contact? = ContactCacheManager.getInstance().findContactByAddress(normalizedAddress)

    override fun updatePictureCache(contactId: Long, contact: NABContact) {
        with(ContactPhotoManager.getInstance()) {
            val picturePath: FileStorePath? = contact.picturePath
            // Only a non-empty picture path is stored, so a contact without a picture leaves any
            // path already cached for that id in place rather than clearing it.
            if (!FileStorePaths.isEmpty(picturePath)) {
                picturePaths.put(contactId, picturePath)
            }
        }
    }

    override fun getContactAddress(contactAddressUri: Uri): String = ContactsUtils.getAddress(contactAddressUri)

    override fun registerContactObserver(observer: ContactsChangeListener) { ContactCacheManager.getInstance().addObserver(observer) }

    override fun getVersion(): Int = ContactCacheManager.getInstance().version

    override fun getContactIdentity(contactUri: Uri): String = ContactsUtils.getIdentity(contactUri)

    override fun syncContacts() {
        AppLog.debug("AndroidWithNabSecondaryDeviceContactManagerImpl", "syncContacts", "")
        COMLibApp.comLibInstance().apis().nab().syncContactList()
    }

    /**
     * Goes through updateObserver with true, whereas registerContactObserver uses addObserver;
     * unregisterContactObserver is the matching call with false.
     */
    override fun addContactObserver(observer: ContactsChangeListener) {
        ContactCacheManager.getInstance().updateObserver(observer, true)
    }

    /**
     * Unlike getContactsByKey, no copy is made here; the key set comes straight from the cache's
     * map.
     */
    override fun getContactKeys(): Set<ContactNumber> = ContactCacheManager.getInstance().contactsByKey.keys

    override fun getStateListeners(): Set<StateListener> = stateListeners

    override fun addSpecificContactListener(contactId: Long, listener: SpecificContactListener) {
        NabAddressBookEvents.getInstance().subscribeSpecificContactChanges(contactId, listener)
    }

    override fun replaceRemoteContacts() { DevAssert.fail("Import operations are not available") }

    /**
     * Import is not supported, so once DevAssert.fail has reported the call, false is returned if
     * execution continues.
     */
    override fun isReplacing(): Boolean {
        DevAssert.fail("Import operations are not available")
        return false
    }

    /**
     * The three singletons are invalidated first, then the inherited state listeners are cleared,
     * then the event subscription is released; eventSubscription itself is not set to null.
     */
    override fun invalidate() {
        AppLog.info("AndroidWithNabSecondaryDeviceContactManagerImpl", "invalidateInstance", "")
        ContactCacheManager.invalidateInstance()
        NabAddressBookEvents.invalidateInstance()
        ContactPhotoManager.invalidateInstance()
        stateListeners.clear()
        SubscriptionUtils.unsubscribe(eventSubscription)
    }

    override fun canDelete(contact: Contact): Boolean = false

    /**
     * Removes the listener from both the pending and the active subscriber collections of
     * ContactPhotoManager, so it is dropped whichever one holds it.
     */
    override fun removeSubscriber(listener: PhotoSubscriber) {
        val contactPhotoManager = ContactPhotoManager.getInstance()
        contactPhotoManager.pendingSubscribers.remove(listener)
        contactPhotoManager.subscribers.remove(listener)
    }

    override fun startFetch(pictureType: Long, colorResolver: ColorResolver, callback: PhotoFetchCallback): ContactPhoto {
        val contactPhotoManager = ContactPhotoManager.getInstance()
        return contactPhotoManager.fetchPicture(pictureType, colorResolver, callback)
    }

    override fun getContactSubscribers(): Set<PhotoSubscriber> = ContactPhotoManager.getInstance().subscribers

    override fun getManagerName(): String = "AndroidWithNabSecondaryDeviceContactManagerImpl"

    /**
     * Returns a shallow HashMap copy, so callers can change it without touching the cache's map;
     * getContactSet and getContactsById copy the same way.
     */
    override fun getContactsByKey(): HashMap<*, *> = HashMap(ContactCacheManager.getInstance().contactsByKey)

    override fun createRemoteTask(pictureType: Long, callback: ContactCallbackAdapter): ContactPhoto {
        val contactPhotoManager = ContactPhotoManager.getInstance()
        return contactPhotoManager.fetchRemotePicture(pictureType, callback)
    }

    override fun release() {}

    override fun updateContact(contact: Contact, sourceDataContact: Bitmap) { DevAssert.fail("Edit operations are not available") }

    override fun updateContact2(contact: Contact, sourceDataContact: Bitmap) { DevAssert.fail("Edit operations are not available") }

    override fun saveContact(isNew: Boolean, contactId: Long, name: String, callback: ContactSaveCallback) {
        DevAssert.fail("Edit operations are not available")
    }

    /**
     * Address-to-id lookup is not supported here and always answers -1, the same value
     * getContactFromUri treats as no contact.
     */
    override fun getContactIdForAddress(sourceType: Long, sourceId: String): Long = -1L

    override fun getContactsByName(contactName: String): LinkedHashSet<Contact> = ContactCacheManager.getInstance().getContactsByName(contactName)

    override fun addListener(listener: ContactImportListener) { DevAssert.fail("Import operations are not available") }

    /**
     * Unlike subscribeContactChanges, removal works directly on the listeners list of
     * NabAddressBookEvents, after logging the listener's class name.
     */
    override fun unsubscribeContactChanges(listener: AddressBookListener) {
        val events = NabAddressBookEvents.getInstance()
        AppLog.debug("NABAddressBookEventsManager", "unsubscribeContactChanges", "listener=" + listener.javaClass.name)
        events.listeners.remove(listener)
    }

    override fun findContactByName(name: String): Contact? = ContactCacheManager.getInstance().findContactByName(name)

    override fun removeContact2(contact: Contact): Boolean {
        DevAssert.fail("Edit operations are not available")
        return false
    }

    override fun getContactMap(): HashMap<String, Contact> = ContactCacheManager.getInstance().getContactsMap()

    override fun getContactById(contactId: Long): Contact? = ContactCacheManager.getInstance().getContactById(contactId)

    override fun unregisterContactObserver(observer: ContactsChangeListener) {
        ContactCacheManager.getInstance().updateObserver(observer, false)
    }

    override fun unsubscribeSpecificContactChanges(listener: SpecificContactListener) {
        val events = NabAddressBookEvents.getInstance()
        AppLog.debug(
            "NABAddressBookEventsManager",
            "unsubscribeSpecificContactChanges",
            "listener=" + listener.javaClass.name,
        )
        events.specificListeners.remove(listener)
    }

    override fun reload() {
        ContactCacheManager.getInstance().reload()
    }

    /**
     * The contact list counts as ready exactly when the cache is not loading.
     */
    override fun isContactListReady(): Boolean = !ContactCacheManager.getInstance().isLoading()

    /**
     * This manager has no import listeners, so it returns null rather than an empty set.
     */
    override fun getContactListeners(): Set<ContactImportListener>? = null

    override fun addSubscriber(pictureType: Long, listener: PhotoSubscriber) {
        ContactPhotoManager.getInstance().subscribe(pictureType, listener)
    }

    /**
     * Adds straight to the active subscribers, bypassing subscribe and any picture type.
     */
    override fun addSyncListener(listener: PhotoSubscriber) {
        ContactPhotoManager.getInstance().subscribers.add(listener)
    }

    override fun removeListener(listener: ContactImportListener) { DevAssert.fail("Import operations are not available") }

    /**
     * These four getters hand out the live concurrent collections of the singletons; only
     * getContactSet and getContactsById make copies.
     */
    override fun getSpecificContactObservers(): ConcurrentHashMap<*, *> = NabAddressBookEvents.getInstance().specificListeners
    override fun getPendingContacts(): ConcurrentHashMap<*, *> = ContactPhotoManager.getInstance().pendingSubscribers
    override fun getAddressBookListeners(): CopyOnWriteArrayList<*> = NabAddressBookEvents.getInstance().listeners
    override fun getContactObservers(): CopyOnWriteArrayList<*> = ContactCacheManager.getInstance().observers
    override fun getContactSet(): LinkedHashSet<Contact> = LinkedHashSet(ContactCacheManager.getInstance().contactsById.values)
    override fun getContactsById(): HashMap<*, *> = HashMap<Any?, Any?>(ContactCacheManager.getInstance().contactsById)

    /**
     * Contact updates and load events are accepted but ignored here.
     */
    override fun onContactsUpdated(updateSet: Map<String, ContactUpdate>) {}

    override fun onEvent(request: ContactLoadRequest, callback: ContactLoadCallback) {}

    /**
     * Every state change is logged, but work is queued only when ControlManager reports an active
     * state; the task runs ManagerActionRunnable with this manager and 0, at phase 1 and priority
     * 1.
     */
    override fun onStateChanged(state: ControlStatus.State) {
        AppLog.debug("AndroidWithNabSecondaryDeviceContactManagerImpl", "onStateChanged", "State=$state")
        if ((ControlManager.getInstance() as ControlStatus).isActive()) {
            val builder = Task.Builder("AndroidWithNabSecondaryDeviceContactManagerImpl" + ".onStateChanged")
            builder.phase = 1
            builder.priority = 1
            builder.runnable = ManagerActionRunnable(this, 0)
            TaskDispatcher.dispatch(builder)
        }
    }
}
