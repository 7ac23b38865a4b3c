package unnamed

import com.ixvano.android.msg.R

/**
 * Ends an export of the conversation history of [fragment] that failed ([action] 0): the
 * compressing dialog closes and the user is told.
 */
class SaveFailedRunnable(private val fragment: ChatDetailsBaseFragment, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                DialogManager.dismissDialogs(fragment, "com.ixvano.android.msg.CHAT_DETAILS_COMPRESSING_DATA")
                ActivityUtils.showToast(R.string.action_cant_be_started, 0, fragment.activity)
            }
            else -> AppLog.warning("SaveFailedRunnable", "run", "Unknown action $action")
        }
    }
}
