package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.IdentityHashMap

/**
 * The pages of the sticker share panel, one per tab. [items] can be replaced (then
 * notifyDataSetChanged): a page keeps its id, so a page kept across the change keeps its state and
 * a page no longer listed is dropped.
 */
class StoreSharePagerAdapter(manager: FragmentManager, items: List<Fragment>) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** The pages, in tab order. */
    var items: List<Fragment> = ArrayList(items)

    private val ids = IdentityHashMap<Fragment, Long>()

    private var nextId = 0L

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment = items[position]

    override fun getItemId(position: Int): Long = ids.getOrPut(items[position]) { nextId++ }

    override fun getItemPosition(item: Any): Int {
        val position = items.indexOf(item)
        return if (position < 0) POSITION_NONE else position
    }
}
