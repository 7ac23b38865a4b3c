package unnamed

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity
import java.text.Collator

/**
 * More helpers for contacts and their numbers: telling phone numbers, short codes and MSISDNs
 * apart, comparing numbers, opening a contact of the phone's address book, the sorting collator
 * and the default avatar size.
 */
object ContactUtils2 {
    private val SEPARATORS = Regex("[\\s\\-.()/]")
    private val PHONE_NUMBER = Regex("\\+?[0-9]{3,}")
    private val SHORT_CODE = Regex("[0-9]{3,6}")
    private val MSISDN = Regex("\\+?[1-9][0-9]{6,14}")

    /** Sorts names the way the address book does, by locale, ignoring case. */
    @JvmField
    val collator: Collator = Collator.getInstance().apply { strength = Collator.SECONDARY }

    /** The default avatar width in pixels (R.dimen.basic_avatar_width). */
    @JvmField
    val avatarWidth: Lazy<Int> = lazy {
        COMLibApp.getContext().resources.getDimensionPixelSize(R.dimen.basic_avatar_width)
    }

    /** The default avatar height in pixels (R.dimen.basic_avatar_height). */
    @JvmField
    val avatarHeight: Lazy<Int> = lazy {
        COMLibApp.getContext().resources.getDimensionPixelSize(R.dimen.basic_avatar_height)
    }

    /** The name shown for [uri]: its address book name, else its number. */
    @JvmStatic
    fun getContactName(uri: URI?): String = ChatPeerUtils.getDisplayName(uri)

    /** Whether the text (a URI's user) is a phone number: digits with an optional '+'. */
    @JvmStatic
    fun isPhoneNumber(text: String?): Boolean = text != null && PHONE_NUMBER.matches(text.replace(SEPARATORS, ""))

    /** Whether the text is a short code: a number of 3 to 6 digits without a country code. */
    @JvmStatic
    fun isShortCode(text: String?): Boolean = text != null && SHORT_CODE.matches(text.replace(SEPARATORS, ""))

    /** Whether the text is a complete mobile number (MSISDN): 7 to 15 digits, not starting with 0. */
    @JvmStatic
    fun isValidMsisdn(text: String?): Boolean = text != null && MSISDN.matches(text.trim())

    /** Whether two phone numbers are the same number, however they are written. */
    @JvmStatic
    fun numbersEqual(first: String?, second: String?): Boolean = when {
        first == null || second == null -> first == second
        else -> PhoneNumberUtils.compare(first, second)
    }

    /** Same as [ContactUtils.normalize]. */
    @JvmStatic
    fun normalize(uri: URI?): URI? = ContactUtils.normalize(uri)

    /** Whether the URI is one peer (a valid URI that is not a group chat's). */
    @JvmStatic
    fun isSinglePeer(uri: URI?): Boolean = ContactUtils.isValidUri(uri) && !ContactUtils.isGroupUri(uri)

    /** The string resource, from the given context or else the app's; "" for an unknown id. */
    @JvmStatic
    fun getResourceString(context: Context?, resId: Int): String {
        val resources = (context ?: COMLibApp.getContext()).resources
        return try {
            resources.getString(resId)
        } catch (e: android.content.res.Resources.NotFoundException) {
            ""
        }
    }

    /** Same as [getResourceString]. */
    @JvmStatic
    fun resolveString(context: Context?, resId: Int): String = getResourceString(context, resId)

    /** The phone numbers of [contact] (its contact points that are numbers). */
    @JvmStatic
    fun phoneEntries(contact: Contact?): List<ContactNumber> = contact?.phones ?: emptyList()

    /** The e-mail addresses of [contact]. */
    @JvmStatic
    fun emailEntries(contact: Contact?): List<EmailAddressEntry> = contact?.emails ?: emptyList()

