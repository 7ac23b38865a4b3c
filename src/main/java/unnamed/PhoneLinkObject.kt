package unnamed

/** A phone number found in a message: the [number] as the contacts know numbers. */
class PhoneLinkObject @JvmOverloads constructor(@JvmField val number: ContactNumber, text: String = number.rawNumber, start: Int = 0) :
    LinkObject(TYPE_PHONE, text, start)
