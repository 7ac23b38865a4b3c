package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.CustomTabLayout
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * A tabbed screen of the sticker store: a tab strip ([tabLayout]) over a pager of pages
 * ([viewPager]) that [setupTabs] fills, with the toolbar ([toolbar]) shared by the pages. The views
 * are looked up ([bindViews]) and the tabs built once the activity is created, so a screen can
 * prepare what its tabs read first. While shown it follows the availability of the store
 * ([startAvailabilityListening]).
 */
abstract class BaseStoreFragment : StoreFragment(), TabFragmentCallbacks {

    lateinit var tabLayout: CustomTabLayout

    lateinit var viewPager: ViewPager

    /** The screen's toolbar (its JVM setter is renamed, as setToolbar is the tab pages' [setToolbar]). */
    @set:JvmName("assignToolbar")
    lateinit var toolbar: CustomToolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.store_tab_nav_fragment, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindViews()
        setupTabs()
        viewPager.addOnPageChangeListener(com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                viewPager.currentItem = tab.position
                setupTabToolbar(toolbar)
                onFragmentVisible()
            }

            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab) {}

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab) {
                this@BaseStoreFragment.onTabReselected()
            }
        })
        // The pager's page is the selected tab, which sets the toolbar up.
        tabLayout.getTabAt(viewPager.currentItem)?.select()
    }

    /** Looks up the tab strip, the pager and the toolbar. */
    open fun bindViews() {
        val view = requireView()
        tabLayout = view.findViewById(R.id.store_tab_layout)
        viewPager = view.findViewById(R.id.store_view_pager)
        toolbar = view.findViewById(R.id.toolbar)
    }

    /** Adds the pages and their tabs. Goes on to [buildTabs]. */
    open fun setupTabs() = buildTabs()

    /** See [setupTabs]; nothing by default. */
    open fun buildTabs() {}

    /** Sets the toolbar icon of the screen. */
    open fun updateToolbarIcon() {}

    /** Starts following the availability of the store. */
    open fun startAvailabilityListening() {}

    /** Stops following the availability of the store. */
    open fun stopAvailabilityListening() {}

    /** The page at [position], or null. */
    fun getPageFragment(position: Int): Fragment? {
        val adapter = viewPager.adapter as? BasePagerAdapter ?: return null
        return if (position in 0 until adapter.count) adapter.getItem(position) else null
    }
}
