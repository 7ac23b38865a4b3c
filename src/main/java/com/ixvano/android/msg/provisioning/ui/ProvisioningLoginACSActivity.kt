/*
 * Collects the user's phone number and service provider for provisioning and confirms the number
 * before passing it on. onCreate binds the layout, fills the provider spinner from the shared
 * ProvisioningUserInput state, restores the stored number and provider, and caps input length.
 * onResume registers the activity as a listener and onPause removes it. validateAndConfirmMsisdn
 * checks the normalized number and shows a confirmation dialog whose result comes back through
 * processOnDialogResult. There, the positive action stores the number, locks the inputs, shows the
 * register layout and invokes the identity callback.
 */
package com.ixvano.android.msg.provisioning.ui

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ServiceProvider
import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText
import java.util.Objects
import unnamed.ActivityLoginBinding
import unnamed.ButtonFactory
import unnamed.ContinueClickListener
import unnamed.CountryUtils
import unnamed.DelayedRunnable
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogButtonBuilder2
import unnamed.DialogConfig
import unnamed.DialogFlag
import unnamed.WmcDialogHelper
import unnamed.ButtonEnablingTextWatcher
import unnamed.ItemSelectedListener
import unnamed.KeyboardUtils
import unnamed.LoginEditorActionListener
import unnamed.MsisdnFormatter
import unnamed.PhoneNumberFormatter
import unnamed.PhoneNumberValidator
import unnamed.ProvisioningListener
import unnamed.ProvisioningUserInput
import unnamed.ServiceProviderAdapter
import unnamed.ThemeResolver
import unnamed.UiRunnable
import unnamed.WmcDialogOption

open class ProvisioningLoginACSActivity : BaseActivity(), ProvisioningListener {

    /**
     * Assigned in onCreate, so any member that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding

    init {
        logTag = "ProvisioningLoginACSActivity"
    }

    final override fun processOnDialogResult(id: String, actionId: String, data: DialogBundle): Boolean {
        var consumed = false
        if ("com.ixvano.android.msg.USER_INPUT_OTP_WRONG" == id) {
            KeyboardUtils.hide(findViewById<FontTextInputEditText>(R.id.et_number))
            consumed = true
        } else if ("com.ixvano.android.msg.PROVISIONING_VERIFICATION_FAIL" == id) {
            if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == actionId) {
                // Posted on the input view, so the runnable runs on its UI thread after 100 ms
                // rather than at once.
                binding.numberInput.postDelayed(DelayedRunnable(this, 3), 100L)
                consumed = true
            } else if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == actionId) {
                // This is the request data attached to the yes button in validateAndConfirmMsisdn,
                // holding the number without the international prefix. The safe cast gives null if
                // the key is absent.
                val msisdn = data.get("com.ixvano.android.msg.MSISDN") as String?
                setRegisterLayoutVisibility(View.VISIBLE)
                // Inputs stay locked while the register layout shows, and onResume unlocks them
                // only when the identity callback is set.
                setInputsEnabled(false)

                ProvisioningUserInput.storedMsisdn = msisdn
                ProvisioningUserInput.storedMsisdnOverride = msisdn
                val provider = ProvisioningUserInput.selectedServiceProvider
                // Without a selected provider the number is still stored, but no callback is
                // invoked.
                if (provider != null) {
                    ProvisioningUserInput.invokePrimaryIdentityCallback(msisdn, provider)
                }

                consumed = true
            } else {
                consumed = super.processOnDialogResult(id, actionId, data)
            }
        } else {
            consumed = super.processOnDialogResult(id, actionId, data)
        }

        return consumed
    }

    /**
     * Normalizes the field's text, writes it back when it changed and returns it. With
     * removePrefix false and a provider whose international prefix is non-empty, the formatter
     * joins the prefix on. Every call may rewrite the input field.
     */
    fun normalizedMsisdn(removePrefix: Boolean): String {
        val provider = ProvisioningUserInput.selectedServiceProvider
        val originalMsisdn = binding.numberInput.text.toString()
        val normalizedMsisdn = PhoneNumberFormatter.normalize(originalMsisdn)
        // Rewriting only on change avoids resetting the cursor and firing text watchers when
        // nothing differs.
        if (originalMsisdn != normalizedMsisdn) {
            binding.numberInput.setText(normalizedMsisdn)
            binding.numberInput.setSelection(binding.numberInput.length())
        }

        var finalMsisdn = normalizedMsisdn
        if (!removePrefix && provider != null) {
            val internationalPrefix = provider.internationalPrefix
            if (!TextUtils.isEmpty(internationalPrefix)) {
                finalMsisdn = MsisdnFormatter.msisdnWithInternationalPrefix(internationalPrefix, normalizedMsisdn)
            }
        }

        return finalMsisdn
    }

