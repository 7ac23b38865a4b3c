package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * The share-with screen's pages under its toolbar: the conversations to share with
 * ([ShareWithChatListFragment]) and the composer of new recipients ([ShareWithChatComposerFragment],
 * page "Composer"), each given the screen's arguments. The page shown sets up the toolbar; the
 * conversations are shown first when "EXTRA_GO_TO_MESSAGE_TAB" is set, the composer otherwise.
 */
class ShareWithNavFragment : WmcBaseFragment(), ComposerHostFragment, ViewPager.OnPageChangeListener {

    private var pager: ViewPager? = null

    private val names = arrayListOf("Chats", "Composer")

    private lateinit var adapter: WMCMutableFragmentStatePagerAdapter

    override val currentPage: Any?
        get() = pager?.let { adapter.getItem(it.currentItem) }

    override val pagerAdapter: ComposerHostFragment.Pages = object : ComposerHostFragment.Pages {
        override fun getPage(name: String): Any? = names.indexOf(name).takeIf { it >= 0 }?.let { adapter.getItem(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.share_with_nav, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pages = arrayListOf<Fragment>(ShareWithChatListFragment(), ShareWithChatComposerFragment())
        pages.forEach { it.arguments = Bundle(arguments ?: Bundle()) }
        adapter = WMCMutableFragmentStatePagerAdapter(childFragmentManager, pages,
            arrayListOf(getString(R.string.tab_chats), getString(R.string.tab_contacts)))
        val viewPager = view.findViewById<ViewPager>(R.id.vp_share_with)
        viewPager.adapter = adapter
        viewPager.currentItem = if (arguments?.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB") == true) 0 else 1
        viewPager.addOnPageChangeListener(this)
        view.findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(viewPager)
        pager = viewPager
        viewPager.post { onPageSelected(viewPager.currentItem) }
    }

    /** The page at [position] is shown: it sets up the toolbar. */
    override fun onPageSelected(position: Int) {
        val toolbar = view?.findViewById<CustomToolbar>(R.id.toolbar) ?: return
        toolbar.menu.clear()
        when (val page = adapter.getItem(position)) {
            is ShareWithChatComposerFragment -> page.onDataReady()
            is ShareWithChatListFragment -> page.setupToolbar(toolbar)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
