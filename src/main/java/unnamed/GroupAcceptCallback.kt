package unnamed

import android.content.Intent
import com.dortatra.wcl.COMLibApp

/**
 * A file transfer of a group chat needs a confirmation before it is accepted (the sender is not
 * whitelisted, or the file is large off Wi-Fi): once the group is loaded, its chat opens with the
 * dialogs to show.
 */
class GroupAcceptCallback(
    @JvmField val fileTransferId: Int,
    @JvmField val isWhitelisted: Boolean,
    @JvmField val showSizeWarning: Boolean
) : ValueConsumer {

    override fun accept(group: CallGroup?) {
        if (group == null) {
            AppLog.error("GroupAcceptCallback", "accept", "Group chat not found. ftId=$fileTransferId")
            return
        }
        val context = COMLibApp.getContext() ?: return
        val chatIntent = IntentCreator.createGroupChatIntent(context, group)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_FILE_TRANSFER_ID", fileTransferId)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_WHITELIST_DIALOG", !isWhitelisted)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_WARNING_SIZE_DIALOG", showSizeWarning)
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chatIntent)
    }
}
