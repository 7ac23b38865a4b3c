package unnamed

import android.content.Intent
import com.ixvano.android.msg.chatbots.picker.ChatbotPickerActivity
import com.ixvano.android.msg.utils.ScreenUtils

/** Opens the chatbot picker from the contact list once its fragment is resumed (the launch failed before). */
class ChatbotPickerFallbackTask(private val receiver: GenericContactListActionReceiver) : Runnable {
    override fun run() {
        val fragment = receiver.chatFragment ?: return
        val intent = Intent(fragment.requireActivity(), ChatbotPickerActivity::class.java)
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ScreenUtils.isLargeScreen())
        fragment.startActivity(intent)
    }
}
