package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after a contact's call settings changed, selected by [action]: 2 shows the contact
 * profile's actions again ([uri] is the address whose default number or capabilities changed).
 */
class VoiceCallUriRunnable(private val action: Int, private val target: Any, private val uri: URI?) : Runnable {

    override fun run() {
        when (action) {
            2 -> (target as ContactProfileFragment).bindContact()
            else -> AppLog.warning("VoiceCallUriRunnable", "run", "Unknown action $action for $target ($uri)")
        }
    }
}
