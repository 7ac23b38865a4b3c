package unnamed

import android.text.format.DateUtils
import android.view.View
import com.dortatra.wcl.URI
import java.util.Date

/**
 * One row of a chat list: a conversation with its peer [uri], the [name] shown for it, the
 * [snippet] of its last message, its [date] and [unreadCount]. Tapping a row calls [select]: in
 * selection mode it toggles the row's selection, otherwise it opens the conversation.
 *
 * Row types ([getType]): [TYPE_PEER] one-to-one chats, [TYPE_GROUP] group conversations,
 * [TYPE_FOOTER] the "load more" footer.
 */
open class ChatListEntry(
    /** The conversation, or null for rows that are no conversation. */
    @JvmField val uri: URI?,
    private val type: Int
) {
    /** The name shown for the conversation. */
    @JvmField
    var name: String? = null

    /** The text of the last message (or the matching text of a search). */
    @JvmField
    var snippet: String? = null

    /** The id of the last message, or null. */
    @JvmField
    var historyId: com.dortatra.wcl.HistoryID? = null

    /** When the last message was exchanged, or null. */
    @JvmField
    var date: Date? = null

    /** The number of messages not read yet. */
    @JvmField
    var unreadCount: Int = 0

    /** Whether the row is selected (checked in selection mode, or the open chat). */
    @JvmField
    var isSelected: Boolean = false

    /** Whether a search matched the conversation by its name rather than by a message. */
    @JvmField
    var hasNameMatch: Boolean = false

    /** The row type, one of the TYPE_ constants. */
    fun getType(): Int = type

    /** Whether the row shows a conversation. */
    fun isVisible(): Boolean = uri != null

    /** Fills the row's views with this entry; a chatbot's row is named as the chatbots know it now. */
    open fun bind(holder: ChatListAdapter.ViewHolder, fragment: ChatListFragment) {
        holder.name?.text = (if (ChatbotUtils.isChatbot(uri)) ChatbotUtils.getName(ChatbotUtils.getChatbot(uri, false)) else name)
            ?: uri?.getUsername() ?: ""
        holder.snippet?.text = snippet ?: ""
        holder.date?.text = date?.let {
            DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        } ?: ""
        holder.unreadCount?.visibility = if (unreadCount > 0) View.VISIBLE else View.GONE
        holder.unreadCount?.text = unreadCount.toString()
        val selected = uri != null && fragment.isSelected(ConversationIds.fromUri(uri))
        holder.itemView.isActivated = selected
    }

    /**
     * The row was tapped (or long pressed, which starts selection mode first): toggles its
     * selection in selection mode, otherwise opens the conversation.
     */
    open fun select(fragment: ChatListFragment) {
        val uri = uri ?: return
        if (fragment.isActionModeActive()) {
            val id = ConversationIds.fromUri(uri)
            if (fragment.isSelected(id)) {
                fragment.removeSelectedUri(id)
                isSelected = false
            } else {
                fragment.selectedUris.add(uri)
                isSelected = true
            }
            fragment.updateActionModeTitle()
            fragment.refreshEntry(uri)
            return
        }
        open(fragment, uri)
    }

    /** Opens the conversation of this row. */
    protected open fun open(fragment: ChatListFragment, uri: URI) {
        fragment.startChat(uri, 0, null, false, null, null, false)
    }

    override fun toString(): String = "ChatListEntry{uri=$uri, type=$type, unread=$unreadCount}"

    companion object {
        const val TYPE_PEER = 1
        const val TYPE_GROUP = 2
        const val TYPE_FOOTER = 3

        /** Whether the two dates are on the same day; used to show times or dates. */
        @JvmStatic
        fun isToday(date: Date?): Boolean = date != null && DateUtils.isToday(date.time)
    }
}
