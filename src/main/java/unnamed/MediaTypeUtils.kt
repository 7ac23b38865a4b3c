package unnamed

import com.dortatra.wcl.MediaType

/** Media types of text messages. */
object MediaTypeUtils {
    /** The type of a plain text message. */
    @JvmField
    val DEFAULT_TYPE = MediaType("text/plain")

    /** Whether text of [mimeType] can go as SMS: plain text only (no type means plain text). */
    @JvmStatic
    fun supportsSms(mimeType: MediaType?): Boolean =
        mimeType == null || mimeType.toString(1).equals(DEFAULT_TYPE.toString(1), ignoreCase = true)
}
