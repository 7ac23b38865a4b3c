package unnamed

import com.ixvano.android.msg.calls.VoiceCallActionManager

/**
 * Removes the stored default voice call number of the contact [contactId] and tells the contact's
 * listeners. Runs on [VoiceCallActionManager.taskStrand].
 */
class VoiceCallNumberClearRunnable(val contactId: Long) : Runnable {
    override fun run() {
        VoiceCallActionManager.removePersistedNumber(contactId)
        VoiceCallActionManager.forceUpdate(contactId)
    }
}
