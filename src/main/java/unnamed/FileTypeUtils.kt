package unnamed

import com.dortatra.wcl.MediaType

/**
 * Helpers over the media types of file transfers.
 */
object FileTypeUtils {

    /** Whether [type] is the media type of an MMS message. */
    @JvmStatic
    fun isMms(type: MediaType?): Boolean = type?.toString(1).equals("application/vnd.wap.mms-message", ignoreCase = true)
}
