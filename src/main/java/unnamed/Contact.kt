package unnamed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.ContactsContract
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.NABContact

/**
 * A contact of the address book: its id and lookup key, its names (display name, sort key and
 * their alternative forms, phonetic name and the structured name parts), whether it is starred
 * (flagged as a favourite), its custom ringtone, organisations and job title, and its contact
 * points: the phone numbers ([numbers]) and e-mail addresses ([emails]).
 *
 * An id of -1 stands for no contact (see [Contact.NO_ID]).
 */
open class Contact @JvmOverloads constructor(
    /** The contact's id in the address book; -1 for none. */
    @JvmField val id: Long = NO_ID,
    /** The address book's lookup key, which stays the same when the id changes. */
    var lookupKey: String? = null,
) : Parcelable {

    /** The name as shown, for example "Anna Smith". */
    var displayName: String? = null

    /** The key the contact is sorted by in name order. */
    var sortKey: String? = null

    /** The name in its alternative order, for example "Smith, Anna". */
    var displayNameAlt: String? = null

    /** The key the contact is sorted by in the alternative name order. */
    var sortKeyAlt: String? = null

    /** Whether the contact is starred (a favourite). */
    var starred: Boolean = false

    /** How the name is pronounced. */
    var phoneticName: String? = null

    /** Where the display name comes from. */
    var displayNameSource: DisplayNameSource = DisplayNameSource.UNDEFINED

    /** The contact's own ringtone; null for the default one. */
    var customRingtone: Uri? = null

    /** The structured name parts. */
    var namePrefix: String? = null
    var givenName: String? = null
    var middleName: String? = null
    var familyName: String? = null
    var nameSuffix: String? = null

    /** The contact's job title. */
    var jobTitle: String? = null

    /** The contact's phone numbers, in the order they were added. */
    @JvmField
    val numbers: ArrayList<ContactNumber> = ArrayList()

    private val emailList: ArrayList<EmailAddressEntry> = ArrayList()

    private val organizationList: ArrayList<String> = ArrayList()

    /**
     * A contact read from the address book's data rows: the id and lookup key, the four name forms,
     * whether it is starred, the phonetic name, where the display name comes from and the custom
     * ringtone.
     */
    constructor(
        id: Long,
        lookupKey: String?,
        displayName: String?,
        sortKey: String?,
        displayNameAlt: String?,
        sortKeyAlt: String?,
        starred: Boolean,
        phoneticName: String?,
        displayNameSource: DisplayNameSource?,
        customRingtone: Uri?,
    ) : this(id, lookupKey) {
        this.displayName = displayName
        this.sortKey = sortKey
        this.displayNameAlt = displayNameAlt
        this.sortKeyAlt = sortKeyAlt
        this.starred = starred
        this.phoneticName = phoneticName
        this.displayNameSource = displayNameSource ?: DisplayNameSource.UNDEFINED
        this.customRingtone = customRingtone
    }

    /** Reads a contact written by [writeToParcel]. */
    protected constructor(source: Parcel) : this(source.readLong(), source.readString()) {
        displayName = source.readString()
        sortKey = source.readString()
        displayNameAlt = source.readString()
        sortKeyAlt = source.readString()
        starred = source.readInt() != 0
        phoneticName = source.readString()
        displayNameSource = DisplayNameSource.values()[source.readInt()]
        customRingtone = source.readString()?.let { Uri.parse(it) }
        namePrefix = source.readString()
        givenName = source.readString()
        middleName = source.readString()
        familyName = source.readString()
        nameSuffix = source.readString()
        jobTitle = source.readString()
        source.readStringList(organizationList)
        source.readTypedList(numbers, ContactNumber.CREATOR)
        source.readTypedList(emailList, EmailAddressEntry.CREATOR)
    }

    /** Same as [id]. */
    val contactId: Long
        get() = id

    /** Same as [starred]: a flagged contact is a favourite. */
    var isFlagged: Boolean
        get() = starred
        set(value) {
            starred = value
        }

    /** The phone numbers (the live list, same as [numbers]). */
    val phoneNumbers: List<ContactNumber>
        get() = numbers

    /** Same as [phoneNumbers]. */
    val phones: List<ContactNumber>
        get() = numbers

    /** The e-mail addresses, in the order they were added. */
    val emails: List<EmailAddressEntry>
        get() = emailList

    /** Every way to reach the contact: the phone numbers first, then the e-mail addresses. */
    val contactPoints: List<ContactPoint>
        get() = ArrayList<ContactPoint>(numbers.size + emailList.size).apply {
            addAll(numbers)
            addAll(emailList)
        }

    /** The contact's primary points: its phone numbers. */
    val primaryPoints: List<ContactPoint>
        get() = ArrayList<ContactPoint>(numbers)

    /** The contact's secondary points: its e-mail addresses. */
    val secondaryPoints: List<ContactPoint>
        get() = ArrayList<ContactPoint>(emailList)

    /** The organisations (companies) the contact belongs to; the first one is shown. */
    val organizations: List<String>
        get() = organizationList

    /** What identifies the contact outside this device: its lookup key, or its id without one. */
    val identifier: String
        get() = lookupKey ?: id.toString()

    /** How many e-mail addresses the contact has. */
    fun emailCount(): Int = emailList.size

    /** Adds a phone number, unless the contact has it already. */
    fun addPhoneNumber(number: ContactNumber) {
        if (!numbers.contains(number)) {
            numbers.add(number)
        }
    }

    /** Adds a phone number given with its type and custom label, labelled as the address book does. */
    fun addPhoneNumber(number: PhoneNumber) {
        val value = number.mNumber ?: return
        val context = COMLibApp.getContext()
        val label: CharSequence = if (context != null && number.mType >= 0) {
            ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, number.mType, number.mTypeLabel)
        } else {
            number.mTypeLabel ?: ""
        }
        addPhoneNumber(ContactNumber(value, value, number.mType, ValueMetadata(label)))
    }

    /** Adds an e-mail address, unless the contact has it already. */
    fun addEmail(email: EmailAddressEntry) {
        if (!emailList.contains(email)) {
            emailList.add(email)
        }
    }

    /** Makes [company] the contact's only organisation; null or empty clears them. */
    fun setCompany(company: String?) {
        organizationList.clear()
        if (!company.isNullOrEmpty()) {
            organizationList.add(company)
        }
    }

    /** Sets the four name forms: the display name, its sort key and their alternative forms. */
    fun setNames(displayName: String?, sortKey: String?, displayNameAlt: String?, sortKeyAlt: String?) {
        this.displayName = displayName
        this.sortKey = sortKey
        this.displayNameAlt = displayNameAlt
        this.sortKeyAlt = sortKeyAlt
    }

    /** This contact as the network address book stores it, under the same id. */
    fun toNabContact(): NABContact = ContactFactory.fill(NABContact(id.toInt()), this, identifier)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        other as Contact
        return id == other.id && lookupKey == other.lookupKey && displayName == other.displayName &&
            sortKey == other.sortKey && displayNameAlt == other.displayNameAlt && sortKeyAlt == other.sortKeyAlt &&
            starred == other.starred && phoneticName == other.phoneticName &&
            displayNameSource == other.displayNameSource && customRingtone == other.customRingtone &&
            namePrefix == other.namePrefix && givenName == other.givenName && middleName == other.middleName &&
            familyName == other.familyName && nameSuffix == other.nameSuffix && jobTitle == other.jobTitle &&
            organizationList == other.organizationList && numbers == other.numbers && emailList == other.emailList
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (lookupKey?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + starred.hashCode()
        result = 31 * result + numbers.hashCode()
        return 31 * result + emailList.hashCode()
    }

    override fun toString(): String =
        "${javaClass.simpleName}(id=$id, lookupKey=$lookupKey, displayName=$displayName, starred=$starred, " +
            "numbers=${numbers.size}, emails=${emailList.size})"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(lookupKey)
        dest.writeString(displayName)
        dest.writeString(sortKey)
        dest.writeString(displayNameAlt)
        dest.writeString(sortKeyAlt)
        dest.writeInt(if (starred) 1 else 0)
        dest.writeString(phoneticName)
        dest.writeInt(displayNameSource.ordinal)
        dest.writeString(customRingtone?.toString())
        dest.writeString(namePrefix)
        dest.writeString(givenName)
        dest.writeString(middleName)
        dest.writeString(familyName)
        dest.writeString(nameSuffix)
        dest.writeString(jobTitle)
        dest.writeStringList(organizationList)
        dest.writeTypedList(numbers)
        dest.writeTypedList(emailList)
    }

    /**
     * Where a contact's display name comes from, as the address book tells it
     * (`ContactsContract.DisplayNameSources`).
     */
    enum class DisplayNameSource(val value: Int) {
        UNDEFINED(ContactsContract.DisplayNameSources.UNDEFINED),
        EMAIL(ContactsContract.DisplayNameSources.EMAIL),
        PHONE(ContactsContract.DisplayNameSources.PHONE),
        ORGANIZATION(ContactsContract.DisplayNameSources.ORGANIZATION),
        NICKNAME(ContactsContract.DisplayNameSources.NICKNAME),
        STRUCTURED_PHONETIC_NAME(ContactsContract.DisplayNameSources.STRUCTURED_PHONETIC_NAME),
        STRUCTURED_NAME(ContactsContract.DisplayNameSources.STRUCTURED_NAME);

        companion object {
            /** The source with the address book's value; [UNDEFINED] for an unknown one. */
            @JvmStatic
            fun fromValue(value: Int): DisplayNameSource = values().firstOrNull { it.value == value } ?: UNDEFINED
        }
    }

    companion object {
        /** The id of no contact. */
        const val NO_ID = -1L

        @JvmField
        val CREATOR: Parcelable.Creator<Contact> = object : Parcelable.Creator<Contact> {
            override fun createFromParcel(source: Parcel): Contact = Contact(source)

            override fun newArray(size: Int): Array<Contact?> = arrayOfNulls(size)
        }
    }
}
