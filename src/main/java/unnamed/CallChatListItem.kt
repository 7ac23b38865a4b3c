package unnamed

import com.dortatra.wcl.URI

/**
 * A chat list row of a call with [uri]: its [description] (the call's note, or the voice message
 * left) is shown as the row's text, with [icon] before it.
 */
open class CallChatListItem(uri: URI?) : ChatListEntry(uri, TYPE_PEER) {

    @JvmField
    var description: String? = null

    /** A drawable resource; 0 for none. */
    @JvmField
    var icon: Int = 0

    /** The text shown for the call's [reason] (the note left with it); the row's text when it has none. */
    fun describeReason(reason: String?): String? = if (reason.isNullOrEmpty()) snippet else reason

    override fun bind(holder: ChatListAdapter.ViewHolder, fragment: ChatListFragment) {
        super.bind(holder, fragment)
        holder.snippet?.text = description ?: snippet ?: ""
        holder.snippet?.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
