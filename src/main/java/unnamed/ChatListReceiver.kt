/*
 * On each valid broadcast, logs the intent, then reloads one conversation through ChatListManager
 * if the intent carries a conversation id extra, or else reloads the whole chat list.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvano.android.msg.SafeBroadcastReceiver
import com.ixvano.android.msg.chats.chatlist.ChatListManager

/**
 * Reloads the chat list, or a single conversation when the intent names one
 */
class ChatListReceiver : SafeBroadcastReceiver()
{
    override fun onValidIntentReceived(context: Context?, intent: Intent)
    {
        AppLog.info("ChatListManager", "registerReceiver.onValidIntentReceived", IntentDescriber.describe(intent))

        if (intent.hasExtra("com.ixvano.android.msg.intent.extra.CONVERSATION_ID"))
        {
            val conversationId = intent.getStringExtra("com.ixvano.android.msg.intent.extra.CONVERSATION_ID")
            // If the extra is present but null or empty, nothing is reloaded, not even the full
            // list.
            if (!TextUtils.isEmpty(conversationId))
            {
                ChatListManager.getInstance().reloadConversation(conversationId)
            }
        } else
        {
            ChatListManager.getInstance().reload()
        }
    }
}
