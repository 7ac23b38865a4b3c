package com.ixvano.android.msg.notifications

import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.mute.objects.MuteTarget

/** Applies a mute chosen from a notification to a conversation. */
object MuteNotifications {

    /** Mutes the conversation with [uri] as [target] says (see [NotificationActions.mute]). */
    @JvmStatic
    fun applyMute(uri: URI, target: MuteTarget?) {
        NotificationActions.mute(uri, target)
    }
}
