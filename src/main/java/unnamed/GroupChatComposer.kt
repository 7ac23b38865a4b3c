package unnamed

import com.dortatra.wcl.URI

/**
 * The sending side of a group chat screen: sends to the group conversation with [contactUri]. The
 * group's events reach the screen through its own listeners, so the composer subscribes to none.
 */
class GroupChatComposer(contactUri: URI, view: ConversationView?) : ConversationController(view, contactUri) {

    override fun getType(): Int = GroupChatSession.TYPE_GROUP

    override fun subscribeToEvents() {}

    override fun unsubscribeAll() {}
}
