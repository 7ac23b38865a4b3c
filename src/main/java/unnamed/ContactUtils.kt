package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.util.Patterns
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileActivity
import java.text.Collator
import java.util.Locale

/**
 * Helpers for the addresses of contacts: turning typed or stored numbers into COMLib [URI]s (in
 * the account's country context), telling phone numbers from e-mail addresses, normalising and
 * formatting them, and looking up the name the phone's address book gives a number. It also tells
 * phone numbers, short codes and MSISDNs apart, compares numbers, opens a contact of the phone's
 * address book, and holds the sorting collator and the default avatar size.
 */
object ContactUtils {

    /** Where the contacts come from now: the network address book in NAB mode 1, else the phone's. */
    @JvmStatic
    fun getContactsDataSource(): ContactsDataSource =
        if (getNabMode() == NabMode.NAB_MODE_1) ContactsDataSource.NAB else ContactsDataSource.ANDROID

    /** Whether chatbots are offered (configured on; on unless the configuration says otherwise). */
    @JvmStatic
    fun isChatbotsEnabled(): Boolean = ConfigManager.getBoolean("/application/serviceproviderext/chatbot/enabled", true)
    private const val TAG = "ContactUtils"
    private val DIALABLE = Regex("\\+?[0-9*#]+")
    private val SEPARATORS = Regex("[\\s\\-.()/]")

    /** Compares display names the way the address book sorts them: by locale, ignoring case. */
    @JvmField
    val nameComparator: Comparator<String?> = Comparator { first, second ->
        when {
            first == second -> 0
            first == null -> -1
            second == null -> 1
            else -> Collator.getInstance().apply { strength = Collator.SECONDARY }.compare(first, second)
        }
    }

    /** How contact lists sort names ([nameComparator]). */
    @JvmStatic
    fun getSortSettings(): Comparator<String?> = nameComparator

    /** The addresses of [contactPoints] (those that are valid addresses). */
    @JvmStatic
    fun toUriList(contactPoints: List<ContactPoint>?): ArrayList<URI> {
        val uris = ArrayList<URI>()
        for (point in contactPoints ?: emptyList()) {
            ContactAddressResolver.getUri(point)?.let { uris.add(it) }
        }
        return uris
    }

    /**
     * The address typed or stored as text (a phone number, an e-mail address, a sip/tel/sms URI),
     * as a URI in the account's country context, or null when it is not one. With
     * [requireValidNumber] a phone number must be a complete international number. With [asSms]
     * a phone number gets the sms scheme.
     */
    @JvmStatic
    fun toUri(text: String?, requireValidNumber: Boolean, asSms: Boolean): URI? {
        if (text.isNullOrBlank()) {
            return null
        }
        val uri = COMLibApp.comLibInstance().uri().builder(text.trim()).build()
        if (!uri.isValid) {
            return null
        }
        if (requireValidNumber && isPhoneUri(uri) && !uri.isPhoneNumberValid) {
            return null
        }
        return if (asSms && isPhoneUri(uri)) withSchema(uri, URI.Schema.SCHEMA_SMS) else uri
    }

    /** Same as [toUri]. */
    @JvmStatic
    fun parse(text: String?, requireValidNumber: Boolean, asSms: Boolean): URI? = toUri(text, requireValidNumber, asSms)

    /** Same as [toUri]. */
    @JvmStatic
    fun parsePeer(text: String?, requireValidNumber: Boolean, asSms: Boolean): URI? = toUri(text, requireValidNumber, asSms)

    /** Same as [toUri], for a number. */
    @JvmStatic
    fun getUriForNumber(number: String?, requireValidNumber: Boolean, asSms: Boolean): URI? =
        toUri(number, requireValidNumber, asSms)

    /** Whether the URI is valid (see [URI.isValid]); null is not. */
    @JvmStatic
    fun isValidUri(uri: URI?): Boolean = uri != null && uri.isValid

