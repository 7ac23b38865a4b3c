package unnamed

import com.dortatra.wcl.Location
import com.dortatra.wcl.URI

/**
 * Listener of the state of a group conversation shown on a chat screen: the group's info, photo
 * and participants, who is typing, the chat messages added and updated, the location shares and
 * the conference of the group. Every callback does nothing unless overridden.
 */
interface ConversationStateListener {

    /** The conversation model changed; [view] is the screen showing it. */
    fun onConversationUpdated(snapshot: ConversationSnapshot, view: ConversationView) {}

    /** The photo of the group chat [gcUri] changed. */
    fun onGroupPhotoUpdated(gcUri: URI) {}

    /** The info (subject, state, participants) of the group chat changed. */
    fun onGroupChatInfoUpdated(info: CallGroup) {}

    /** A participant of the group chat changed its alias. */
    fun onUpdateGroupChatParticipantAlias(participant: CallGroupMember) {}

    /** The typing state of the participant [uri] changed. */
    fun onParticipantChanged(uri: URI, isTyping: Boolean) {}

    /** The participant [uri] started typing. */
    fun showIsTyping(uri: URI) {}

    /** The participant [uri] stopped typing. */
    fun hideIsTyping(uri: URI) {}

    /** A chat message was added to the conversation. */
    fun onAddChatMessage(event: ChatMessageEvent) {}

    /** A chat message of the conversation was updated (state, content). */
    fun onUpdateChatMessage(event: ChatMessageEvent) {}

    /** The state of a location share of the conversation changed. */
    fun onFileTransferStateChanged(location: Location) {}
}
