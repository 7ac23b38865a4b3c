package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * An address book contact [contactId] was deleted: its records are removed in the background,
 * then [notifyHandled] releases whoever waits for it ([awaitHandled]).
 */
class ContactDeleteEvent(@JvmField val contactId: Long) {

    private val handled = CountDownLatch(1)

    fun notifyHandled() {
        handled.countDown()
    }

    /** Waits up to [timeoutMs] for the event to be handled; true when it was. */
    fun awaitHandled(timeoutMs: Long): Boolean = handled.await(timeoutMs, TimeUnit.MILLISECONDS)
}