    fun validateAndConfirmMsisdn(): Boolean {
        val msisdn = normalizedMsisdn(true)

        // Checks run in order: validity and spaces first, then a minimum of 7 characters, then a
        // maximum of 15. The maximum is measured on the prefixed form, so a number that passes the
        // minimum can still fail once the provider prefix is added.
        if (!PhoneNumberValidator.isValidNumber(msisdn) || msisdn.contains(" ")) {
            PhoneNumberFormatter.showWarning(this, com.ixvano.android.msg.R.string.dialog_msisdn_warn_invalid)
            return false
        } else if (TextUtils.isEmpty(msisdn) || msisdn.length < 7) {
            PhoneNumberFormatter.showWarning(this, com.ixvano.android.msg.R.string.dialog_msisdn_warn)
            return false
        } else if (normalizedMsisdn(false).length > 15) {
            PhoneNumberFormatter.showWarning(this, com.ixvano.android.msg.R.string.dialog_msisdn_warn_maximum)
            return false
        } else {
            // The message shows the prefixed number after a plus sign, while the dialog data
            // carries the unprefixed number.
            val message = "+" + normalizedMsisdn(false) + "\n\n" + getString(com.ixvano.android.msg.R.string.dialog_provisioning_text)

            val dialogRequest = DialogBundle(Bundle())
            dialogRequest.put("com.ixvano.android.msg.MSISDN", msisdn)

            val dialogInput = DialogBundle(Bundle())
            val dialogResult = DialogBundle(Bundle())

            val buttons = ArrayList<DialogButton>()
            val options = ArrayList<WmcDialogOption>()
            val title = com.ixvano.android.msg.R.string.dialog_provisioning_title.toString()
            val provSelected =
                ButtonFactory.create(message, "value", "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            provSelected.label = com.ixvano.android.msg.R.string.dialog_change.toString()
            val btnYes = DialogButtonBuilder2.create(provSelected, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            btnYes.label = com.ixvano.android.msg.R.string.dialog_yes.toString()
            btnYes.data = dialogRequest
            buttons.add(btnYes.build())

            // The id must match the one processOnDialogResult tests, or the button choices would
            // fall through to the base class.
            val config = DialogConfig("com.ixvano.android.msg.PROVISIONING_VERIFICATION_FAIL", true,
                false, false, title, message, false,
                buttons, options, dialogInput, dialogResult, null, null)
            WmcDialogHelper.show(this, config)
            // True means the confirmation dialog was shown, not that the number was accepted.
            // False means a warning was shown instead.
            return true
        }
    }

    fun setRegisterLayoutVisibility(visibility: Int) {
        findViewById<View>(R.id.layout_register).visibility = visibility
    }

    fun setInputsEnabled(enabled: Boolean) {
        binding.numberInput.isEnabled = enabled
        // The continue button also needs non-empty text, so enabling inputs on an empty field
        // leaves it disabled.
        binding.continueButton.isEnabled = enabled && !TextUtils.isEmpty(binding.numberInput.text)
        binding.providerSpinner.isEnabled = enabled
    }

    final override fun onBackPressed() {
        // Back moves the whole task to the background instead of leaving this screen.
        moveTaskToBack(true)
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, com.ixvano.android.msg.R.layout.provisioning_login_acs_activity)

        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(ThemeResolver.resolve(com.ixvano.android.msg.R.attr.provisioningMsisdnTitleTextSize)))

        // edit text listener
        val input = binding.numberInput

        val continueButton = binding.continueButton
        input.addTextChangedListener(ButtonEnablingTextWatcher(input, continueButton))
        input.setTag(R.id.tag_input_gravity_update, true)

        input.imeOptions = EditorInfo.IME_ACTION_DONE
        input.setOnEditorActionListener(LoginEditorActionListener(this))

        val providers = ProvisioningUserInput.serviceProviders
        val inflater = LayoutInflater.from(this)
        val context = COMLibApp.getContext()
        val adapter = ServiceProviderAdapter(context, R.layout.provider_spinner_list_item, providers)
        adapter.inflater = inflater
        adapter.items = providers as ArrayList<ServiceProvider>?
        adapter.showInternationalPrefix = true
        binding.providerSpinner.adapter = adapter

        val msisdn = ProvisioningUserInput.storedMsisdn
        binding.numberInput.setText(msisdn)
        if (!TextUtils.isEmpty(msisdn)) {
            binding.numberInput.setSelection(binding.numberInput.length())
        }

        val provider = ProvisioningUserInput.selectedServiceProvider
        // Selects the first provider whose country code matches the stored one. If none matches,
        // the spinner keeps its default selection.
        if (provider != null && providers != null) {
            for (i in providers.indices) {
                val serviceProvider = providers[i]
                if (serviceProvider.countryCode.equals(provider.countryCode)) {
                    binding.providerSpinner.setSelection(i)
                    break
                }
            }

            val internationalPrefix = provider.internationalPrefix
            // The length cap is computed once, from the text restored above, the provider prefix
            // and the default country. It is applied only when both a selected provider and a
            // provider list exist.
            val filter = android.text.InputFilter.LengthFilter(
                PhoneNumberFormatter.maxLength(Objects.toString(binding.numberInput.text, ""), internationalPrefix, CountryUtils.defaultCountry()))
            binding.numberInput.setFilters(arrayOf<InputFilter>(filter))
        }
        continueButton.visibility = View.VISIBLE
        continueButton.setText(com.ixvano.android.msg.R.string.dialog_continue)
        continueButton.setOnClickListener(ContinueClickListener(this, 2))
        binding.providerSpinner.onItemSelectedListener = ItemSelectedListener(this)
        setRegisterLayoutVisibility(View.INVISIBLE)
        setInputsEnabled(true)
    }

