package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View

/**
 * The start button of a chatbot's input form ([action] 1): tells the chat (the form's parent, for
 * request 81) that the user asked to start the conversation.
 */
class StartActionClickListener(@JvmField val form: ChatbotChatInputFormFragment, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (action != 1) {
            return
        }
        val target = form.parentFragment ?: return
        target.onActivityResult(
            81, Activity.RESULT_OK,
            Intent("com.ixvano.android.msg.intent.action.ACTION_CHATBOT_CHAT_INPUT_SUBSCRIBE")
        )
    }
}
