package unnamed

import com.dortatra.wcl.URI

/** The conversation controller of a group MMS: a [GroupChatController] of kind [TYPE_GROUP_MMS]. */
class GroupMmsController(view: ConversationView?, uri: URI?) : GroupChatController(view, uri) {
    override fun getType(): Int = TYPE_GROUP_MMS

    companion object {
        const val TYPE_GROUP_MMS = 5
    }
}
