package unnamed

import com.dortatra.wcl.URI

/**
 * The sending side of a group chat screen: sends to the group conversation with [contactUri]
 * through the group chat API, and follows the group's messages, as its [GroupChatController] does.
 */
class GroupChatComposer(contactUri: URI, view: ConversationView?) : GroupChatController(view, contactUri) {

    override fun getType(): Int = GroupChatSession.TYPE_GROUP
}