    /** Whether the URI's user is a phone number: a tel or sms URI, or a SIP URI with a number. */
    @JvmStatic
    fun isPhoneUri(uri: URI?): Boolean {
        if (uri == null || !uri.isValid) {
            return false
        }
        return when (uri.scheme) {
            "tel", "sms" -> true
            else -> uri.getExtraParameter("user") == "phone" || DIALABLE.matches(uri.getUsername(true))
        }
    }

    /** Whether the URI is an e-mail address (a SIP URI whose user is not a phone number). */
    @JvmStatic
    fun isEmailUri(uri: URI?): Boolean =
        uri != null && uri.isValid && uri.scheme.startsWith("sip") && uri.getUsername(false).isNotEmpty() &&
            !isPhoneUri(uri) && !GroupChatUtils.isGroupChatURI(uri)

    /** Same as [isEmailUri]. */
    @JvmStatic
    fun isEmailAddress(uri: URI?): Boolean = isEmailUri(uri)

    /**
     * Whether the peer at [uri] can be blocked: a valid address that is not the user's own number
     * nor a group; with [phoneOnly], only phone numbers qualify.
     */
    @JvmStatic
    fun isBlockable(uri: URI?, phoneOnly: Boolean): Boolean {
        if (uri == null || !uri.isValid() || GroupChatUtils.isGroupChatURI(uri)) {
            return false
        }
        if (phoneOnly && !uri.isPhoneNumberValid()) {
            return false
        }
        val own = ActivityUtils.getOwnUri()
        return own == null || !ConversationIds.matches(own, uri)
    }

    /** Same as [isEmailUri]: the URI names a contact by e-mail address. */
    @JvmStatic
    fun isContactUri(uri: URI?): Boolean = isEmailUri(uri)

    /** The URIs of the contact points [points] (those that have one), in the same order. */
    @JvmStatic
    fun toUris(points: List<ContactPoint?>?): ArrayList<URI> {
        val uris = ArrayList<URI>()
        for (point in points.orEmpty()) {
            ContactAddressResolver.getUri(point)?.let { uris.add(it) }
        }
        return uris
    }

    /** The address a contact is known by for [uri]: its normalized form, or an empty URI for none. */
    @JvmStatic
    fun toContactUri(uri: URI?): URI = if (uri == null) URI() else normalize(uri) ?: uri

    /** The contact of the address book that has the address [uri], or null. */
    @JvmStatic
    fun findContact(uri: URI?): Contact? = findContactByUri(uri)

    /** The user's own contact: the address book contact of the device's own number; null without one. */
    @JvmStatic
    fun getMyContact(): Contact? = findContactByUri(ActivityUtils.getOwnUri())

    /** Whether the contact point [point] (a number or an e-mail address) is the address of [uri]. */
    @JvmStatic
    fun matches(point: ContactPoint?, uri: URI?): Boolean {
        if (point == null || uri == null) return false
        val value = point.getValue()
        return if (isEmailUri(uri)) value.equals(getEmailAddress(uri), ignoreCase = true)
            else numbersEqual(value, uri.getUsername(false))
    }

    /** Unmutes the chat with [uri] (see [ConversationUtils.unmute]). */
    @JvmStatic
    fun unmutePeer(uri: URI?) = ConversationUtils.unmute(uri)

    /** Mutes the chat with [uri] as [value] says; a null value unmutes it (see [ConversationUtils.mute]). */
    @JvmStatic
    fun mutePeer(uri: URI, value: com.ixvano.android.msg.chats.mute.objects.MuteValue?) = ConversationUtils.mute(uri, value)

    /** Whether the URI is a group chat's. */
    @JvmStatic
    fun isGroupUri(uri: URI?): Boolean = uri != null && GroupChatUtils.isGroupChatURI(uri)

    /** The e-mail address (user@host) of the URI, "" when it is none. */
    @JvmStatic
    fun getEmailAddress(uri: URI?): String =
        if (isEmailUri(uri)) uri!!.getUsername(false) + "@" + uri.host else ""

