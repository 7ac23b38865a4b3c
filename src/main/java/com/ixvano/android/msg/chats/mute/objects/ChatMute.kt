package com.ixvano.android.msg.chats.mute.objects

import com.dortatra.wcl.URI

/**
 * The notification mute of one chat: the peer or group chat it applies to, its mute value and
 * whether the chat is a group chat (read by the analytics counts of muted single and group chats).
 */
class ChatMute(
    @JvmField val uri: URI,
    @JvmField val value: MuteValue,
    @JvmField val isGroupChat: Boolean,
) {
    /** Whether this mute still silences the chat at [now] (epoch millis). */
    fun isActive(now: Long): Boolean = when (value.type) {
        MuteOptions.INDEFINITELY -> true
        MuteOptions.UNTIL_DATE -> value.expirationTime > now
        else -> false
    }

    override fun toString(): String = "ChatMute(uri=$uri, value=$value, isGroupChat=$isGroupChat)"
}
