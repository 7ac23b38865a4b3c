package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.wizards.onboarding.cb.IOnboardingPage

/**
 * An onboarding wizard that shows one page at a time with back and next buttons; next is enabled
 * while the page is valid and finishes on the last page. The pages are given by the subclass.
 */
abstract class OnboardingContainerFragment : WmcBaseFragment() {

    private var pages: List<Fragment> = emptyList()
    private var position = 0
    private lateinit var nextButton: Button
    private lateinit var backButton: Button

    abstract fun createPages(): List<Fragment>

    abstract fun onFinished()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.onboarding_container_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pages = createPages()
        nextButton = view.findViewById(R.id.btn_onboarding_next)
        backButton = view.findViewById(R.id.btn_onboarding_back)
        position = savedInstanceState?.getInt(STATE_POSITION, 0) ?: 0
        nextButton.setOnClickListener { if (position < pages.size - 1) show(position + 1) else onFinished() }
        backButton.setOnClickListener { if (position > 0) show(position - 1) }
        show(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_POSITION, position)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        if (position == 0) return false
        show(position - 1)
        return true
    }

    private fun show(index: Int) {
        position = index
        childFragmentManager.beginTransaction().replace(R.id.fl_onboarding_page, pages[index]).commitNowAllowingStateLoss()
        refreshNavigation()
    }

    /** Enables the buttons for the page shown (next only when the page is valid). */
    fun refreshNavigation() {
        if (!::nextButton.isInitialized || pages.isEmpty()) return
        nextButton.isEnabled = (pages[position] as? IOnboardingPage)?.isPageValid() ?: true
        backButton.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
    }

    companion object {
        private const val STATE_POSITION = "onboarding_position"
    }
}
