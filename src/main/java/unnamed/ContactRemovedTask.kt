package unnamed

/**
 * Tells the screen of a [ContactsController] that a contact was removed (on the UI thread).
 */
class ContactRemovedTask(private val controller: ContactsController, private val contactId: Long) : Runnable {
    override fun run() {
        controller.listener?.onContactRemoved(contactId)
    }
}
