package com.ixvano.android.msg.chats.mute.objects

/**
 * The mute to apply to a conversation: the same thing as [MuteValue], under the name the mute
 * callbacks give it.
 */
typealias MuteTarget = MuteValue
