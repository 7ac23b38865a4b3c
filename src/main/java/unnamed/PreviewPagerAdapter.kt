package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Pages of the media preview, one [PreviewItemFragment] per item.
 */
abstract class PreviewPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** The id of the entry shown at [position]. */
    abstract fun getEntryId(position: Int): Int

    /** The view type of the item shown at [position]. */
    abstract fun getItemType(position: Int): Int

    /** The page fragment at the position given as text in [tag], or null. */
    fun findFragment(viewPager: ViewPager, tag: String): Fragment? {
        val position = tag.toIntOrNull() ?: return null
        if (position < 0 || position >= count) return null
        return instantiateItem(viewPager, position) as? Fragment
    }
}