    /** The phone number of the URI in E.164 form when it has one, otherwise its user, "" for null. */
    @JvmStatic
    fun getPhoneNumber(uri: URI?): String = uri?.getUsername(true) ?: ""

    /** Same as [getPhoneNumber], for SMS recipients. */
    @JvmStatic
    fun toPhoneString(uri: URI?): String = getPhoneNumber(uri)

    /** Whether the text is an e-mail address. */
    @JvmStatic
    fun isValidEmail(text: String?): Boolean = !text.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches()

    /** Whether the text is a phone number that makes a URI in the account's country context. */
    @JvmStatic
    fun isValidPhone(text: String?): Boolean =
        !text.isNullOrBlank() && Patterns.PHONE.matcher(text.trim()).matches() && isPhoneUri(toUri(text, false, false))

    /** Whether the text can be dialled: digits, '*' and '#', with an optional leading '+'. */
    @JvmStatic
    fun isDialable(text: String?): Boolean = text != null && DIALABLE.matches(text.replace(SEPARATORS, ""))

    /**
     * The URI in its canonical form: the scheme, user (E.164 for phone numbers) and host, without
     * the display name and parameters; null for null or an invalid URI.
     */
    @JvmStatic
    fun normalize(uri: URI?): URI? {
        if (uri == null || !uri.isValid) {
            return null
        }
        val clean = uri.toString(1) ?: return null
        return URI.Builder(clean, "").build()
    }

    /** [normalize] for a URI that stays itself when it cannot be normalised. */
    @JvmStatic
    fun normalizeUri(uri: URI): URI = normalize(uri) ?: uri

    /**
     * The phone URI under another scheme (tel, sms, or sip with the number at no host change); a
     * URI that is not a phone number comes back unchanged.
     */
    @JvmStatic
    fun withSchema(uri: URI, schema: URI.Schema): URI {
        if (!isPhoneUri(uri) || schema == URI.Schema.SCHEMA_UNKNOWN || schema == URI.Schema.SCHEMA_SIP) {
            return uri
        }
        val scheme = if (schema == URI.Schema.SCHEMA_SMS) "sms" else "tel"
        if (uri.scheme == scheme) {
            return uri
        }
        val built = URI.Builder(scheme + ":" + uri.getUsername(true), "").setAlias(uri.alias).build()
        return if (built.isValid) built else uri
    }

    /** Whether the URI must become a tel URI before chat signalling: an sms URI. */
    @JvmStatic
    fun needsConversion(uri: URI?): Boolean = uri != null && uri.scheme == "sms"

    /** The sms URI as a tel URI (see [needsConversion]); others come back unchanged. */
    @JvmStatic
    fun convert(uri: URI): URI = if (needsConversion(uri)) withSchema(uri, URI.Schema.SCHEMA_TEL) else uri

    /**
     * A copy of the addresses as URIs, without nulls: URIs as they are, a contact's numbers
     * ([ContactNumber]) as the URIs they are reached at; other items are left out.
     */
    @JvmStatic
    fun copyOf(uris: Collection<*>?): List<URI> = uris?.mapNotNull {
        when (it) {
            is URI -> it
            is ContactNumber -> NumberUriHelper.toUri(it)
            else -> null
        }
    } ?: emptyList()

    /** The URI's phone number formatted for display in the device's country, or its user. */
    @JvmStatic
    fun formatNumber(uri: URI?): String {
        if (uri == null) {
            return ""
        }
        val number = uri.getUsername(true)
        if (!isPhoneUri(uri)) {
            return number
        }
        return PhoneNumberUtils.formatNumber(number, countryIso()) ?: number
    }

    /**
     * How an address is shown when no contact name is known: its display name when it has one,
     * the formatted number for a phone number, otherwise user@host.
     */
    @JvmStatic
    fun getDisplayNumber(uri: URI?): String = when {
        uri == null -> ""
        uri.alias.isNotEmpty() -> uri.alias
        isPhoneUri(uri) -> formatNumber(uri)
        uri.host.isNotEmpty() && uri.getUsername(false).isNotEmpty() -> uri.getUsername(false) + "@" + uri.host
        else -> uri.getUsername(false)
    }

