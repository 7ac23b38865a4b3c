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

    /**
     * A chatbot rich card ([message], of the MIME type [contentType]) sent by [peer] as message
     * [messageId]; in a group chat it carries the conversation ([conversationInfo]) and who sent it
     * ([sender]).
     */
    class RichCard(
        ackId: String,
        version: String,
        timestamp: Long,
        @JvmField val peer: ChatTarget,
        @JvmField val messageId: String,
        @JvmField val conversationInfo: ConversationInfo?,
        @JvmField val contentType: ContentType,
        @JvmField val message: Message,
        @JvmField val sender: Sender?
    ) : PushNotificationData(ackId, version, timestamp) {

        /** The group conversation of a card: its id and its title. */
        class ConversationInfo(@JvmField val conversationId: String, @JvmField val title: String)

        /** The MIME type of a card's content, as text ([description]). */
        class ContentType(@JvmField val description: String)

        /** The text of a card (the rich card JSON, or plain text). */
        class Message(@JvmField val text: String)

        /** Who sent a card into a group chat, by the text of their address ([uri]). */
        class Sender(@JvmField val uri: String?)
    }
}
