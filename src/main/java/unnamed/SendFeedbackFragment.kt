/*
 * Collects free-text feedback up to a character limit and sends it as an email after a
 * confirmation dialog. onActivityCreated reads recipients and body options from the arguments,
 * restores the saved length and wires the input field, counter and toolbar. onResume attaches the
 * two text watchers and onPause removes them. The toolbar send action opens the confirmation
 * dialog. When its positive button comes back, onDialogResult builds the subject, body and
 * recipient arrays and starts the email intent. actualLength is the only field written to saved
 * state.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity

import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

class SendFeedbackFragment : BaseFragment(), Toolbar.OnMenuItemClickListener {
    /**
     * The character counter displayed on the screen
     */
    lateinit var charCounter: TextView
    lateinit var inputField: EditText
    /**
     * The count shown in the counter; it starts at 0 and is saved and restored across recreation.
     */
    var actualLength = 0
    /**
     * These are comma-separated recipient lists from the arguments, split into arrays only when
     * the email is built.
     */
    var emailDestinations: String? = null
    var ccDestinations: String? = null
    var isAppRatingFeedback = false
    /**
     * Stays true when the argument is absent.
     */
    var emailBodyHtml = true
    var textWatcher: InputTextWatcher? = null
    var textWatcherWrapper: LimitTextWatcher? = null

    init {
        logTag = "SendFeedbackFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A null bundle on first creation keeps actualLength at 0.
        savedInstanceState?.let {
            actualLength = it.getInt(SAVE_STATE_MESSAGE_ACTUAL_LENGTH, 0)
        }

        arguments?.run {
            emailDestinations = getString("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_EMAIL_DESTINATIONS")
            ccDestinations = getString("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_EMAIL_CC_DESTINATIONS", null)
            isAppRatingFeedback = getBoolean(
                "com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_USE_APP_RATING_EMAIL_BODY_TEMPLATE",
                false
            )
            emailBodyHtml =
                getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_EMAIL_BODY_HTML", true)
        }

        // Without a view only the argument fields are set; inputField stays uninitialized, and
        // onResume or onPause would then throw UninitializedPropertyAccessException.
        view ?: run {
            return@onActivityCreated
        }

        val view: View = requireView()
        charCounter = view.findViewById(R.id.tv_char_counter)
        inputField = view.findViewById(R.id.et_user_input)
        // LengthFilter caps the text at MAX_LENGTH (500) characters, so typed or pasted text
        // beyond that is cut off.
        inputField.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        // The watchers are only created here; they start receiving changes once onResume attaches
        // them.
        val callback = TextChangeCallback(this)
        textWatcher = InputTextWatcher(callback)
        // LimitTextWatcher uses the same 500 limit as the filter and reports through
        // CharCountListener.
        textWatcherWrapper = LimitTextWatcher(CharCountListener(this), MAX_LENGTH)
        if (ActivityStateChecker.isViewAvailable(this)) {
            val toolbar: CustomToolbar = view.findViewById(R.id.toolbar)
            toolbar.setTitle(R.string.rate_and_report_send_report)
            toolbar.setNavigationAction(
                0,
                NavigationClickListener(
                    this,
                    1
                )
            )
            toolbar.inflateMenu(R.menu.report_issue_menu)
            toolbar.setOnMenuItemClickListener(this)
        }
        // On first creation the counter template is filled with 0 and 500; after recreation it
        // uses the restored length instead.
        charCounter.text = getString(
            R.string.send_feedback_char_counter, actualLength,
            MAX_LENGTH
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        // Inflate the layout for this fragment
        inflater.inflate(R.layout.send_feedback_fragment, container, false)

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive after the view is gone are logged and reported as not handled.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            Logger.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        return when (item.itemId) {
            R.id.action_send -> {
                // Both bundles start empty, so buttonArgs and optionArgs carry nothing for this
                // dialog.
                val args = DialogArguments(Bundle())
                val dialogBuilder = DialogArguments(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val doNotAskAgainBtnId = null

                // Resource ids are passed as strings
                val title = R.string.send_feedback_confirmation_dialog_title.toString()
                val message = R.string.send_feedback_confirmation_dialog_message.toString()


                val btnNegativeBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                btnNegativeBuilder.label = R.string.send_feedback_confirmation_dialog_no.toString()
                buttons.add(btnNegativeBuilder.build())

                val btnLabel = R.string.send_feedback_confirmation_dialog_yes.toString()
                val btnPositiveBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                btnPositiveBuilder.label = btnLabel
                buttons.add(btnPositiveBuilder.build())


                // The dialog id links this dialog to onDialogResult. The dialog closes on a button
                // tap or a back press, but not on a touch outside.
                val dialogConfig = DialogConfig(
                    "com.ixvano.android.msg.SEND_FEEDBACK_CONFIRMATION",
                    isDismissOnBtnClick = true,
                    isDismissOnBackPressed = true,
                    isDismissOnTouchOutside = false,
                    title = title,
                    message = message,
                    isClickableSpanEnabled = false,
                    buttons = buttons,
                    options = options,
                    buttonArgs = args,
                    optionArgs = dialogBuilder,
                    doNotAskAgainButtonId = doNotAskAgainBtnId,
                    analyticsCategory = null
                )
                DialogManager.show(this, dialogConfig)
                true
            }

            else -> false
        }
    }


    override fun onDialogResult(dialogId: String, buttonId: String, dialogArguments: DialogArguments): Boolean {
        // Only this dialog's positive button is handled here; its negative button and every other
        // dialog fall through to the base class.
        if ("com.ixvano.android.msg.SEND_FEEDBACK_CONFIRMATION" == dialogId &&
            "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == buttonId
        ) {
            val activity: FragmentActivity? = this.activity
            // When the activity is unavailable, an exception is logged and no email is sent, yet
            // the result still counts as handled.
            if (!ActivityStateChecker.isAvailable(activity)) {
                Logger.exception(RuntimeException("activity not available activity=$activity"))
            } else {
                val context: FragmentActivity = activity!!
                var body: String = DisplayUtils.textOf(inputField.text)
                // The first format argument is a literal %s, so getString leaves a placeholder
                // that String.format later fills with the typed text. The other slots get the
                // brand and device name, the SDK level and the app version.
                if (isAppRatingFeedback) {
                    val formatArgs = arrayOf<Any?>(
                        "%s",
                        context.getString(
                            R.string.app_rating_feedback_email_body_model_name_template,
                            Build.BRAND,
                            Build.DEVICE
                        ),
                        Build.VERSION.SDK_INT.toString(),
                        ActivityUtils.getVersionName()
                    )
                    val template =
                        context.getString(R.string.app_rating_feedback_email_body_template, *formatArgs)
                    // An empty template leaves the raw user text as the body.
                    if (!TextUtils.isEmpty(template)) {
                        body = String.format(template, body)
                    }
                }
                val subject = getString(
                    R.string.send_feedback_email_subject_template,
                    getString(R.string.rate_and_report_send_report),
                    getString(R.string.app_name), ActivityUtils.getVersionName()
                )

                // Spaces are stripped and the text is split on commas, with trailing empty parts
                // dropped. For example, "a, b," becomes [a, b]; an empty or null value yields an
                // empty array.
                val emailDestinationsTo = if (!TextUtils.isEmpty(emailDestinations)) {
                    emailDestinations?.replace(" ", "")?.split(",")?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?:
                    arrayOf()
                } else {
                    arrayOf()
                }

                val emailDestinationsCC = if (!TextUtils.isEmpty(ccDestinations)) {
                    ccDestinations?.replace(" ", "")?.split(",")?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?:
                    arrayOf()
                } else {
                    arrayOf()
                }

                val emailIntent = AppComponents.emailIntentFactory().createEmailIntent(
                    context,
                    emailBodyHtml,
                    subject,
                    body,
                    null,
                    emailDestinationsTo,
                    emailDestinationsCC
                )
                // If tryStartActivity returns false, a short toast reports that the feedback could
                // not be submitted.
                if (!ActivityUtils.tryStartActivity(this, emailIntent)) {
                    Toast.makeText(
                        context,
                        R.string.feedback_dialog_submission_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            return true
        }
        return super.onDialogResult(dialogId, buttonId, dialogArguments)
    }

    override fun onPause() {
        // Watchers are removed here and re-added in onResume, so each resume adds them only once.
        inputField.removeTextChangedListener(textWatcher)
        inputField.removeTextChangedListener(textWatcherWrapper)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Moves the cursor to the end of any restored text before the watchers are attached.
        inputField.setSelection(inputField.text.length)
        inputField.addTextChangedListener(textWatcher)
        inputField.addTextChangedListener(textWatcherWrapper)
        // Send is enabled only when the input text is non-empty.
        updateSendButtonState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(SAVE_STATE_MESSAGE_ACTUAL_LENGTH, actualLength)
        super.onSaveInstanceState(outState)
    }

    fun updateSendButtonState() {
        // Does nothing once the view is gone, for example when called after onDestroyView.
        view ?: return
        val view: View = requireView()
        (view.findViewById<View>(R.id.toolbar) as CustomToolbar)
            .setMenuItemEnabled(
                R.id.action_send,
                !TextUtils.isEmpty(DisplayUtils.textOf(inputField.text))
            )
    }

    companion object {
        private const val SAVE_STATE_MESSAGE_ACTUAL_LENGTH = "message_actual_length"
        /**
         * The max chars for the user input
         */
        private const val MAX_LENGTH = 500
    }
}
