package unnamed

import com.ixvano.android.msg.R

/** Opens the chat with the number typed in the dialer ([kind] 0). */
class StartChatRunnable(private val kind: Int, private val fragment: CallsDialerFragment, private val number: String) :
    Runnable {

    override fun run() {
        val uri = ContactUtils.toUri(number, false, false)
        if (uri == null) {
            ToastHelper.show(R.string.contacts_invalid_phone_number_action_cannot_be_started)
            return
        }
        fragment.startChatAction(uri)
    }
}
