package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes the changes of the address book (as [ContactCacheManager] reports them) on to its
 * [subscribers], and to the [specificListeners] of each changed contact.
 */
class AddressBookEventsManager private constructor() : ContactsChangeListener {

    /** Told of every change of the address book. */
    @JvmField
    val subscribers: CopyOnWriteArrayList<ContactsChangeListener> = CopyOnWriteArrayList()

    /** Each told when the contact of its id changes. */
    @JvmField
    val specificListeners: ConcurrentHashMap<ContactChangeObserver, Long> = ConcurrentHashMap()

    /** Same as [subscribers]. */
    val listeners: CopyOnWriteArrayList<ContactsChangeListener>
        get() = subscribers

    fun subscribeContactChanges(subscriber: ContactsChangeListener) {
        AppLog.info(TAG, "subscribeContactChanges", "listener=" + subscriber.javaClass.name)
        subscribers.addIfAbsent(subscriber)
    }

    /** [listener] is told when the contact [contactId] changes. */
    fun addSpecificListener(contactId: Long, listener: ContactChangeObserver) {
        AppLog.info(TAG, "subscribeSpecificContactChanges", "contactId=$contactId listener=" + listener.javaClass.name)
        specificListeners[listener] = contactId
    }

    /** Same as [addSpecificListener]. */
    fun subscribeSpecificContactChanges(contactId: Long, listener: ContactChangeObserver) =
        addSpecificListener(contactId, listener)

    /** Reloads the contacts cache in the background to look for changed numbers. */
    fun checkAddressBook() {
        val builder = StrandTask.TaskBuilder("$TAG.checkAddressBook")
        builder.runnable = DispatchRunnable9(this, 2)
        TaskScheduler.schedule(builder)
    }

    /**
     * The check's reload is done ([ContactsCacheCallback]); its changes reach the subscribers
     * through [onContactsChanged], as every reload of the cache does.
     */
    fun onAddressBookChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) {
        AppLog.debug(TAG, "onAddressBookChanged", "added=${added.size} removed=${removed.size} changed=${changed.size}")
    }

    override fun onContactsChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) {
        for (subscriber in subscribers) {
            subscriber.onContactsChanged(added, removed, changed)
        }
        for ((listener, contactId) in specificListeners) {
            if (contactId in changed || contactId in removed) {
                listener.onContactChanged(contactId, contactId)
            }
        }
    }

    private fun release() {
        ContactCacheManager.getInstance().updateObserver(this, false)
        subscribers.clear()
        specificListeners.clear()
    }

    companion object {
        private const val TAG = "NABAddressBookEventsManager"

        @Volatile
        private var instance: AddressBookEventsManager? = null

        /** The manager, made on first use; it then follows the contact cache. */
        @JvmStatic
        fun getInstance(): AddressBookEventsManager =
            instance ?: synchronized(this) {
                instance ?: AddressBookEventsManager().also {
                    instance = it
                    ContactCacheManager.getInstance().addObserver(it)
                }
            }

        /** Drops the manager and its listeners; the next [getInstance] makes a new one. */
        @JvmStatic
        fun clearInstance() {
            synchronized(this) {
                instance?.release()
                instance = null
            }
        }

        /** Same as [clearInstance]. */
        @JvmStatic
        fun invalidateInstance() = clearInstance()
    }
}
