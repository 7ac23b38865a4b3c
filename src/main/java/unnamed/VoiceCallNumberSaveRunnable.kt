package unnamed

import com.ixvano.android.msg.calls.VoiceCallActionManager

/**
 * Stores the default voice call number of the contact [contactId], as held in
 * [VoiceCallActionManager.numbersByContact]. Runs on [VoiceCallActionManager.taskStrand].
 */
class VoiceCallNumberSaveRunnable(val contactId: Long) : Runnable {
    override fun run() {
        val entry = VoiceCallActionManager.numbersByContact[contactId] ?: return
        VoiceCallActionManager.persistNumber(entry)
    }
}
