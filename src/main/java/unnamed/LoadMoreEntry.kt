/*
 * Runs one step of paging in the chat list: a tap on this footer either asks the fragment for more
 * chats or, during a search, moves the search offset on by one page and runs that search again.
 */
package unnamed

import android.view.View

/**
 * The footer row of a search result page that was full: tapping it loads the next page of results.
 */
class LoadMoreEntry(@JvmField val owner: ChatListFragment) : ChatListEntry(null, TYPE_FOOTER) {

    override fun bind(holder: ChatListAdapter.ViewHolder, fragment: ChatListFragment) {
        holder.name?.setText(com.ixvano.android.msg.R.string.chat_list_load_more)
        holder.snippet?.text = ""
        holder.date?.text = ""
        holder.unreadCount?.visibility = View.GONE
        holder.itemView.isActivated = false
    }

    override fun select(fragment: ChatListFragment) {
        isSelected = false
        val query = fragment.searchQuery
        val controller = fragment.searchController
        if (query.isNullOrEmpty() || controller == null) {
            fragment.loadMore()
            return
        }
        // The offset is raised before the call so that the request starts just after the results
        // already shown.
        fragment.searchOffset += UnreadCountTracker.PAGE_SIZE
        controller.search(query, 2, fragment.searchOffset, UnreadCountTracker.PAGE_SIZE, true,
            fragment.searchIncludesContacts(), fragment)
    }
}