    /** The e-mail address an e-mail contact [uri] stands for, or null when it is not one. */
    @JvmStatic
    fun emailEntryForUri(uri: URI?): EmailAddressEntry? {
        val address = uri?.username ?: return null
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(address).matches()) return null
        return EmailAddressEntry(address, android.provider.ContactsContract.CommonDataKinds.Email.TYPE_OTHER, null, address)
    }

    /**
     * The e-mail address entry of the contact [uri]: its e-mail address ([ContactUtils.getEmailAddress]
     * for an e-mail URI, otherwise its user part).
     */
    @JvmStatic
    fun getEmailEntry(uri: URI?): EmailAddressEntry {
        emailEntryForUri(uri)?.let { return it }
        val address = ContactUtils.getEmailAddress(uri).ifEmpty { uri?.getUsername(false) ?: "" }
        return EmailAddressEntry(address, android.provider.ContactsContract.CommonDataKinds.Email.TYPE_OTHER, null, address)
    }

    /**
     * Whether [uri] can receive shared files: its known capabilities include file transfer. A peer
     * whose capabilities are not known yet is taken as able to.
     */
    @JvmStatic
    fun supportsSharing(uri: URI?): Boolean {
        if (uri == null) return false
        val capabilities = com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().getCapabilities(uri)
            ?: return true
        return CapabilityInfo(capabilities).isFileTransfer
    }

    /** The contact of the address book that has the number of [uri], or null. */
    @JvmStatic
    fun findContactByUri(uri: URI?): Contact? {
        val number = uri?.username ?: return null
        if (number.isEmpty()) return null
        return com.ixvano.android.msg.contacts.ContactManager.getInstance().getAllContacts().firstOrNull { contact ->
            contact.numbers.any { numbersEqual(it.number, number) }
        }
    }

    /**
     * The contact point [uri] stands for: the matching number or e-mail address of the contact
     * that has it, else one made of the address itself.
     */
    @JvmStatic
    fun toContactPoint(uri: URI): ContactPoint {
        val contact = findContactByUri(uri)
        val user = uri.username
        if (contact != null && !user.isNullOrEmpty()) {
            contact.phoneNumbers.firstOrNull { numbersEqual(it.number, user) }?.let { return it }
        }
        return emailEntryForUri(uri) ?: ContactPointUtils.contactPointFromUri(uri)
    }

    /** Same as [findContactByUri]. */
    @JvmStatic
    fun findContact(uri: URI?): Contact? = findContactByUri(uri)

    /** The kind (such as "Mobile") of the number of [uri] in [contact]; null when it has none. */
    @JvmStatic
    fun getGroupInfo(context: Context, contact: Contact, uri: URI): CharSequence? =
        contact.phones.firstOrNull { numbersEqual(it.number, uri.username) }
            ?.let { android.provider.ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, it.type, null) }

    /** The contact of the address book that has [number] (compared digit by digit), or null. */
    @JvmStatic
    fun findContactByNumber(number: String?): Contact? {
        if (number.isNullOrEmpty()) return null
        return com.ixvano.android.msg.contacts.ContactManager.getInstance().getAllContacts().firstOrNull { contact ->
            contact.numbers.any { numbersEqual(it.number, number) }
        }
    }

    /** The contact of the address book that has the e-mail address [email], or null. */
    @JvmStatic
    fun findContactByEmail(email: String?): Contact? {
        if (email.isNullOrEmpty()) return null
        return com.ixvano.android.msg.contacts.ContactManager.getInstance().getAllContacts().firstOrNull { contact ->
            emailEntries(contact).any { it.getValue().equals(email, ignoreCase = true) }
        }
    }

    /** Same as [findContactByUri]. */
    @JvmStatic
    fun getContact(uri: URI?): Contact? = findContactByUri(uri)

    /** Makes sure the contacts are read (see [prepareContacts]), so later lookups find them. */
    @JvmStatic
    fun preloadContacts() = prepareContacts()

    /** Whether the peer [uri] can be reported as junk: a valid address of a person not reported yet. */
    @JvmStatic
    fun isReportable(uri: URI?): Boolean = UriUtils.isValidPeer(uri) && !BlackListState.isJunk(uri)

    /** Reads the contacts again (see [ContactManager.reload]). */
    @JvmStatic
    fun refreshContacts() {
        ContactManager.getInstance().reload()
    }

    /** Whether the peer at [number] has the app's services: its cached capabilities say it is registered. */
    @JvmStatic
    fun isRcsCapable(number: ContactNumber?): Boolean {
        val uri = ContactAddressResolver.getPhoneUri(number) ?: return false
        return com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().getCapabilities(uri)?.isRegistered == true
    }

    /**
     * The contact the list shows as the user's own (its card in the address book); a contact without
     * contact points when the address book has no card of the user.
     */
    @JvmStatic
    fun getCurrentContact(): Contact = ContactUtils.getMyContact() ?: Contact(-1L, null)

    /** Opens the profile of the address book's contact ([ContactProfileActivity]); with [newTask] in a task of its own. */
    @JvmStatic
    fun openContact(context: Context, contactId: Long, newTask: Boolean) {
        val intent = Intent(context, ContactProfileActivity::class.java)
            .putExtra("com.ixvano.android.msg.intent.extra.CONTACT_ID", contactId)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Opens the contact's profile, in the current task. */
    @JvmStatic
    fun openContact(context: Context, contact: Contact) {
        openContact(context, contact.id, false)
    }

    /** Configuration path of the account's network address book mode (a [NabMode] ordinal). */
    private const val PATH_NAB_MODE = "/wcl/nab/mode"

    /** Configuration path that turns the app's raw contacts off. */
    private const val PATH_NAB_RAW_CONTACTS_DISABLED = "/wcl/nab/rawcontacts/disabled"

    /**
     * The contacts source that the account's configuration offers; [NabMode.ANDROID] when it
     * names none (or an unknown one).
     */
    @JvmStatic
    fun getConfiguredNabMode(): NabMode {
        val ordinal = ConfigManager.instance.getInt(PATH_NAB_MODE, NabMode.ANDROID.ordinal)
        return NabMode.values().getOrNull(ordinal) ?: NabMode.ANDROID
    }

    /**
     * How contacts are edited: [NabMode.ANDROID] (ordinal 0) in the phone's contacts app,
     * [NabMode.NAB_MODE_1] (ordinal 1) in the app's own editor, as the configured contacts source
     * says.
     */
    @JvmStatic
    fun contactMode(): NabMode = getConfiguredNabMode()

    /** Loads the contacts cache when it holds none and no load runs, so contacts can be matched. */
    @JvmStatic
    fun prepareContacts() {
        val cache = ContactCacheManager.getInstance()
        if (!cache.isLoading() && cache.contactsById.isEmpty()) {
            cache.reload()
        }
    }

    /** The network address book mode to switch to when the user turns it on. */
    @JvmStatic
    fun getNabMode(): NabMode = getConfiguredNabMode()

    /** Whether the app must not write raw contacts into the phone's address book. */
    @JvmStatic
    fun shouldDisableRawContacts(): Boolean =
        ConfigManager.instance.getBoolean(PATH_NAB_RAW_CONTACTS_DISABLED, true)

    /** Same as [UriUtils.isServiceUri]: [uri] is a service's (a short code). */
    @JvmStatic
    fun isServiceUri(uri: URI?): Boolean = UriUtils.isServiceUri(uri)

    /** Whether files can be sent to [uri]: file transfer is on and [uri] is known to have the service. */
    @JvmStatic
    fun supportsFileShare(uri: URI?): Boolean {
        if (uri == null || !ConfigManager.isFileTransferEnabled()) {
            return false
        }
        val capabilities = com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().getCapabilities(uri)
        return capabilities != null && capabilities.isRegistered
    }
}
