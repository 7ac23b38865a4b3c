package unnamed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.chats.links.objects.LinkData

/** The links of a chat: the data loaded for each link id, and the ids still loading. */
class LinkListFragment(@JvmField val chatFragment: BaseChatFragment, @JvmField val adapter: RecyclerView.Adapter<*>) : Fragment() {
    /** The ids of the links whose data is still loading; null before loading starts. */
    @JvmField var pendingLinkIds: MutableSet<String>? = null
    @JvmField val linksById = LinkedHashMap<String, LinkData>()
    /** The links in the shown order. */
    @JvmField val links = ArrayList<LinkData>()
    @JvmField var sortMode = 0
    /** The position of the row the links belong to. */
    @JvmField var position = -1
    /** The index of the selected link, -1 when none. */
    @JvmField var selectedIndex = -1

    fun setSortMode(mode: Int) {
        sortMode = mode
    }

    /** Takes the links again from [linksById], in their order (reversed when [sortMode] is 1). */
    fun reloadLinks() {
        links.clear()
        links.addAll(linksById.values)
        if (sortMode == 1) {
            links.reverse()
        }
    }

    /** Draws the row at [position] again. */
    fun bindItem(position: Int) {
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }
}
