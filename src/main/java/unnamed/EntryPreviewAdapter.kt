/*
 * Feeds a pager one preview page per entry item. Setting items redraws the pages, and a position
 * outside the list gives entry id 0 and item type -1 instead of throwing.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Pages of history entries.
 */
class EntryPreviewAdapter(manager: FragmentManager) : PreviewPagerAdapter(manager) {

    var items: List<EntryItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = PreviewItemFragment.newInstance(items[position])

    override fun getEntryId(position: Int): Int = items.getOrNull(position)?.entry?.historyId?.entryId ?: 0

    override fun getItemType(position: Int): Int = items.getOrNull(position)?.viewType ?: -1
}
