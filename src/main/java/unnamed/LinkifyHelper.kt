package unnamed

import android.text.SpannableString
import android.text.util.Linkify

/**
 * Makes the web addresses, phone numbers and e-mail addresses of a text into links.
 */
object LinkifyHelper {

    @JvmStatic
    fun linkify(text: CharSequence?): CharSequence {
        val spannable = SpannableString(text ?: "")
        Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES)
        return spannable
    }
}
