package unnamed

/**
 * A row of a vCard file's contact list: the contact's name, phone number, e-mail and photo.
 */
class VCardContactItem(
    @JvmField val name: String?,
    @JvmField val phone: String?,
    @JvmField val email: String?,
    @JvmField val photo: ByteArray?,
)
