package unnamed

import com.dortatra.wcl.URI

/**
 * The phone number ([uri]) a contact ([contactId]) is called on by default.
 */
class VoiceCallNumberEntry(val contactId: Long, val uri: URI) {
    override fun toString(): String = "VoiceCallNumberEntry [contactId=$contactId, uri=$uri]"
}
