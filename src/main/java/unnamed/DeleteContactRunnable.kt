/*
 * Deletes one contact through ContactManager for action 1, pausing the controller's updates first
 * so the lists do not redraw mid-delete. On success the profile screen is closed on the UI thread.
 * On failure the controller's listeners are registered again. Any other action only logs a
 * warning.
 */
package unnamed

import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Deletes a contact (action 1) on a worker thread; the contact profile that asked closes when
 * it was deleted.
 */
class DeleteContactRunnable(
    private val controller: ContactsController,
    private val contact: Contact,
    private val action: Int,
    private val fragment: ContactProfileFragment,
) : Runnable {

    override fun run() {
        when (action) {
            1 -> {
                controller.pauseUpdates()
                val deleted = ContactManager.getInstance().deleteContact(contact)
                AppLog.info("DeleteContactRunnable", "run", "Contact ${contact.id} deleted=$deleted")
                // A successful delete does not re-register the listeners here; the screen closes
                // instead.
                if (deleted) fragment.runOnUiThread(Runnable { fragment.closeScreen() })
                else controller.registerListeners()
            }
            else -> AppLog.warning("DeleteContactRunnable", "run", "Unknown action $action")
        }
    }
}
