package unnamed

import android.content.Context
import android.content.res.Configuration
import android.telephony.PhoneNumberUtils

/**
 * Normalises the texts the user types before they are stored or compared: user texts are trimmed
 * with runs of white space folded to one space, phone numbers lose their formatting characters.
 */
object StringNormalizer {

    /** [normalizeString] mode for free text. */
    const val MODE_TEXT = 0

    /** [normalizeString] mode for phone numbers. */
    const val MODE_PHONE_NUMBER = 1

    private val WHITESPACE = Regex("\\s+")

    /** [text] trimmed, with each run of white space folded to one space; null for null. */
    @JvmStatic
    fun normalize(text: CharSequence?): String? = text?.toString()?.trim()?.replace(WHITESPACE, " ")

    /**
     * [text] normalised for [mode]: [MODE_PHONE_NUMBER] keeps the dialable characters only, any
     * other mode works as [normalize]. Null gives "".
     */
    @JvmStatic
    fun normalizeString(mode: Int, text: CharSequence?): String {
        if (text == null) {
            return ""
        }
        return if (mode == MODE_PHONE_NUMBER) {
            PhoneNumberUtils.normalizeNumber(text.toString())
        } else {
            normalize(text) ?: ""
        }
    }

    /** Whether [context]'s screen is in portrait orientation. */
    @JvmStatic
    fun isPortrait(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT
}
