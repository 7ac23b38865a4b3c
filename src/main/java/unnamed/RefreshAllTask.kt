package unnamed

/**
 * Reads every tracked contact of a [ContactsController] again and tells its screen (on the UI
 * thread).
 */
class RefreshAllTask(private val controller: ContactsController) : Runnable {
    override fun run() {
        val listener = controller.listener ?: return
        for ((uri, _) in controller.uriToContact) {
            val contact = ContactUtils.findContactByUri(uri) ?: controller.emptyContact
            controller.uriToContact[uri] = contact
        }
        listener.onContactsRefreshed()
    }
}
