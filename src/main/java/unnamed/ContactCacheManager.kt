package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The process-wide cache of the address book that the contact managers read: every contact by
 * id, by lookup key and by each of its phone numbers, loaded on a background thread by [reload]
 * from the phone's ContactsContract, or in NAB mode from the network address book. Each load raises [version] and tells the registered
 * [ContactsChangeListener]s which contact ids were added, removed or changed.
 */
class ContactCacheManager private constructor() {

    /** A contact manager that reads its contacts from this cache. */
    interface ContactManagerListener

    /** Same as [ContactManagerListener] (the name the Android address book manager uses). */
    interface ContactManagerApi : ContactManagerListener

    private val lock = Any()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ContactCacheManager").apply { isDaemon = true }
    }

    @Volatile
    private var byId: HashMap<Long, Contact> = HashMap()

    @Volatile
    private var byNumber: HashMap<ContactNumber, Contact> = HashMap()

    @Volatile
    private var loading = false

    @Volatile
    private var released = false

    /** The observers told after each load. */
    val contactObservers: CopyOnWriteArrayList<ContactsChangeListener> = CopyOnWriteArrayList()

    /** Same as [contactObservers]. */
    val observers: CopyOnWriteArrayList<ContactsChangeListener>
        get() = contactObservers

    /** Raised by one after each load. */
    @Volatile
    var version: Int = 0
        private set

    /** Whether the address book was loaded at least once. */
    @Volatile
    var isReady: Boolean = false
        private set

    /** Whether the address book can be read (the contacts permission is granted). */
    val enabled: Boolean
        get() {
            val context = COMLibApp.getContext() ?: return false
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
        }

    /** Every contact by its id (the cache's own map: do not change it). */
    val contactsById: HashMap<Long, Contact>
        get() = byId

    /** Same as [contactsById]. */
    val contactMap: HashMap<Long, Contact>
        get() = byId

    /** Every contact under each of its phone numbers (the cache's own map: do not change it). */
    val contactsByKey: HashMap<ContactNumber, Contact>
        get() = byNumber

    /** Every contact by its identifier (lookup key, else id), as a new map. */
    fun getContactsMap(): HashMap<String, Contact> {
        val map = HashMap<String, Contact>()
        for (contact in byId.values) {
            map[contact.identifier] = contact
        }
        return map
    }

    /** Whether a load is running now. */
    fun isLoading(): Boolean = loading

    /** The contact with the id, or null. */
    fun getContactById(contactId: Long): Contact? = byId[contactId]

    /** The contacts that have the phone number (compared the way the phone compares numbers). */
    fun getContactsForNumber(number: String): LinkedHashSet<Contact> {
        val result = LinkedHashSet<Contact>()
        for ((key, contact) in byNumber) {
            if (ContactUtils.numbersEqual(key.number, number) || ContactUtils.numbersEqual(key.rawNumber, number)) {
                result.add(contact)
            }
        }
        return result
    }

    /** The first contact with the phone number or e-mail address, or null. */
    fun findContactByAddress(address: String): Contact? {
        getContactsForNumber(address).firstOrNull()?.let { return it }
        return byId.values.firstOrNull { contact -> contact.emails.any { it.address.equals(address, ignoreCase = true) } }
    }

    /** The contacts whose display name (either order) is the name, ignoring case. */
    fun getContactsByName(name: String): LinkedHashSet<Contact> {
        val result = LinkedHashSet<Contact>()
        for (contact in byId.values) {
            if (name.equals(contact.displayName, ignoreCase = true) || name.equals(contact.displayNameAlt, ignoreCase = true)) {
                result.add(contact)
            }
        }
        return result
    }

    /** The first contact with the name (see [getContactsByName]), or null. */
    fun findContactByName(name: String): Contact? = getContactsByName(name).firstOrNull()

    /** Adds the observer (once). */
    fun addObserver(observer: ContactsChangeListener) {
        contactObservers.addIfAbsent(observer)
    }

    /** Same as [addObserver]. */
    fun registerObserver(observer: ContactsChangeListener) = addObserver(observer)

    /** Adds the observer when register is true, removes it otherwise. */
    fun updateObserver(observer: ContactsChangeListener, register: Boolean) {
        if (register) {
            addObserver(observer)
        } else {
            contactObservers.remove(observer)
        }
    }

    /** Same as [updateObserver]. */
    fun setObserver(observer: ContactsChangeListener, register: Boolean) = updateObserver(observer, register)

    /**
     * Adds [callback], told once, after the next load (then removed). With [notifyIfReady] and the
     * address book already loaded it is told at once instead, with every contact as changed.
     */
    fun addCallback(callback: ContactsChangeListener, notifyIfReady: Boolean) {
        if (notifyIfReady && isReady && !loading) {
            callback.onContactsChanged(emptySet(), emptySet(), HashSet(byId.keys))
            return
        }
        oneShotCallbacks.addIfAbsent(callback)
    }

    /** The callbacks of [addCallback] that wait for the next load. */
    private val oneShotCallbacks: CopyOnWriteArrayList<ContactsChangeListener> = CopyOnWriteArrayList()

    /** Loads the address book again in the background, then tells the observers what changed. */
    fun reload() {
        if (released) {
            return
        }
        loading = true
        executor.execute { load() }
    }

    private fun load() {
        try {
            val nab = ContactUtils.getContactsDataSource() == ContactsDataSource.NAB
            if (!nab && !enabled) {
                AppLog.warn(TAG, "load", "no permission to read the contacts")
                return
            }
            val contacts = if (nab) readNabContacts() else readContacts()
            val numbers = HashMap<ContactNumber, Contact>()
            for (contact in contacts.values) {
                for (number in contact.phoneNumbers) {
                    numbers[number] = contact
                }
            }
            val old = byId
            val added = HashSet(contacts.keys - old.keys)
            val removed = HashSet(old.keys - contacts.keys)
            val changed = HashSet(contacts.keys.filter { id -> old[id] != null && old[id] != contacts[id] })
            synchronized(lock) {
                byId = contacts
                byNumber = numbers
                version++
                isReady = true
            }
            AppLog.info(TAG, "load", "contacts=${contacts.size} version=$version")
            if (added.isNotEmpty() || removed.isNotEmpty() || changed.isNotEmpty()) {
                for (observer in contactObservers) {
                    observer.onContactsChanged(added, removed, changed)
                }
            }
            for (callback in oneShotCallbacks) {
                oneShotCallbacks.remove(callback)
                callback.onContactsChanged(added, removed, changed)
            }
        } catch (e: RuntimeException) {
            AppLog.error(TAG, "load", "could not read the contacts: $e")
        } finally {
            loading = false
        }
    }

    private fun readContacts(): HashMap<Long, Contact> {
        val resolver = COMLibApp.getContext().contentResolver
        val contacts = HashMap<Long, Contact>()
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.STARRED
            ),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val contact = Contact(cursor.getLong(0), cursor.getString(1))
                contact.displayName = cursor.getString(2)
                contact.displayNameAlt = cursor.getString(3)
                contact.starred = cursor.getInt(4) != 0
                contacts[contact.id] = contact
            }
        }
        resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
            ),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val contact = contacts[cursor.getLong(0)] ?: continue
                val raw = cursor.getString(1) ?: continue
                val normalized = cursor.getString(2) ?: raw
                val type = cursor.getInt(3)
                val label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                    COMLibApp.getContext().resources, type, cursor.getString(4)
                )
                contact.addPhoneNumber(ContactNumber(normalized, raw, type, ValueMetadata(label)))
            }
        }
        resolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL
            ),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val contact = contacts[cursor.getLong(0)] ?: continue
                val address = cursor.getString(1) ?: continue
                contact.addEmail(EmailAddressEntry(address, cursor.getInt(2), cursor.getString(3), address))
            }
        }
        return contacts
    }

    /** The contacts of the network address book (the source in NAB mode), by their ids there. */
    private fun readNabContacts(): HashMap<Long, Contact> {
        val contacts = HashMap<Long, Contact>()
        val mobile = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
        val label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(COMLibApp.getContext().resources, mobile, null)
        for (nabContact in COMLibApp.comLibInstance().apis().nab().contactList) {
            val contact = Contact(nabContact.id.toLong(), nabContact.identifier)
            contact.displayName = nabContact.displayName
            contact.starred = nabContact.isFavorite
            nabContact.phoneNumbers.forEach { contact.addPhoneNumber(ContactNumber(it, it, mobile, ValueMetadata(label))) }
            nabContact.emailAddresses.forEach { contact.addEmail(EmailAddressEntry(it, ContactsContract.CommonDataKinds.Email.TYPE_OTHER, null, it)) }
            contacts[contact.id] = contact
        }
        return contacts
    }

    private fun release() {
        released = true
        executor.shutdownNow()
        contactObservers.clear()
    }

    companion object {
        private const val TAG = "ContactCacheManager"

        @Volatile
        private var instance: ContactCacheManager? = null

        /** The cache, made (empty, not loaded) on first use. */
        @JvmStatic
        fun getInstance(): ContactCacheManager =
            instance ?: synchronized(this) { instance ?: ContactCacheManager().also { instance = it } }

        /** Drops the cache (its contacts and observers); the next [getInstance] makes a new one. */
        @JvmStatic
        fun invalidateInstance() {
            synchronized(this) {
                instance?.release()
                instance = null
            }
        }

        /** Same as [invalidateInstance]. */
        @JvmStatic
        fun reset() = invalidateInstance()
    }
}
