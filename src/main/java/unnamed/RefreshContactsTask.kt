package unnamed

/**
 * Tells the screen of a [ContactsController] to show its contacts again (on the UI thread).
 */
class RefreshContactsTask(private val controller: ContactsController) : Runnable {
    override fun run() {
        controller.listener?.onContactsRefreshed()
    }
}
