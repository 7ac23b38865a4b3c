package unnamed

import com.dortatra.wcl.ConversationId

/** The conversations pinned to the top of the chat list. */
object PinnedConversations {

    /** The ids of the pinned conversations, as the COMLib keeps them now. */
    @JvmStatic
    val pinnedIds: Set<ConversationId?>
        get() = ComLibApis.peer().historyGetAllPinned().mapTo(LinkedHashSet()) { ConversationIds.fromUri(it) }
}
