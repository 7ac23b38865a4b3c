package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the address book for the network address book (NAB) sync: [checkAddressBook] reloads
 * the contacts cache in the background and, once it is loaded, tells the subscribers which
 * contacts were added, removed or changed.
 */
class NabAddressBookEventsManager {

    /** The subscribers told of the address book changes. */
    val subscribers: CopyOnWriteArrayList<ContactsChangeListener> = CopyOnWriteArrayList()

    fun subscribeContactChanges(listener: ContactsChangeListener) {
        Logger3.debug(TAG, "subscribeContactChanges", "listener=" + listener.javaClass.name)
        subscribers.addIfAbsent(listener)
    }

    fun unsubscribeContactChanges(listener: ContactsChangeListener) {
        Logger3.debug(TAG, "unsubscribeContactChanges", "listener=" + listener.javaClass.name)
        subscribers.remove(listener)
    }

    /** Reloads the contacts cache in the background to look for changed numbers. */
    fun checkAddressBook() {
        val builder = StrandTask.TaskBuilder("$TAG.checkAddressBook")
        builder.runnable = DispatchRunnable9(this, 2)
        TaskScheduler.schedule(builder)
    }

    /** The cache was loaded again: tells the subscribers what changed. */
    fun onAddressBookChanged(added: Set<Long>, removed: Set<Long>, changed: Set<Long>) {
        Logger3.debug(TAG, "onAddressBookChanged", "added=${added.size} removed=${removed.size} changed=${changed.size}")
        for (subscriber in subscribers) {
            subscriber.onContactsChanged(added, removed, changed)
        }
    }

    companion object {
        private const val TAG = "NABAddressBookEventsManager"
    }
}
