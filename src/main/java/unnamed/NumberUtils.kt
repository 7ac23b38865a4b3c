package unnamed

import android.content.Intent
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/** Phone number checks for the dialer and settings: normalizing, validating, and adding contacts. */
object NumberUtils {
    /** Whether an installed app can take a new contact (the dialer's add-contact button). */
    @JvmStatic
    fun canAddContact(): Boolean {
        val context = COMLibApp.getContext()
        val intent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
        return intent.resolveActivity(context.packageManager) != null
    }

    /** The number without separators and letters turned into their keypad digits. */
    @JvmStatic
    fun normalize(number: String?): String =
        if (number.isNullOrEmpty()) "" else PhoneNumberUtils.normalizeNumber(number) ?: ""

    /**
     * Whether the text can be dialled: a phone number or a network code, digits with '*', '#' and
     * '+' (separators allowed), as the settings' code rows dial them (e.g. "**21*912345678#").
     */
    @JvmStatic
    fun isValid(number: String?): Boolean =
        !number.isNullOrBlank() && Regex("[0-9*#+]*[0-9][0-9*#+]*").matches(number.replace(Regex("[\\s\\-.()/]"), ""))

    /** Whether the URI's user part is a phone number (a tel URI or a number at a SIP host). */
    @JvmStatic
    fun isPhoneNumber(uri: URI?): Boolean = uri != null && ContactUtils.isPhoneNumber(uri.username)
}
