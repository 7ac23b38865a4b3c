package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A view pager adapter over a fixed list of fragment pages, each with its title (or tab tag).
 */
open class BasePagerAdapter(
    manager: FragmentManager,
    pages: ArrayList<Fragment>,
    @JvmField val titles: ArrayList<String>
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** An adapter of [pages] with [titles], from lists of any kind. */
    constructor(manager: FragmentManager, pages: List<Fragment>, titles: List<String>) :
        this(manager, ArrayList(pages), ArrayList(titles))

    /** The pages, in order. */
    @JvmField
    val pages: ArrayList<Fragment> = pages

    /** The same list as [pages]. */
    val fragments: ArrayList<Fragment>
        get() = pages

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