    /** Same as [getDisplayNumber]. */
    @JvmStatic
    fun getDisplayId(uri: URI?): String = getDisplayNumber(uri)

    /** Same as [getDisplayNumber]. */
    @JvmStatic
    fun toDisplayString(uri: URI?): String = getDisplayNumber(uri)

    /**
     * The name the address book gives the phone number or e-mail address of the URI (in NAB mode
     * the network address book's, else the phone's), or null when it has none or the app may not
     * read the contacts.
     */
    @JvmStatic
    fun getDisplayName(uri: URI?): String? {
        if (uri == null || !uri.isValid) {
            return null
        }
        if (getContactsDataSource() == ContactsDataSource.NAB) {
            return ContactCacheManager.getInstance()
                .findContactByAddress(if (isEmailUri(uri)) getEmailAddress(uri) else uri.getUsername(true))?.displayName
        }
        val context = COMLibApp.getContext()
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        val lookup: Uri = when {
            isPhoneUri(uri) -> Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(uri.getUsername(true)))
            isEmailUri(uri) -> Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI,
                Uri.encode(getEmailAddress(uri)))
            else -> return null
        }
        return try {
            context.contentResolver.query(lookup, arrayOf(ContactsContract.Contacts.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
        } catch (e: RuntimeException) {
            AppLog.warn(TAG, "getDisplayName", "Contacts lookup failed: $e")
            null
        }
    }

    /** Whether the address book has a name for the URI (see [getDisplayName]). */
    @JvmStatic
    fun hasDisplayName(uri: URI?): Boolean = !getDisplayName(uri).isNullOrEmpty()

    /** The device's country (ISO code, upper case) for formatting numbers. */
    private fun countryIso(): String {
        val telephony = COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val iso = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        return iso.uppercase(Locale.ROOT)
    }

    /**
     * Whether [uri] can be invited to the service: a person's valid address (not a group); with
     * [checkCapabilities], only when it is not known to have the service already.
     */
    @JvmStatic
    fun isInvitable(uri: URI?, checkCapabilities: Boolean): Boolean {
        if (!isValidUri(uri) || isGroupUri(uri)) {
            return false
        }
        if (!checkCapabilities) {
            return true
        }
        val capabilities = com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().getCapabilities(uri!!)
        return capabilities == null || !capabilities.isRegistered
    }

    /** Whether the capabilities of [uri] are known (cached). */
    @JvmStatic
    fun hasCapabilities(uri: URI?): Boolean =
        uri != null && com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().getCapabilities(uri) != null

    /** Whether [uri] is blocked or marked as junk (see [AccountBlockManager.isRestricted]). */
    @JvmStatic
    fun isRestricted(uri: URI?): Boolean = AccountBlockManager.isRestricted(uri)

    /** Whether [uri] is a service's (a short code) rather than a person's, which calls do not reach. */
    @JvmStatic
    fun isExternal(uri: URI?): Boolean = UriUtils.isServiceUri(uri)

    /**
     * The contact [data] shown on a chat screen has the new text [str]: the [view] shows it and
     * the [listener] is told. Nothing happens without a contact.
     */
    @JvmStatic
    fun handleUpdate(str: String, data: Contact?, view: android.widget.TextView?, listener: ChatUpdateListener?) {
        if (data == null) return
        view?.text = str
        listener?.onUpdate(str)
    }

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

    /** Whether the URI is one peer (a valid URI that is not a group chat's). */
    @JvmStatic
    fun isSinglePeer(uri: URI?): Boolean = isValidUri(uri) && !isGroupUri(uri)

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
        val address = getEmailAddress(uri).ifEmpty { uri?.getUsername(false) ?: "" }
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
    fun getCurrentContact(): Contact = getMyContact() ?: Contact(-1L, null)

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
