/*
 * Hands a fixed list of page fragments to a ViewPager; only the page in view is resumed, the
 * others stay started.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of an onboarding wizard.
 */
class OnboardingPagerAdapter(manager: FragmentManager, @JvmField val pages: List<Fragment>) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = pages.size

    /**
     * Returns the listed instance itself, not a new one; position must lie between 0 and getCount
     * minus one.
     */
    override fun getItem(position: Int): Fragment = pages[position]
}
