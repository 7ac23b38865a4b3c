package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.fab.CustomFabContainer

/**
 * The scroll listener of a chat list: hides the floating action button while the list scrolls
 * down, and loads more chats when the end of the list comes into view.
 */
class ChatListScrollListener(private val fragment: ChatListFragment) : FabScrollListener() {

    override fun getFabContainer(): CustomFabContainer? =
        fragment.activity?.findViewById(R.id.fab_container)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy <= 0 || fragment.isSearching()) {
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val adapter = recyclerView.adapter ?: return
        val last = layoutManager.findLastVisibleItemPosition()
        if (last != RecyclerView.NO_POSITION && last >= adapter.itemCount - 1) {
            fragment.loadMore()
        }
    }
}
