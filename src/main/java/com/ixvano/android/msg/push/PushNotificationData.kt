package com.ixvano.android.msg.push

import unnamed.ChatTarget
import unnamed.PushGroupInfo

/**
 * What a received push notification carries: the id it is acknowledged with ([ackId]), the
 * version of the push ([version]) and when it was sent ([timestamp]).
 */
sealed class PushNotificationData(@JvmField val ackId: String, @JvmField val version: String, @JvmField val timestamp: Long) {

    /** An invite to the group chat [groupInfo] from [contact], named [displayName]. */
    class GroupChatInvite(
        ackId: String,
        version: String,
        timestamp: Long,
        @JvmField val groupInfo: PushGroupInfo?,
        @JvmField val contact: ChatTarget,
        @JvmField val displayName: String
    ) : PushNotificationData(ackId, version, timestamp)
}
