package unnamed

import com.dortatra.wcl.URI

/**
 * Formats the name of a participant (of a group chat, a call, a shared location) for display: the
 * name of its contact when it has one, otherwise its address (the phone number or the e-mail
 * address), in the text style of the [LocationParams] when one is set.
 */
class LocationFormatter {

    /** What to format: the participant's address and contact, and the text style. */
    class LocationParams {
        /** The participant's address. */
        @JvmField
        var uri: URI? = null

        /** The participant's contact, or null to look it up by [uri]. */
        @JvmField
        var contact: Contact? = null

        /** The text style of the name, or null for plain text. */
        @JvmField
        var style: TextStyles.Style? = null

        /** Sets [style]. */
        fun setTextStyle(style: TextStyles.Style?) {
            this.style = style
        }

        /** Same as [setTextStyle]. */
        @JvmName("setStyleValue")
        fun setStyle(style: TextStyles.Style?) {
            this.style = style
        }
    }

    /** The participant's name as [params] asks for it. */
    fun format(params: LocationParams): CharSequence {
        val contact = params.contact ?: ContactUtils.findContactByUri(params.uri)
        val name = contact?.displayName?.takeIf { it.isNotBlank() } ?: UriUtils.getAddress(params.uri)
        val style = params.style ?: return name
        return TextStyles.applyStyle(name, style)
    }
}
