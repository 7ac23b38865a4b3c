package com.ixvano.android.msg.notifications

import android.content.Context
import android.os.Build
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId

/** The sounds of the conversations' notifications, which their channels carry. */
object NotificationSounds {

    /**
     * The conversations [peers] lose their own notification sound: their channels are deleted, so
     * they are made again with the default sound.
     */
    @JvmStatic
    fun removeRingtones(peers: Collection<String>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = NotificationChannels.getNotificationManager(COMLibApp.getContext()) ?: return
        peers.forEach { manager.deleteNotificationChannel(it) }
    }

    /**
     * The channel the notifications of [conversationId] (a group chat when [isGroupChat]) are
     * posted on: the conversation's own channel when it has a tone of its own, else the messages'.
     */
    @JvmStatic
    fun getChannelId(context: Context, conversationId: ConversationId, isGroupChat: Boolean): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            NotificationChannels.getNotificationManager(context)?.getNotificationChannel(conversationId.id) != null
        ) {
            return conversationId.id
        }
        return NotificationChannels.getChannelId(context, NotificationChannels.MESSAGES)
    }
}
