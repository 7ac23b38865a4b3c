package unnamed

import android.content.Context
import android.widget.Toast
import com.ixvano.android.msg.R

/** Told whether a quick reply (by SMS when [sms]) went out; the user is told when it did not. */
class QuickReplySendCallback(private val context: Context, private val sms: Boolean) {

    fun onSendResult(sent: Boolean) {
        AppLog.debug("ChatNotificationUtils", "handleSingleChatMessage", "Quick reply sent=$sent sms=$sms")
        if (!sent) {
            Toast.makeText(context, R.string.action_cant_be_started, Toast.LENGTH_SHORT).show()
        }
    }
}
