package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * The mentions list of one search of a group chat's participants: the [items] found, the "all
 * participants" [selection] when it is offered, and the [requestCode] of the latest search.
 */
class MentionsState(@Volatile var requestCode: Int) {
    @Volatile
    var pending = false

    /** Whether results are held back rather than reported. */
    @Volatile
    var hideEmpty = false

    var selection: MentionSelection? = null

    val items = ArrayList<IMentionsItem>()

    /**
     * What the search [requestCode] reports: the "all participants" entry (when offered) then the
     * items; nothing when a later search has started since.
     */
    @Synchronized
    fun filteredFor(requestCode: Int): ArrayList<Any> {
        val result = ArrayList<Any>()
        if (requestCode != this.requestCode) {
            return result
        }
        selection?.let { result.add(AllMentionItem(ResourceText(R.string.mention_all))) }
        result.addAll(items)
        return result
    }
}

/** Told the result of a search of mentions ([MentionsResult]). */
interface MentionsCallback {
    fun onMentionsReceived(result: Any)
}

/** The participants ([mentions]) found for a search in the group chat [selector]. */
class MentionsResult(val mentions: List<URI>, val selector: URI)

/** The "all participants" mention of the group chat [selector]. */
class MentionSelection(val selector: URI)

/** A participant as an entry of the mentions list, named as the address book names it. */
class MentionMapper(@Suppress("UNUSED_PARAMETER") holder: MentionsState) : (URI) -> IMentionsItem {
    override fun invoke(uri: URI): IMentionsItem =
        ParticipantMentionItem(ContactUtils.getDisplayName(uri) ?: uri.getUsername() ?: uri.toString(), uri)
}

/** Keeps the entries whose name contains [query] and that [holder] does not list yet. */
class MentionFilter(private val holder: MentionsState, private val query: String) : (IMentionsItem) -> Boolean {
    override fun invoke(item: IMentionsItem): Boolean =
        item.getName().contains(query, ignoreCase = true) && !holder.items.contains(item)
}

/** Orders the entries of the mentions list by name. */
class MentionComparator : Comparator<IMentionsItem> {
    override fun compare(a: IMentionsItem, b: IMentionsItem): Int = a.getName().compareTo(b.getName(), ignoreCase = true)
}
