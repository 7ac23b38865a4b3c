/*
 * Terms-and-conditions screen driven by ProvisioningUserInput.pendingTerms. onCreateView inflates
 * the layout and builds the binding. onActivityCreated then calls setUiComponents, which inflates
 * the accept and reject buttons, sets their visibility from the pending terms, and loads the terms
 * text through a LongTextViewerViewModel. Reject dialogs come back through onDialogResult:
 * confirming calls onRejectTerms, and cancelling re-enables the buttons. onRejectTerms answers the
 * pending terms callback with false, clears the pending terms, and then either records the
 * rejection in the control manager or ends the activity's service.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.UiThread
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.control.ControlManager
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView

@UiThread
open class TermsAndConditionsFragment : WmcBaseFragment() {
    companion object {
        private const val REJECT_TERMS_DIALOG = "com.ixvano.android.msg.REJECT_TERMS_CONFIRMATION"
        private const val REJECT_TERMS_WITH_DELETE_ACCOUNT_DIALOG = "com.ixvano.android.msg.REJECT_TERMS_WITH_DELETE_ACCOUNT_CONFIRMATION"
        private const val REJECT_TERMS_PENDING_WARNING_DIALOG =
            "com.ixvano.android.msg.REJECT_TERMS_WARNING"
    }

    init {
        logTag = "TermsAndConditionsFragment"
    }

    /**
     * Assigned only in onCreateView, once both required child views have been found.
     */
    lateinit var binding: TermsAndConditionsFragmentBinding
    /**
     * Built during construction by calling the open createTermsAdapter. An override therefore runs
     * before the subclass's own properties are initialized and must not rely on them.
     */
    val termsAdapter: IncompatibleAppsAdapter = createTermsAdapter()

    final override fun onDialogResult(
        dialogId: String, result: String, bundle: DialogBundle
    ): Boolean {
        when (dialogId) {
            // Positive on the plain reject dialog and destructive on the delete-account dialog
            // both reject the terms. Negative on any of the three dialogs only re-enables the
            // terms buttons.
            REJECT_TERMS_DIALOG -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    onRejectTerms()
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == result) {
                    setButtonsEnabled(true)
                    return true
                }
            }

            REJECT_TERMS_WITH_DELETE_ACCOUNT_DIALOG -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == result) {
                    onRejectTerms()
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == result) {
                    setButtonsEnabled(true)
                    return true
                }
            }

            REJECT_TERMS_PENDING_WARNING_DIALOG -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == result) {
                    setButtonsEnabled(true)
                    return true
                }
            }
        }
        return super.onDialogResult(dialogId, result, bundle)
    }

    open fun createTermsAdapter(): IncompatibleAppsAdapter {
        return IncompatibleAppsAdapter()
    }

    fun showMessageDialog(title: String, subTitle: String, message: String) {
        // The provider is scoped to this fragment, so repeated calls reuse one view model.
        // Observing with viewLifecycleOwner requires the view to exist, so this must not run
        // before onCreateView.
        val provider = ViewModelProvider(this)
        LongTextViewerViewModel()
        val viewModel = provider.get(LongTextViewerViewModel::class.java)
        viewModel.contentLiveData.observe(viewLifecycleOwner, ListObserver(this))
        viewModel.loadContent(title, subTitle, message, status = 6)
    }

    fun onRejectTerms() {
        if (!ActivityStateChecker.isAttached(this)) {
            return
        }
        val baseActivity = activity as BaseActivity?
        val canEnterTheApp = AccountUtils.canEnterTheApp()
        LogHelper.logFlag(
            "Executing default behavior. canEnterTheApp=",
            logTag,
            "onRejectTerms",
            canEnterTheApp
        )
        val terms: PendingTerms? =
            ProvisioningUserInput.pendingTerms
        // The callback is answered with false before pendingTerms is cleared, and listeners get
        // CANCEL_SHOW_TERMS last. With no pending terms this block is skipped, but the branch
        // below still runs.
        if (terms != null) {
            ProvisioningUserInput.termsAccepted = false
            terms.callback.doTermsCallback(false)
            ProvisioningUserInput.pendingTerms = null
            ProvisioningUserInput.notifyListeners(DialogFlag.CANCEL_SHOW_TERMS)
        }
        // Users who can enter the app only have the terms marked as not accepted. Otherwise the
        // activity's service is terminated, if an activity is present.
        if (canEnterTheApp) {
            (ControlManager.getInstance() as ControlManagerImpl).setTermsAccepted(false)
        } else if (baseActivity != null) {
            baseActivity.terminateActivityService()
        }
    }

    /**
     * Set the enabled state of the buttons in this fragment
     *
     * @param enabled State to set
     */
    fun setButtonsEnabled(enabled: Boolean) {
        val rootView = view
        // Without a view the error is reported and the buttons keep their current state.
        if (rootView == null) {
            ToastHelper.reportError("Failed to obtain root view")
            return
        }
        val positive: Button = rootView.findViewById(R.id.terms_button_positive)
        positive.isEnabled = enabled
        val negative: Button = rootView.findViewById(R.id.terms_button_negative)
        negative.isEnabled = enabled
    }

    /**
     * Set the UI components for this Fragment up
     */
    @UiThread
    open fun setUiComponents() {
        val terms: PendingTerms? =
            ProvisioningUserInput.pendingTerms
        // With no pending terms nothing is inflated and the screen stays without buttons or
        // content.
        if (terms == null) {
            AppLog.error(logTag, "setUIComponents", "terms is null")
            return
        }
        val rootView = view
        if (rootView == null) {
            ToastHelper.reportError("Failed to obtain root view")
            return
        }
        val stub: ViewStub = rootView.findViewById(R.id.vs_terms_buttons_container)
        // A ViewStub leaves the hierarchy once inflated, so this method can only succeed once per
        // view.
        stub.inflate()
        var positive: Button = rootView.findViewById(R.id.terms_button_positive)
        // Each button is shown only when the pending terms allow it. The reject text style is
        // applied only when reject is shown.
        positive.visibility = if (terms.showAccept) View.VISIBLE else View.GONE
        positive.setOnClickListener(ButtonClickListener(this, positive))
        var negative: Button = rootView.findViewById(R.id.terms_button_negative)
        if (terms.showReject) {
            negative.text = TextStyles.applyStyle(
                negative.text,
                TextStyles.resolver.resolve(R.attr.termsRejectTextStyle)
            )
        }
        negative.visibility = if (terms.showReject) View.VISIBLE else View.GONE
        negative.setOnClickListener(RejectTermsClickListener(this))
        binding.recyclerView.adapter = termsAdapter
        val title: String? = getString(R.string.terms_conditions_wizard_title)
        // The terms subtitle and message are loaded under the wizard title; the result reaches the
        // screen through ListObserver.
        showMessageDialog(title!!, terms.subTitle, terms.message)
    }

    /**
     * Shows the reject terms with delete account dialog
     */
    fun showRejectWithDeleteAccountDialog() {

        val positiveRunnableBundle = DialogBundle(Bundle())
        val negativeRunnableBundle = DialogBundle(Bundle())
        val dialogButtons: ArrayList<DialogButton> = ArrayList()

        val title: String? = (R.string.terms_and_conditions_reject_with_delete_account_dialog_title.toString())
        val message: String? = (R.string.terms_and_conditions_reject_with_delete_account_dialog_message.toString())
        val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        cancelButton.text =
            R.string.terms_and_conditions_reject_with_delete_account_dialog_cancel_button.toString()
        // adds the cancel button to the list and starts the reject button
        val rejectButton = DialogHelper.addButtonAndCreate(
            cancelButton, "value", dialogButtons, "com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE"
        )
        rejectButton.text =
            R.string.terms_and_conditions_reject_with_delete_account_dialog_reject_button.toString()
        dialogButtons.add(rejectButton.build())
        WmcDialogHelper.show(
            this, DialogConfig(
                REJECT_TERMS_WITH_DELETE_ACCOUNT_DIALOG,
                true,
                false,
                false, title, message,
                false,
                dialogButtons,
                ArrayList(),
                positiveRunnableBundle,
                negativeRunnableBundle,
                null,
                null
            )
        )
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because setUiComponents needs both the view and binding that onCreateView
        // creates.
        setUiComponents()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so layout params on the layout's root element are not
        // applied, and container is unused.
        val view = inflater.inflate(R.layout.terms_and_conditions_fragment, null, false)
        val lrvTermsContent = ViewBindings.findChildViewById<ListRecyclerView>(view, R.id.lrv_terms_content)
        // Both child views are required. The binding is assigned only when both are found;
        // otherwise a NullPointerException naming the missing view's resource is thrown.
        if (lrvTermsContent != null) {
            val root = view as LinearLayout
            val vsTermsButtonsContainer =
                ViewBindings.findChildViewById<ViewStub>(view, R.id.vs_terms_buttons_container)
            return if (vsTermsButtonsContainer != null) {
                binding = TermsAndConditionsFragmentBinding(
                    root,
                    lrvTermsContent
                )
                root
            } else {
                throw NullPointerException(
                    "Missing required view with ID: ${
                        view.getResources().getResourceName(R.id.vs_terms_buttons_container)
                    }"
                )
            }
        } else {
            throw NullPointerException(
                "Missing required view with ID: ${
                    view.getResources().getResourceName(R.id.lrv_terms_content)
                }"
            )
        }
    }
}
