package unnamed

import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * The contact [contactId] changed: the contact profile showing it reads it again and shows it
 * when it differs from the one shown.
 */
class ContactChangedRunnable(private val fragment: ContactProfileFragment, private val contactId: Long) : Runnable {

    override fun run() {
        if (contactId != fragment.contactId) return
        val contact = ContactManager.getInstance().getContact(contactId) ?: return
        if (contact == fragment.contact) return
        fragment.onContactLoaded(contact)
    }
}
