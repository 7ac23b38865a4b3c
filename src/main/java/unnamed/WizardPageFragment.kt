package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.wizards.onboarding.cb.IOnboardingPage

/**
 * A wizard whose pages ([WizardPage]s, those that the pages filter of the intent lets through)
 * are shown in a pager ([OnboardingPagerFragment]) with back and next arrows over its bottom. Next
 * applies the page's input ([IOnboardingPage.execute]) and goes on; on the last (or a terminal)
 * page it finishes the wizard ([finishWizard]), which completes the wizard's step
 * ([completeStep]). The pages show or hide the arrows themselves ([OnboardingHost]).
 */
open class WizardPageFragment : OnboardingPagerFragment(), OnboardingHost {

    /** The pager's adapter (the same as [adapter]); set when the view is made. */
    lateinit var pagerAdapter: OnboardingPagerAdapter

    /** The state of the navigation, as the pages set it. */
    @JvmField
    val wizardState = WizardState()

    /** The pages shown and their state, in order. */
    private val pageInfos = ArrayList<WizardPageInfo>()

    private var backButton: View? = null

    /** The visibility of the back arrow that the pages asked for. */
    private var backVisibility = View.VISIBLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.welcome_wizard_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = adapter
        nextButton.setOnClickListener { goNext() }
        backButton = view.findViewById<View>(R.id.btn_wizard_back).also { back ->
            back.setOnClickListener { goBack() }
        }
        refreshPageState()
    }

    override fun onResume() {
        super.onResume()
        refreshPageState()
    }

    override fun createPages(): List<Fragment> {
        val filter = arguments?.getInt(EXTRA_PAGES_FILTER, 0) ?: 0
        pageInfos.clear()
        WizardPage.filtered(filter).mapTo(pageInfos) { WizardPageInfo(it) }
        return pageInfos.mapIndexed { position, info ->
            // A page restored with the screen is used again; the pager finds it under this tag.
            childFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_onboarding_pages}:$position")
                ?: childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, info.page.fragmentClassName)
        }
    }

    override fun onFinished() {
        finishWizard()
    }

    /** The page shown, or null when there is none. */
    fun getCurrentPage(): WmcBaseFragment? =
        if (::pagerAdapter.isInitialized) pagerAdapter.pages.getOrNull(currentPosition) as? WmcBaseFragment else null

    /** The state of the page shown, or null when there is none. */
    fun getWizardPageInfo(): WizardPageInfo? = pageInfos.getOrNull(currentPosition)

    /** The page shown, once its view is made (before that it cannot tell its state). */
    private fun readyPage(): IOnboardingPage? {
        val page = getCurrentPage() ?: return null
        return if (page.view != null) page as? IOnboardingPage else null
    }

    override fun onPageSelected(position: Int) {
        val previous = currentPosition
        super.onPageSelected(position)
        val direction = Integer.signum(position - previous)
        if (previous != position) {
            (pagerAdapter.pages.getOrNull(previous) as? IOnboardingPage)?.let { page ->
                pageInfos.getOrNull(previous)?.let { page.onPageSelected(it.page, false, direction) }
                page.onPageHidden()
            }
        }
        (pagerAdapter.pages.getOrNull(position) as? IOnboardingPage)?.let { page ->
            pageInfos.getOrNull(position)?.let { page.onPageSelected(it.page, true, direction) }
        }
    }

    /**
     * Shows the arrows as the page shown and [wizardState] allow: next is enabled while the
     * navigation is on and the page lets the user go on; back shows from the second page on.
     */
    fun refreshPageState() {
        if (view == null || !::pagerAdapter.isInitialized) return
        val page = readyPage()
        nextButton.isEnabled = wizardState.nextEnabled && (page?.isPageValid() ?: true)
        backButton?.visibility = if (currentPosition > 0) backVisibility else View.INVISIBLE
        page?.updateActionsHeight(nextButton.visibility)
        page?.onPageResized(nextButton.visibility, if (pagerAdapter.count > 1) View.VISIBLE else View.GONE)
    }

    override fun setNextButtonVisibility(visibility: Int) {
        if (view == null) return
        nextButton.visibility = visibility
        readyPage()?.updateActionsHeight(visibility)
    }

    override fun setBackButtonVisibility(visibility: Int) {
        backVisibility = visibility
        backButton?.visibility = if (currentPosition > 0) visibility else View.INVISIBLE
    }

    /** Applies the page's input and goes on: to the next page, or finishes on the last (or a terminal) page. */
    private fun goNext() {
        if (!wizardState.nextEnabled) return
        val page = readyPage()
        if (page != null) {
            if (!page.isPageValid()) return
            page.execute()
            getWizardPageInfo()?.dirty = true
        }
        if (page?.isTerminal() == true || currentPosition >= pagerAdapter.count - 1) {
            page?.disableNavigation()
            refreshPageState()
            onFinished()
        } else {
            viewPager.currentItem = currentPosition + 1
        }
    }

    private fun goBack() {
        if (currentPosition > 0) {
            viewPager.currentItem = currentPosition - 1
        }
    }

    override fun onBackPressed(): Boolean {
        if (currentPosition == 0) return false
        goBack()
        return true
    }

    /** The wizard was completed; by default its step is completed ([completeStep]). */
    open fun finishWizard() {
        completeStep()
    }

    /**
     * The wizard's step of the app's start is done: unless the wizard was opened from the
     * settings, the app goes on to its main screen.
     */
    fun completeStep() {
        val activity = activity ?: return
        if (arguments?.getBoolean(EXTRA_FROM_SETTINGS, false) == true) return
        activity.startActivity(IntentCreator.createHomeIntent(activity))
        activity.finish()
    }

    private companion object {
        const val EXTRA_PAGES_FILTER = "com.ixvano.android.msg.intent.extra.EXTRA_WELCOME_WIZARD_PAGES_FILTER"
        const val EXTRA_FROM_SETTINGS = "com.ixvano.android.msg.intent.extra.EXTRA_WELCOME_WIZARD_FROM_SETTINGS"
    }
}
