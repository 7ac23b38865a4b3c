package unnamed

/** Checks of the phone number typed on the login screen. */
object PhoneNumberValidator {

    /** Whether [msisdn] is a phone number: digits, optionally formatted ([ContactUtils.isPhoneNumber]). */
    @JvmStatic
    fun isValidNumber(msisdn: String?): Boolean = !msisdn.isNullOrEmpty() && ContactUtils.isPhoneNumber(msisdn)
}
