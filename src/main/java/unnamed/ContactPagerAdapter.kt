/*
 * Gives a pager item its index in the inherited fragments list, or POSITION_NONE when absent, so
 * the pager drops that page.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class ContactPagerAdapter : BasePagerAdapter {
    constructor(manager: FragmentManager, fragments: ArrayList<Fragment>, titles: ArrayList<String>) : super(manager, fragments, titles)

    override fun getItemPosition(item: Any): Int {
        val index = (fragments as List<Any?>).indexOf(item)
        if (index < 0) return POSITION_NONE
        return index
    }
}
