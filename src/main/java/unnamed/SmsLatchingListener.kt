package unnamed

import com.dortatra.wcl.URI

/** Told of the SMS latching of the peers ([SmsLatchingController]). */
interface SmsLatchingListener {
    /** The chat with [uri] is now latched to SMS ([latched]) or no longer. */
    fun onSmsLatchingChanged(uri: URI, latched: Boolean)

    /** The user is to be asked whether the chat with [uri] is latched to SMS. */
    fun onSmsLatchingPermissionRequired(uri: URI)
}
