package unnamed

/** A contact list row that is the user's own profile when [isMyProfile]. */
open class MyProfileItem(contactId: Long, phoneNumber: String?, @JvmField val isMyProfile: Boolean) :
    ContactRecord(contactId, phoneNumber)
