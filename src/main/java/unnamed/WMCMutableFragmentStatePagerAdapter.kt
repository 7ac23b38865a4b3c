package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter of fragments whose list can be replaced ([fragmentList], with their tags in
 * [fragmentTagList]); after a change and notifyDataSetChanged every page is placed again.
 */
class WMCMutableFragmentStatePagerAdapter(
    fragmentManager: FragmentManager,
    fragments: ArrayList<Fragment>,
    tags: ArrayList<String>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** The fragments of the pages, in order. */
    var fragmentList: ArrayList<Fragment> = fragments

    /** The tags of the pages, in the same order. */
    var fragmentTagList: ArrayList<String> = tags

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getItemPosition(item: Any): Int {
        val index = fragmentList.indexOf(item)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? = fragmentTagList.getOrNull(position)
}
