/*
 * Turns a mentions result into sorted items appended to the holder, may set a selection, and hands
 * the filtered items to a worker callback, all under the holder's lock.
 */
package unnamed

import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp

class MentionsResultHandler(
    val holder: MentionsState,
    val query: String,
    val requestCode: Int,
    val callback: WorkerCallback,
) : MentionsCallback {
    override fun onMentionsReceived(result: Any) {
        val mentionsResult = result as MentionsResult
        holder.pending = false
        synchronized(holder) {
            val list = mentionsResult.mentions
                .asSequence()
                .map(MentionMapper(holder))
                .filter(MentionFilter(holder, query))
                .sortedWith(MentionComparator())
                .toList()
            holder.items.addAll(list)
            val mentionAll = COMLibApp.getContext().getString(R.string.mention_all)
            // && binds before ||, so an empty query always sets the selection. Otherwise mentions
            // must exist and mention_all must contain the query.
            if (mentionsResult.mentions.isNotEmpty() && mentionAll.contains(query) || query.isEmpty()) {
                holder.selection = MentionSelection(mentionsResult.selector)
            }
            // ready is !hideEmpty, so a MentionItemsFetchedListener callback ignores the result
            // when hideEmpty is true.
            return@synchronized callback.onResult(query, holder.filteredFor(requestCode), !holder.hideEmpty)
        }
    }
}
