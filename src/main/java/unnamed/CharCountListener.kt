package unnamed

import com.ixvano.android.msg.R

/**
 * Keeps the feedback screen's length of the typed message and its counter ("n of 500") in step
 * with the text, and the send action enabled only while there is text.
 */
class CharCountListener(private val fragment: SendFeedbackFragment) : LimitTextWatcher.Listener {

    override fun onLimitReached(limit: Int) {}

    override fun onNameTyped(name: String) {
        fragment.actualLength = name.length
        fragment.charCounter.text = fragment.getString(R.string.send_feedback_char_counter, name.length, 500)
        fragment.updateSendButtonState()
    }
}
