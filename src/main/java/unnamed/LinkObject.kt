package unnamed

import java.io.Serializable

/**
 * A link found in the text of a message: its [type] (one bit: 2 web address, 4 e-mail address,
 * 8 phone number, 32 date and time), the [text] it covers and where it is in the message
 * ([start], [end]).
 */
open class LinkObject(
    @JvmField val type: Int,
    @JvmField val text: String,
    @JvmField val start: Int = 0,
    @JvmField val end: Int = start + text.length,
) : Serializable {

    /** The text the link covers; the same as [text]. */
    val data: String
        get() = text

    val url: String
        get() = text
    override fun toString(): String = "${javaClass.simpleName}{type=$type, text=$text, [$start, $end)}"

    companion object {
        const val TYPE_URL = 2
        const val TYPE_EMAIL = 4
        const val TYPE_PHONE = 8
        const val TYPE_DATE = 32
    }
}
