package unnamed

import android.app.Activity
import android.content.Context
import com.dortatra.wcl.URI
import com.ixvano.android.msg.contacts.ContactManager

/**
 * Helpers over the app's contacts.
 */
object ContactsHelper {

    /** The contact with the own number, or an empty contact when the address book has none. */
    @JvmStatic
    fun getOwnContact(): Contact =
        ActivityUtils.getOwnUri()?.let { ContactCacheManager.getInstance().findContactByAddress(it.username) } ?: Contact()

    @JvmStatic
    fun getContactsForNumber(number: String): LinkedHashSet<Contact> = ContactCacheManager.getInstance().getContactsForNumber(number)

    @JvmStatic
    fun getContactKey(uri: URI): String = ChatUriUtils.toContactKey(uri)

    /** Loads the contacts when none are known yet (e.g. before checking whether a card is saved). */
    @JvmStatic
    fun ensureLoaded() {
        val manager = ContactManager.getInstance()
        if (manager.getContactsCount() == 0) manager.reload()
    }

    /** The contact of the address book that has the number of [uri], or null. */
    @JvmStatic
    fun findContact(uri: URI?): Contact? = ContactUtils.findContactByUri(uri)

    /** Opens the profile of [contact]. */
    @JvmStatic
    fun openContact(context: Context, contact: Contact) = ContactUtils.openContact(context, contact.id, context !is Activity)

    /** Notes that a participant opened from a group chat is not in the address book. */
    @JvmStatic
    fun notifyContactMissing() {
        AppLog.info(TAG, "notifyContactMissing", "Participant not in the address book; offering to add it")
    }

    private const val TAG = "ContactsHelper"
}
