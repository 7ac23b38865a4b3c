package unnamed

import com.dortatra.wcl.URI

/**
 * The conversation controller of a broadcast list: a [GroupChatController] of kind
 * [TYPE_BROADCAST]; a broadcast list cannot be left, only deleted.
 */
class BroadcastController(view: ConversationView?, uri: URI?) : GroupChatController(view, uri) {
    override fun getType(): Int = TYPE_BROADCAST

    override fun leaveGroupChat(uri: URI?) {
        AppLog.warn(TAG, "leaveGroupChat", "a broadcast list cannot be left: $uri")
    }

    companion object {
        const val TYPE_BROADCAST = 6
    }
}
