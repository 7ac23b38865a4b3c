package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvano.android.msg.R
import com.ixvano.android.msg.wizards.onboarding.cb.IOnboardingPage

/**
 * An onboarding wizard shown as swipeable pages with a next button: the user may only go on (swipe
 * or next) while the page is valid, and the next button finishes on the last page. The pages are
 * given by the subclass ([createPages]).
 */
abstract class OnboardingPagerFragment : WmcBaseFragment(), ViewPager.OnPageChangeListener {

    lateinit var viewPager: SwipeControlViewPager
    lateinit var adapter: OnboardingPagerAdapter
    lateinit var nextButton: Button

    /** The page shown. */
    @JvmField
    var currentPosition = 0

    /** The pages of the wizard, in order; each is an [IOnboardingPage]. */
    abstract fun createPages(): List<Fragment>

    /** The wizard was completed. */
    abstract fun onFinished()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.onboarding_pager_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.vp_onboarding_pages)
        nextButton = view.findViewById(R.id.btn_onboarding_next)
        adapter = OnboardingPagerAdapter(childFragmentManager, createPages())
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        currentPosition = savedInstanceState?.getInt(STATE_POSITION, 0) ?: 0
        viewPager.currentItem = currentPosition
        nextButton.setOnClickListener {
            if (currentPosition < adapter.count - 1) viewPager.currentItem = currentPosition + 1 else onFinished()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_POSITION, currentPosition)
        super.onSaveInstanceState(outState)
    }

    /** The page at [position]. */
    fun getPage(position: Int): IOnboardingPage = adapter.pages[position] as IOnboardingPage

    override fun onPageSelected(position: Int) {
        currentPosition = position
        val valid = getPage(position).isPageValid()
        viewPager.setAllowSwipe(valid)
        nextButton.isEnabled = valid
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    companion object {
        private const val STATE_POSITION = "onboarding_position"
    }
}
