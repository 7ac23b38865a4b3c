package unnamed

/**
 * Tells the screen of a [ContactsController] that a contact was deleted (on the UI thread).
 */
class ContactDeletedTask(private val controller: ContactsController, private val contactId: Long) : Runnable {
    override fun run() {
        controller.listener?.onContactRemoved(contactId)
    }
}
