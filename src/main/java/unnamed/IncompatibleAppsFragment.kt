/*
 * Shows a screen saying an incompatible app is installed. onCreateView inflates the layout and
 * stores the binding. onActivityCreated runs later, so it can use that binding: it wires the
 * action button and the list adapter, then asks a LongTextViewerViewModel to load the title and
 * subtitle. The loaded content reaches the screen through an observer tied to the view lifecycle.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.ixvano.android.msg.R

/**
 * Fragment used to display Incompatible Apps info.
 */
class IncompatibleAppsFragment : WmcBaseFragment() {

    val adapter = IncompatibleAppsAdapter()
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: IncompatibleAppsBinding

    // ****************************************** Initialization Methods **************************************//

    init {
        this.logTag = "IncompatibleAppsFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        with(binding) {
            termsButtonPositive.visibility = View.VISIBLE
            termsButtonPositive.text = getString(R.string.incompatible_app_installed_action)
            termsButtonPositive.setOnClickListener {
                // The only action leaves the screen by finishing the hosting activity, if there is
                // one.
                activity?.finish()
            }
            lrvTermsContent.adapter = adapter
            // The view model is scoped to this fragment, so it survives configuration changes
            // while the fragment lives.
            val viewModel = ViewModelProvider(this@IncompatibleAppsFragment)[LongTextViewerViewModel::class.java]
            // Using viewLifecycleOwner stops updates once the view is destroyed.
            viewModel.contentLiveData.observe(viewLifecycleOwner, IncompatibleAppsObserver(this@IncompatibleAppsFragment))
            val title = getString(R.string.incompatible_app_installed_title)
            val subtitle = getString(R.string.incompatible_app_installed_subtitle)
            viewModel.loadContent(title, subtitle, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.incompatible_app_fragment, null)
        return IncompatibleAppsBinding.bind(view).also {
            binding = it
        }.root
    }
}
