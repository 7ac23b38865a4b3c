package unnamed

import com.dortatra.wcl.URI

/** Told when a recipient changed (its contact) or its state changed. */
interface RecipientChangeListener {

    /** The recipient [uri] changed. */
    fun onRecipientChanged(uri: URI) {}

    /** The state of the recipient [uri] changed. */
    fun onRecipientStateChanged(uri: URI, changed: Boolean) {}
}
