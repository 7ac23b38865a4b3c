package com.ixvano.android.msg.notifications

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import unnamed.ChatDisplayPolicy
import unnamed.ChatSendListener
import unnamed.AppLog

/**
 * Shows the notifications of received chat messages, as [ChatDisplayPolicy.verify] decides (not at all
 * for a seen message, silently when its chat is on screen or muted).
 */
object MessageNotifications {

    private const val TAG = "MessageNotifications"

    /** Shows the notification of [message] of a one-to-one chat, stored as [entry]. */
    @JvmStatic
    fun notifyChatMessage(message: ChatMessage, entry: HistoryEntry) {
        AppLog.debug(TAG, "notifyChatMessage", "id=${message.id} entry=${entry.historyId}")
        ChatDisplayPolicy.verify(message).addCallback(ChatSendListener(message, null))
    }

    /** Shows the notification of [message] of a group chat (titled with the group), stored as [entry]. */
    @JvmStatic
    fun notifyGroupChatMessage(message: GroupChatMessage, entry: HistoryEntry) {
        AppLog.debug(TAG, "notifyGroupChatMessage", "id=${message.id} entry=${entry.historyId}")
        ChatDisplayPolicy.verify(message).addCallback(ChatSendListener(message, null))
    }
}
