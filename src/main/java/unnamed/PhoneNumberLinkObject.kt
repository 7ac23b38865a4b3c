package unnamed

/** A phone number found in a message text, as typed there ([number]). */
class PhoneNumberLinkObject @JvmOverloads constructor(@JvmField val number: String, start: Int = 0) :
    LinkObject(TYPE_PHONE, number, start)