    public final override fun onPause() {
        // Removed before super.onPause so results stop reaching a paused activity, and onResume
        // adds it back.
        ProvisioningUserInput.listeners.remove(this)
        super.onPause()
    }

    public final override fun onResume() {
        super.onResume()

        ProvisioningUserInput.addListener(this)
        // When the identity callback is set, the register layout is hidden and the inputs
        // re-enabled, undoing the locked state left by the positive dialog action.
        if (ProvisioningUserInput.primaryIdentityCallback != null) {
            setRegisterLayoutVisibility(View.INVISIBLE)
            setInputsEnabled(true)
        }
    }

    final override fun onVerificationResult(vpr: DialogFlag) {
        NotificationHelper.getInstance().dismissNotification(0, 342653380)
        // The check stops a second copy of the wrong-code dialog from stacking when results
        // repeat.
        if (!WmcDialogHelper.isShowing("com.ixvano.android.msg.USER_INPUT_OTP_WRONG")) {
            WmcDialogHelper.showDialog(this, "com.ixvano.android.msg.USER_INPUT_OTP_WRONG")
        }

        // runOnUiThread runs the runnable at once if already on the UI thread and otherwise posts
        // it there.
        runOnUiThread(UiRunnable(2, this, vpr))
    }

    companion object {

        const val defaultCode = 0
    }
}
