/*
 * Runs the screen where the user first enters an MSISDN through a phone-type field and then an OTP
 * code, linking the provisioning manager, the shared ProvisioningUserInput store and the user.
 * showMsisdnInput and showPasswordInput reconfigure one input field and its buttons in mBinding,
 * and mMsisdnLayoutShown records which mode is active. State changes arrive through
 * onProvisioningStateChanged, onProvisioningEvent and onNewIntent, which switch modes, show
 * dialogs or post work to the UI thread. Dialog answers return through processOnDialogResult.
 * Listeners are attached in onResume and removed in onPause, and mBinding exists only once
 * onCreate has passed its finishing check.
 */
package com.ixvano.android.msg.provisioning.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.notifications.NotificationController
import com.ixvano.android.msg.provisioning.ProvisioningManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.UserInputInterface
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import com.witsoftware.wmc.uicomponents.font.FontButton
import com.witsoftware.wmc.uicomponents.font.FontTextInputEditText
import java.util.ArrayList
import java.util.Objects
import java.util.regex.Matcher
import java.util.regex.Pattern
import unnamed.AccountUtils
import unnamed.RegistrationStateRunnable
import unnamed.ActivityStateChecker
import unnamed.CallbackLogger
import unnamed.ChangeNumberSpan
import unnamed.ContactUtils
import unnamed.ControlManagerImpl
import unnamed.CountryCodeProvider
import unnamed.DialogBuilder
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogButtonBuilder
import unnamed.DialogButtonHelper
import unnamed.DialogConfig
import unnamed.DialogFlag
import unnamed.WmcDialogHelper
import unnamed.DialogResultListener
import unnamed.DispatchRunnable11
import unnamed.DispatchRunnable3
import unnamed.InputFocusRunnable
import unnamed.ButtonEnablingTextWatcher
import unnamed.KeyboardUtils
import unnamed.LogHelper
import unnamed.AppLog
import unnamed.MsisdnEditorActionListener
import unnamed.MsisdnHelpClickListener
import unnamed.MsisdnNotNowClickListener
import unnamed.NotBackupPasscodeProvider
import unnamed.OtpCodeRunnable
import unnamed.PasswordEditorActionListener
import unnamed.PasswordHelpClickListener
import unnamed.PasswordNotNowClickListener
import unnamed.PreferenceStore
import unnamed.ProvisioningBinding
import unnamed.ProvisioningListener
import unnamed.ProvisioningManagerImpl
import unnamed.ProvisioningStateDef
import unnamed.MaxMsisdnSkipRunnable
import unnamed.WrongOtpRunnable
import unnamed.OtpRequestRunnable
import unnamed.OtpStateRunnable
import unnamed.ProvisioningUserInput
import unnamed.SimSlotDescriber
import unnamed.SimSlotManager
import unnamed.TermsState
import unnamed.ThemeResolver
import unnamed.ToolbarNavigationListener
import unnamed.UserInputNotificationController
import unnamed.ValueLogger
import unnamed.WmcDialogOption

/**
 * Provisioning activity for handling UserInput.
 */
open class ProvisioningActivity : BaseActivity(), DialogResultListener, NotBackupPasscodeProvider, ProvisioningListener {

    /**
     * Assigned in onCreate after the isFinishing check, so any method reading it before then, or
     * after that early return, throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ProvisioningBinding

    /**
     * Looked up in onCreate and nullable, so the title and navigation updates in the two layout
     * methods are skipped when the layout has no toolbar view.
     */
    var mToolbar: CustomToolbar? = null

    /**
     * Created once by setupInputView and kept so that switching between the number and password
     * layouts never stacks a second watcher on the same field.
     */
    var mMsisdnTextWatcher: ButtonEnablingTextWatcher? = null

    /**
     * Set once the retry form of the verification dialog applies to the current number prompt.
     * showVerificationFailDialog uses it with isMsisdnPromptShown to choose the title and message.
     * Either dialog button clears it, and several event paths copy it back from
     * ProvisioningUserInput.isMsisdnPromptShown.
     */
    var mRetryShown: Boolean = false

    /** Same as [mRetryShown]: whether the retry prompt was shown. */
    var retryShown: Boolean
        get() = mRetryShown
        set(value) {
            mRetryShown = value
        }

    /**
     * The number exactly as typed, captured by validateMsisdn or the dialog's positive button. It
     * is shown in the verification dialog, refilled into the field by showMsisdnInput and carried
     * across recreation under INSERTED_TEXT_KEY.
     */
    var mInsertedText: String? = null

    /**
     * An OTP code that arrived before it could be used. showPasswordInput places it in the field,
     * and provisioning state 2 clears it.
     */
    var mOtpText: String = ""

    /**
     * Set by onNewIntent after it has already arranged the screen, so the next onResume attaches
     * its listeners but skips its state-driven layout changes. onResume clears it again.
     */
    var mResumeSuppressed = false

    /**
     * True after showMsisdnInput and false after showPasswordInput. Back handling, onResume,
     * onNewIntent and both provisioning callbacks branch on it.
     */
    var mMsisdnLayoutShown: Boolean = false

    /**
     * Tracks whether setRegisterLayoutVisibility last made layout_register visible. It is saved in
     * the instance state and reapplied in onResume.
     */
    var mRegisterVisible: Boolean = false

    init {
        logTag = "ProvisioningActivity"
    }

    /**
     * Answers the NotBackupPasscodeProvider query with false for this screen.
     */
    override fun isNotBackupPasscodeActivity(): Boolean {
        return false
    }

    /**
     * Handles the buttons of the three dialogs this screen shows and returns true when it consumed
     * the result. Any other dialog id, or a button these branches do not match (for example CANCEL
     * on the verification dialog), falls through to the base class.
     */
    override fun processOnDialogResult(dialogId: String, result: String, extras: DialogBundle): Boolean {
        when (dialogId) {
            PROVISIONING_VERIFICATION_FAIL -> {
                // The negative button lets the user change the number: the retry flag is cleared
                // and the field is refocused after a 100 ms delay.
                if (BUTTON_NEGATIVE == result) {
                    mRetryShown = false
                    mBinding.input.postDelayed(
                        InputFocusRunnable(this, 7),
                        100
                    )
                    return true
                } else if (BUTTON_POSITIVE == result) {
                    // The positive button confirms the number. The input is locked before
                    // provisioning starts, so the text read below cannot change while the number
                    // is handed on.
                    mRetryShown = false
                    setInputEnabled(false)
                    (ProvisioningManager.getInstance() as ProvisioningManagerImpl).startProvisioning(this, this)
                    // mInsertedText keeps the raw typed text, while msisdn has the country code
                    // removed where getMsisdnText could strip it. The stripped form is what goes
                    // to the callback.
                    mInsertedText = getMsisdnText(false, true)
                    val msisdn = getMsisdnText(false, false)
                    val msisdnWithCountryCode: String? = mInsertedText
                    ProvisioningUserInput.storedMsisdn = msisdn
                    ProvisioningUserInput.storedMsisdnOverride = msisdnWithCountryCode
                    ProvisioningUserInput.invokeMsisdnCallback(msisdn, true)
                    setRegisterLayoutVisibility(View.VISIBLE)
                    // The stored login username is the country-code-prefixed national form, and
                    // the stored password is reset to null for the new number.
                    val username = getMsisdnText(true, false)
                    PreferenceStore.getInstance(true).putString("login_username", username)
                    PreferenceStore.getInstance(true).putString("login_password", null)
                    return true
                }
            }
            // Any button on the wrong-OTP dialog brings the keyboard back to the number field so
            // the code can be retyped.
            USER_INPUT_OTP_WRONG -> {
                KeyboardUtils.showKeyboard(findViewById<FontTextInputEditText>(R.id.et_number))

                return true
            }
            USER_INPUT_PROVISIONING_ERROR_MESSAGE -> {
                // Positive and cancel both accept the pending terms. Only the negative button
                // rejects them.
                if (BUTTON_POSITIVE == result) {
                    ProvisioningUserInput.acceptPendingTerms()

                    return true
                } else if (BUTTON_NEGATIVE == result) {
                    val pendingTerms: TermsState? = ProvisioningUserInput.pendingTerms
                    // The null check covers terms that were already resolved. Rejection clears the
                    // request flag, reports false to the terms callback, drops the pending terms
                    // and announces CANCEL_SHOW_TERMS, in that order.
                    if (pendingTerms != null) {
                        ProvisioningUserInput.termsRequested = false
                        pendingTerms.callback.doTermsCallback(false)
                        ProvisioningUserInput.pendingTerms = null
                        ProvisioningUserInput.notifyEvent(DialogFlag.CANCEL_SHOW_TERMS)
                    }
                    return true
                } else if (BUTTON_CANCEL == result) {
                    ProvisioningUserInput.acceptPendingTerms()

                    return true
                }
            }
        }
        return super.processOnDialogResult(dialogId, result, extras)
    }

    /**
     * After the base teardown, this hides the register layout and closes any open verification
     * dialog.
     */
    override fun terminateActivityService() {
        super.terminateActivityService()
        resetRegisterState()
    }

    override fun terminateWifiProvisioning() {
        super.terminateWifiProvisioning()

        // Does nothing once the activity is no longer valid. Otherwise runOnUiThread runs the
        // runnable at once if already on the UI thread, or queues it there if not.
        if (!ActivityStateChecker.isActivityValid(this)) {
            return
        }
        runOnUiThread(
            RegistrationStateRunnable(this, 9)
        )
    }

    /**
     * Used by back navigation in password mode. It aborts the outstanding OTP request, then stops
     * provisioning for this activity.
     */
    fun cancelOtpProvisioning() {
        AppLog.log(logTag, "cancelOtpProvisioning", "")

        ProvisioningUserInput.abortOtpRequest()
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).stopProvisioning(this, this)
    }

    /**
     * Hides the register layout while keeping its space (INVISIBLE) and dismisses the verification
     * dialog. It runs on first creation, on destroy, on termination and before every new
     * verification dialog, so that dialog never stacks.
     */
    fun resetRegisterState() {
        setRegisterLayoutVisibility(View.INVISIBLE)
        WmcDialogHelper.dismissDialog(this@ProvisioningActivity, PROVISIONING_VERIFICATION_FAIL)
    }

    /**
     * Returns one of three forms of the field text. includeCountryCode gives the country code plus
     * toNationalFormat of the stripped number and takes precedence over useInputText. useInputText
     * gives the raw text. Neither gives the stripped number. The country code is read from the
     * countryCode view's text even though setUiCountryCode leaves that view hidden.
     */
    fun getMsisdnText(includeCountryCode: Boolean, useInputText: Boolean): String {
        val countryCode: String = Objects.toString(mBinding.countryCode.text, "")

        var msisdn: String = mBinding.input.getText().toString()

        if (!msisdn.equals(msisdn)) {
            mBinding.input.setText(msisdn)
            mBinding.input.setSelection(mBinding.input.length())
        }

        var msisdnStripped = msisdn

        // Stripping is tried only when both the text and the country code are present. Otherwise
        // the stripped form is simply the raw text.
        if (!msisdn.isEmpty() && !countryCode.isEmpty()) {
            msisdnStripped = AccountUtils.stripFormatting(msisdn)

            // Only do further work if we have actually stripped anything
            if (msisdnStripped.length != msisdn.length) {
                // When the stripped text already equals the national format of the input, it is
                // kept without removing any country code.
                val contextLimited = msisdnStripped == AccountUtils.toNationalFormat(msisdn)

                if (!contextLimited) {
                    val countryCodeStripped = AccountUtils.stripFormatting(countryCode)
                    // Removes the stripped country code by length. For example, a stripped number
                    // "4912345" with code "49" becomes substring(2) = "12345". If the prefix does
                    // not match, the raw text is used.
                    if (msisdnStripped.startsWith(countryCodeStripped)) {
                        msisdnStripped = msisdnStripped.substring(countryCodeStripped.length)
                    } else {
                        msisdnStripped = msisdn
                    }
                }
            } else {
                msisdnStripped = msisdn
            }
        }

        return if (includeCountryCode) {
            val formattedNumber = AccountUtils.toNationalFormat(msisdnStripped)
            if (!TextUtils.isEmpty(countryCode)) countryCode + formattedNumber else formattedNumber
        } else if (useInputText) {
            msisdn
        } else {
            msisdnStripped
        }
    }

    /**
     * Stores the typed number in mInsertedText and ProvisioningUserInput before validating, so
     * even rejected input is recorded. It then grades the number, warns on failure and, only when
     * valid, opens the verification dialog whose positive button actually starts provisioning. It
     * returns whether the number was valid.
     */
    fun validateMsisdn(): Boolean {
        var isMsisdnValid = false
        val msisdnWithoutCountryCode =
            getMsisdnText(false, false)
        val msisdn = getMsisdnText(false, true)
        mInsertedText = msisdn
        ProvisioningUserInput.storedMsisdn = msisdnWithoutCountryCode
        ProvisioningUserInput.storedMsisdnOverride = mInsertedText
        val countryCode: String = Objects.toString(mBinding.countryCode.text, "")
        val countryCodeProvider: CountryCodeProvider = CountryCodeProvider.getInstance()

        // 3 = valid, 1 = too short, 2 = too long, 0 = invalid
        var validity: Int

        // The short check uses the stripped number and comes first. For example, 6 stripped digits
        // give validity 1 without consulting the maximum length.
        if (msisdnWithoutCountryCode.length < 7) {
            validity = 1
        } else {
            // The maximum is compared against the raw typed text, so formatting characters count
            // toward the limit.
            val maxMsisdnLength = AccountUtils.maxMsisdnLength(msisdn, countryCode, countryCodeProvider)

            if (msisdn.length > maxMsisdnLength) {
                validity = 2
            } else {
                // Starts as invalid and becomes 3 only when ContactUtils accepts country code plus
                // stripped number and the combined string has no space.
                validity = 0
                val completeMsisdn = countryCode + msisdnWithoutCountryCode

                if (ContactUtils.isValidMsisdn(completeMsisdn) && !completeMsisdn.contains(" ")) {
                    validity = 3
                }
            }
        }

        AppLog.log(
            logTag,
            "validateMsisdn",
            "countryCode=$countryCode, msisdn=$msisdn, msisdnWithoutCountryCode=$msisdnWithoutCountryCode, validity=$validity"
        )

        // Each failure code maps to its own warning string, and code 3 shows nothing. Any other
        // value is only logged as an exception, not thrown.
        when (validity) {
            0 -> {
                AccountUtils.showWarning(this, R.string.dialog_msisdn_warn_invalid)
            }

            1 -> {
                AccountUtils.showWarning(this, R.string.dialog_msisdn_warn)
            }

            2 -> {
                AccountUtils.showWarning(this, R.string.dialog_msisdn_warn_maximum)
            }

            3 -> {}

            else -> {
                AppLog.logException(RuntimeException("Invalid validity=$validity"))
            }
        }

        isMsisdnValid = 3 == validity
        CallbackLogger.appendAndLog(
            StringBuilder("msisdnWithoutCountryCode=").append(msisdnWithoutCountryCode)
                .append(", msisdn=").append(msisdn).append(", isValid="),
            isMsisdnValid, logTag, "onMsisdnClickAction"
        )

        // A valid number opens the confirmation dialog. Provisioning itself starts only from that
        // dialog's positive button.
        if (isMsisdnValid) {
            showVerificationFailDialog()
        }

        return isMsisdnValid
    }

    /**
     * Needs ProvisioningUserInput.otpCallback. It returns false with no state change when the
     * callback is null or the field is empty; the empty case also shows a snackbar.
     */
    fun sendOtp(): Boolean {
        val otpCallback: UserInputInterface.OTPCallback = ProvisioningUserInput.otpCallback ?: run {
            AppLog.log(logTag, "sendOTP", "OTP Callback is null!")
            return false
        }

        val otpCode = mBinding.input.getText().toString()

        if (TextUtils.isEmpty(otpCode)) {
            Snackbar.make(findViewById(android.R.id.content), R.string.dialog_otp_warn, Snackbar.LENGTH_SHORT).show()
            return false
        }

        // The input is locked before the code is delivered. Clearing the callback and the request
        // afterwards means a second confirm press fails at the null check instead of sending the
        // code twice.
        setInputEnabled(false)
        otpCallback.doOTPCallback(true, otpCode)
        ProvisioningUserInput.otpCallback = null
        ProvisioningUserInput.otpRequest = 0
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).stopProvisioning(this, this)
        setRegisterLayoutVisibility(View.VISIBLE)
        return true
    }

    /**
     * Switches the shared field to phone mode: the theme decides the icon, the input type becomes
     * phone, the title is restyled, and the field is prefilled and wired to the number listeners.
     */
    fun showMsisdnInput() {
        if (ThemeResolver.resolveBoolean(R.attr.msisdnLayoutHasImage)) {
            mBinding.icon.setVisibility(View.VISIBLE)
        } else {
            mBinding.icon.setVisibility(View.GONE)
        }

        mBinding.input.setHint(R.string.login_phone_hint)
        // Phone mode stores false under tag_input_gravity_update, and password mode stores true.
        mBinding.input.setTag(R.id.tag_input_gravity_update, false)
        mBinding.input.setInputType(InputType.TYPE_CLASS_PHONE)

        if (ActivityStateChecker.isSdkAtLeast(Build.VERSION_CODES.O)) {
            val apiLevel = ConfigUtils.apiLevel
        }

        // Title size, colour and top margin each come from a theme attribute that is first
        // resolved to a resource id, then read from resources.
        mBinding.titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources
                .getDimension(ThemeResolver.resolveResourceId(R.attr.provisioningMsisdnTitleTextSize))
        )
        mBinding.titleText.setTextColor(
            ContextCompat.getColor(
                this, ThemeResolver.resolveResourceId(R.attr.provisioningMsisdnTitleTextColor)
            )
        )
        var layoutParams: ViewGroup.MarginLayoutParams =
            mBinding.titleText.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = resources
            .getDimensionPixelSize(ThemeResolver.resolveResourceId(R.attr.provisioningMsisdnTitleTopMargin))
        mBinding.titleText.setLayoutParams(layoutParams)

        // Prefill order is mInsertedText, then ProvisioningUserInput.storedMsisdn, then the SIM
        // number further down, which is tried only while the number prompt has not been shown.
        var msisdnTextToShow: String? = mInsertedText
        if (TextUtils.isEmpty(msisdnTextToShow)) {
            msisdnTextToShow = ProvisioningUserInput.storedMsisdn
        }

        val hasMsisdnText = !TextUtils.isEmpty(msisdnTextToShow)

        // With no saved number and no prompt shown yet, the field is cleared so the SIM lookup
        // below starts from empty. The cursor is moved to the end only when text was placed.
        if (!hasMsisdnText && !ProvisioningUserInput.isMsisdnPromptShown) {
            mBinding.input.setText("")
        } else {
            mBinding.input.setText(msisdnTextToShow)
            if (hasMsisdnText) {
                mBinding.input.setSelection(mBinding.input.length())
            }
        }

        mBinding.input.setImeOptions(EditorInfo.IME_ACTION_DONE)
        mBinding.input.setOnEditorActionListener(
            MsisdnEditorActionListener(this)
        )

        // The country code comes from COMLibApp's URI, and setupInputView passes it to
        // setUiCountryCode.
        setupInputView(
            getString(ThemeResolver.resolveResourceId(R.attr.textProvisioningPhone)),
            COMLibApp.uri().getCountryCode(), MsisdnHelpClickListener(this, 3),
            MsisdnNotNowClickListener(this, 2)
        )

        // The SIM is read only when COMLib reports ready. Otherwise nativeMsisdn stays empty and
        // the field is left untouched.
        if (!hasMsisdnText && !ProvisioningUserInput.isMsisdnPromptShown) {
            val nativeMsisdn: String

            val comLibManager: ControlManager = ControlManager.getInstance()
            if (!(comLibManager as ControlManagerImpl).isComLibReady()) {
                AppLog.warn(logTag, "getMSISDNFromSIM", "COMLib not ready yet")
                nativeMsisdn = ""
            } else {
                // An empty SIM number is logged and leaves the field as is. A non-empty one is
                // converted by CountryCodeProvider.toInternational before being written, with the
                // cursor placed at the end.
                val activeSlot: SIMSlotInfo = SimSlotManager.getActiveSlot()
                val msisdn = SimSlotManager.getMsisdn(activeSlot)
                if (msisdn.isEmpty()) {
                    AppLog.log(
                        logTag,
                        "getMSISDNFromSIM",
                        "No msisdn available for active sim. activeSlot=" + SimSlotDescriber.describe(activeSlot)
                    )
                    nativeMsisdn = msisdn
                } else {
                    val countryCodeProvider: CountryCodeProvider = CountryCodeProvider.getInstance()
                    val phoneNumberInInternational = countryCodeProvider.toInternational(msisdn)
                    LogHelper.appendAndLog(
                        StringBuilder("Returning transformed msisdn. activeSlot=")
                            .append(SimSlotDescriber.describe(activeSlot))
                            .append(", msisdn=").append(msisdn).append(", transformedMsisdn="),
                        phoneNumberInInternational, logTag, "getMSISDNFromSIM"
                    )
                    nativeMsisdn = phoneNumberInInternational
                }
            }

            if (!TextUtils.isEmpty(nativeMsisdn)) {
                mBinding.input.setText(nativeMsisdn)
                mBinding.input.setSelection(mBinding.input.length())
            }
        }

        mBinding.titleText.setVisibility(View.VISIBLE)
        // The change-number link belongs only to password mode, so it is hidden here.
        mBinding.linkText.setVisibility(View.GONE)

        if (mToolbar != null) {
            mToolbar!!.setTitle(getString(R.string.provisioning_phone_header))
        }
        mMsisdnLayoutShown = true
    }

    /**
     * Reconfigures the same field for the OTP code: title, country code and buttons through
     * setupInputView, a text-password type, a 50-character limit, and prefill from mOtpText. It
     * then restyles the title, adds the change-number link and sets the toolbar's navigation
     * action. Finally it clears mMsisdnLayoutShown.
     */
    fun showPasswordInput() {
        mBinding.icon.setVisibility(View.GONE)

        val infoButton = getString(ThemeResolver.resolveResourceId(R.attr.textProvisioningPassword))
        val point = PasswordHelpClickListener(this, 1)
        val apiLevel = ConfigUtils.apiLevel
        // A null country code makes setUiCountryCode hide the code view and return before touching
        // the input filters.
        setupInputView(
            infoButton, null,
            point,
            PasswordNotNowClickListener(this, 2)
        )

        mBinding.input.setInputType(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        )
        mBinding.input.setHint(getString(R.string.provisioning_password_hint))
        mBinding.input.setTag(R.id.tag_input_gravity_update, true)
        mBinding.input.requestFocus()
        // setFilters replaces the whole filter array, so this 50-character limit replaces the
        // 17-character limit that phone mode installed.
        mBinding.input.setFilters(
            arrayOf<InputFilter>(
                InputFilter.LengthFilter(50)
            )
        )
        mBinding.input.setImeOptions(EditorInfo.IME_ACTION_DONE)
        mBinding.input.setOnEditorActionListener(
            PasswordEditorActionListener(this)
        )
        mBinding.input.setText(mOtpText)
        mBinding.input.setSelection(mBinding.input.length())

        mBinding.titleText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources
                .getDimension(ThemeResolver.resolveResourceId(R.attr.provisioningOtpTitleTextSize))
        )
        mBinding.titleText
            .setTextColor(
                ContextCompat.getColor(
                    this, ThemeResolver.resolveResourceId(R.attr.provisioningOtpTitleTextColor)
                )
            )
        val layoutParams: ViewGroup.MarginLayoutParams =
            mBinding.titleText.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = resources
            .getDimensionPixelSize(ThemeResolver.resolveResourceId(R.attr.provisioningOtpTitleTopMargin))
        mBinding.titleText.setLayoutParams(layoutParams)

        // This overwrites the title that setupInputView set from textProvisioningPassword a few
        // lines earlier.
        mBinding.titleText.setText(R.string.acs_activation_login_password_hint)

        mBinding.titleText.setVisibility(View.VISIBLE)
        mBinding.linkText.setVisibility(View.VISIBLE)

        val provisioningLoginSubtitle: String = getString(R.string.request_otp_change_number_text)
        val provisioningLoginSubtitleLink: String = getString(R.string.request_otp_change_number_link)
        val joinedText: String = provisioningLoginSubtitle + " " + provisioningLoginSubtitleLink
        // The span range is the first occurrence of the link text in the joined string. For
        // example, with a 20-character subtitle and link "Change" not appearing inside it, the
        // range is 21 to 27. If the link text also occurs in the subtitle, the span lands on that
        // earlier occurrence.
        val changeNumberSpannableStartIndex: Int = joinedText.indexOf(provisioningLoginSubtitleLink)
        val changeNumberSpannableEndIndex: Int = changeNumberSpannableStartIndex + provisioningLoginSubtitleLink.length
        val resultText = SpannableString(joinedText)

        // The clickable span only reacts to taps because LinkMovementMethod is installed on
        // linkText below. The TextAppearanceSpan styles the same range.
        resultText.setSpan(
            ChangeNumberSpan(this), changeNumberSpannableStartIndex,
            changeNumberSpannableEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val textAppearance: Int =
            ThemeResolver.resolveResourceId(R.attr.textViewProvisioningLoginSubtitleLink)
        resultText.setSpan(
            TextAppearanceSpan(this, textAppearance), changeNumberSpannableStartIndex,
            changeNumberSpannableEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mBinding.linkText.setText(resultText)
        mBinding.linkText.setMovementMethod(LinkMovementMethod.getInstance())

        if (mToolbar != null) {
            // The toolbar navigation action is installed only in password mode.
            mToolbar!!.setNavigationAction(0, ToolbarNavigationListener(this, 3))
        }
        mMsisdnLayoutShown = false
    }

    /**
     * An empty code hides the view and returns, leaving the input filters unchanged. Otherwise the
     * view gets the first entry of countryCodePrefixes plus the code and is still set GONE, and
     * the field is limited to 17 characters of raw text.
     */
    fun setUiCountryCode(countryCode: String?) {
        if (TextUtils.isEmpty(countryCode)) {
            mBinding.countryCode.setVisibility(View.GONE)
            return
        }
        val countryCodeText: String = AccountUtils.countryCodePrefixes[0] + countryCode
        AppLog.log(
            logTag,
            "setUiCountryCode",
            "countryCode=" + countryCode + ", countryCodeText=" + countryCodeText
        )

        mBinding.countryCode.setText(countryCodeText)
        mBinding.countryCode.setVisibility(View.GONE)

        val lengthFilter = InputFilter.LengthFilter(MAX_MSISDN_LENGTH_LIENTELL_CROP_MODE)
        mBinding.input.setFilters(
            arrayOf<InputFilter>(
                lengthFilter
            )
        )
    }

    /**
     * Sets the title, country code and button listeners of the input screen and attaches the
     * text watcher that toggles the confirm button's enabled state.
     *
     * @param title             The title to set to the title TextView. Will be hidden if empty
     * @param countryCode       The country code to show, hidden if empty
     * @param confirmClick      The OnClickListener attached to the confirm button
     * @param notNowButtonClick Listener to set to the "Not now" button
     */
    fun setupInputView(
        title: String, countryCode: String?,
        confirmClick: View.OnClickListener?, notNowButtonClick: View.OnClickListener?
    ) {
        // An empty title becomes "". A title view that is already INVISIBLE stays INVISIBLE.
        // Otherwise the view is GONE when the title is empty and VISIBLE when it is not.
        mBinding.titleText.setText(if (TextUtils.isEmpty(title)) "" else title)
        mBinding.titleText.setVisibility(
            if (mBinding.titleText.getVisibility() == View.INVISIBLE) View.INVISIBLE else if (TextUtils.isEmpty(
                    title
                )
            ) View.GONE else View.VISIBLE
        )

        setUiCountryCode(countryCode)

        mBinding.confirmButton.setOnClickListener(confirmClick)

        val notNowButton: FontButton = mBinding.notNowButton
        // When not-now is disallowed, the button is emptied, loses its listener and becomes
        // INVISIBLE, keeping its space in the layout.
        if (!AccountUtils.isNotNowAllowed()) {
            notNowButton.setText("")
            notNowButton.setOnClickListener(null)
            notNowButton.setVisibility(View.INVISIBLE)
        } else {
            notNowButton.setText(R.string.not_now)
            notNowButton.setOnClickListener(notNowButtonClick)
            notNowButton.setVisibility(View.VISIBLE)
        }

        // Only the first call attaches a watcher. Later mode switches reuse it on the same field
        // and button.
        if (mMsisdnTextWatcher == null) {
            val textWatcher = ButtonEnablingTextWatcher(mBinding.input, mBinding.confirmButton)
            mMsisdnTextWatcher = textWatcher

            mBinding.input.addTextChangedListener(textWatcher)
        }

        // Focus is requested 100 ms later, after the reconfiguration above has taken effect.
        mBinding.input.postDelayed(
            InputFocusRunnable(this, 7),
            100
        )
    }

    /**
     * Does nothing when no terms are pending. Otherwise it builds a dialog from the pending terms'
     * title and message, adding positive and negative buttons according to the terms' flags, so
     * with both flags false the dialog has no buttons. processOnDialogResult handles the answers
     * under USER_INPUT_PROVISIONING_ERROR_MESSAGE.
     */
    fun showProvisioningErrorDialog() {
        val terms: TermsState = ProvisioningUserInput.pendingTerms ?: return

        val params = DialogBundle(Bundle())
        val extraParams = DialogBundle(Bundle())
        val buttons: ArrayList<DialogButton> = ArrayList<DialogButton>()
        val options: ArrayList<WmcDialogOption> = ArrayList()

        val titleText = terms.title

        val messageText = terms.message

        val config = DialogConfig(
            USER_INPUT_PROVISIONING_ERROR_MESSAGE, true, false,
            false, titleText, messageText,
            false, buttons, options, params, extraParams,
            null, null
        )

        if (terms.showPositive) {
            val buttonBuilderPositive = DialogButtonBuilder(BUTTON_POSITIVE)
            buttonBuilderPositive.label = R.string.dialog_ok.toString()
            //Adds positive button
            config.addButton(buttonBuilderPositive)
        }

        if (terms.showNegative) {
            val buttonBuilderNegative = DialogButtonBuilder(BUTTON_NEGATIVE)
            buttonBuilderNegative.label = R.string.dialog_cancel.toString()
            //Adds negative button
            config.addButton(buttonBuilderNegative)
        }

        //Shows the dialog
        WmcDialogHelper.showDialog(this, config)
    }

    /**
     * Calls resetRegisterState first, which dismisses any existing copy of this dialog and hides
     * the register layout. Both answers come back to processOnDialogResult under
     * PROVISIONING_VERIFICATION_FAIL.
     */
    fun showVerificationFailDialog() {
        val infoMessage: String

        resetRegisterState()

        // The retry wording needs both isMsisdnPromptShown and mRetryShown. Otherwise the dialog
        // shows the generic title with the number, a blank line and the generic text.
        val titleText: String = if (ProvisioningUserInput.isMsisdnPromptShown && mRetryShown) {
            getString(R.string.dialog_provisioning_unable_register_title)
        } else {
            getString(R.string.dialog_provisioning_title)
        }

        val msisdn = mInsertedText

        infoMessage =
            if (ProvisioningUserInput.isMsisdnPromptShown && mRetryShown) {
                getString(R.string.dialog_provisioning_unable_register_text, msisdn)
            } else {
                mInsertedText + "\n\n" + getString(R.string.dialog_provisioning_text)
            }

        val builder = DialogBuilder(PROVISIONING_VERIFICATION_FAIL)
        builder.setTitle(titleText)
        builder.setMessage(infoMessage)
        // The dialog is not cancelable, so only its change and confirm buttons close it.
        builder.cancelable = false

        val negativeButton = DialogButtonBuilder(BUTTON_NEGATIVE)
        negativeButton.label = R.string.dialog_change.toString()

        // Adds the negative button and creates the positive one
        val positiveButton: DialogButtonBuilder =
            DialogButtonHelper.addButtonAndCreate(builder, negativeButton, BUTTON_POSITIVE)
        positiveButton.setText(
            getString(
                if (ProvisioningUserInput.isMsisdnPromptShown) R.string.dialog_retry else R.string.dialog_yes
            )
        )
        builder.addButton(positiveButton)

        builder.show(this)
    }

    fun setRegisterLayoutVisibility(visibility: Int) {
        // The flag is set before the view lookup, so it is updated even when layout_register is
        // absent. GONE counts as not visible.
        mRegisterVisible = View.VISIBLE == visibility

        val registerLayout = findViewById<View?>(R.id.layout_register)
        registerLayout?.setVisibility(visibility)
    }

    fun setInputEnabled(enabled: Boolean) {
        mBinding.input.setEnabled(enabled)
        // The confirm button is enabled only when input is enabled and the field holds text.
        // Focusability is toggled with the field so a locked field cannot take focus.
        mBinding.confirmButton.setEnabled(
            enabled && !TextUtils.isEmpty(mBinding.input.getText())
        )
        mBinding.notNowButton.setEnabled(enabled)
        mBinding.input.setFocusable(enabled)
        mBinding.input.setFocusableInTouchMode(enabled)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        // Only the result for REQUEST_CODE_SMS_USER_CONSENT with RESULT_OK is handled. The SMS
        // body is read from the extra whose key matches the Play services SMS User Consent API.
        if (requestCode == REQUEST_CODE_SMS_USER_CONSENT) {
            ValueLogger.appendAndLog(resultCode, "Result code=", logTag, "handleOnSmsOtpConsentRequestResult")
            if (resultCode == Activity.RESULT_OK) {
                // Get the message from the intent
                val message = data!!.getStringExtra(EXTRA_SMS_MESSAGE)

                if (TextUtils.isEmpty(message)) {
                    AppLog.warn(logTag, "handleOnSmsOtpConsentRequestResult", "Unable to obtain message from extra")
                    return
                }

                // Extract the OTP code from the message
                val pattern: Pattern = Pattern.compile(".*:\\s*([0-9]{4,})|(^(?=.*\\d)[a-zA-Z\\d]{6}\$)")
                var code = ""
                val matcher: Matcher = pattern.matcher("")
                if (matcher.reset(message).find() && matcher.groupCount() >= 2) {
                    val group: String? = matcher.group(1) ?: matcher.group(2)
                    if (group == null) {
                        AppLog.warn("SmsOtpManager", "retrieveOtpCodeFromMessage", "Unable to obtain code from content")
                    } else {
                        code = group
                    }
                } else {
                    AppLog.warn("SmsOtpManager", "retrieveOtpCodeFromMessage", "Unable to obtain code from content")
                }

                // With the OTP callback ready, the code is applied on the UI thread. Without it,
                // the code is kept in mOtpText until showPasswordInput prefills it.
                if (code.isEmpty()) {
                    AppLog.warn(logTag, "handleOnSmsOtpConsentRequestResult", "Unable to code from message")
                    return
                } else if (ProvisioningUserInput.otpCallback != null) {
                    runOnUiThread(
                        OtpCodeRunnable(6, this, code)
                    )
                } else {
                    AppLog.log(
                        logTag,
                        "handleOnOtpCodeReceived",
                        "UserInput OTPCallback not available. Saving OTP until next state=USER_INPUT_OTP"
                    )
                    mOtpText = code
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // In password mode, back cancels the OTP request and stays on this screen. In phone mode,
        // the task moves to the background without finishing the activity. The base back handling
        // is not called in either case.
        if (!mMsisdnLayoutShown) {
            cancelOtpProvisioning()
            return
        }

        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves mBinding unassigned.
        if (isFinishing()) {
            AppLog.log(logTag, "onCreate", "Activity is finishing")
            return
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.provisioning_activity)

        mToolbar = findViewById<CustomToolbar>(R.id.toolbar)

        // mBinding must exist before this call. On recreation, mInsertedText is restored only
        // afterwards, so this first fill falls back to storedMsisdn or the SIM number.
        showMsisdnInput()

        // First creation clears any register layout and dialog and shows the pending-terms dialog
        // when the manager is in state 24. Recreation instead restores the register flag and the
        // typed number.
        if (null == savedInstanceState) {
            AppLog.log(logTag, "onCreate", "first time executing, dismissing popups")
            resetRegisterState()
            mRegisterVisible = false

            if ((ProvisioningManager.getInstance() as ProvisioningManagerImpl).provisioningState == 24) {
                showProvisioningErrorDialog()
            }
        } else {
            mRegisterVisible = savedInstanceState.getBoolean(STATE_RESTORE_SHOW_REGISTERING, false)
            mInsertedText = savedInstanceState.getString(INSERTED_TEXT_KEY)
        }
        val data = intent

        // A launch intent carrying the dismiss flag clears the OTP notification through two paths.
        if (data != null && data.getBooleanExtra(ARG_NOTIFICATION_DISMISS_OTP_NOTIFICATION, false)) {
            ActivityStateChecker.clearOtpNotification(this)
            NotificationController.getInstance().dismissNotification(26, 26)
        }
    }

    override fun onDestroy() {
        // Dismisses the verification dialog and hides the register layout before the base
        // teardown.
        resetRegisterState()
        super.onDestroy()
    }

    /**
     * Only intents whose EXTRA_PROVISIONING value is non-empty are handled, matched
     * case-insensitively against three values. Any non-empty value, even an unmatched one, sets
     * mResumeSuppressed at the end.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (intent.getExtras() == null) {
            return
        }

        val extraData =
            intent.getExtras()!!.getString(EXTRA_PROVISIONING)
        if (!TextUtils.isEmpty(extraData)) {
            AppLog.log(
                logTag,
                "onNewIntent",
                "mPreviousLayoutMsisdn=" + mMsisdnLayoutShown + " | mRetryShown=" + mRetryShown +
                        " | isMSISDNRetry=" + ProvisioningUserInput.isMsisdnPromptShown +
                        " | extraData=" + extraData
            )
            if (extraData.equals(
                    EXTRA_USER_INPUT_MSISDN,
                    ignoreCase = true
                )
            ) {
                // In password mode, the screen returns to phone mode. In phone mode, a showing
                // register layout with a pending MSISDN callback is hidden and the input unlocked.
                if (!mMsisdnLayoutShown) {
                    setRegisterLayoutVisibility(View.INVISIBLE)
                    setInputEnabled(true)
                    showMsisdnInput()
                } else if (mRegisterVisible && ProvisioningUserInput.msisdnCallback != null) {
                    mRegisterVisible = false
                    setRegisterLayoutVisibility(View.INVISIBLE)
                    setInputEnabled(true)
                }

                // The retry dialog is shown once per prompt: mRetryShown is set before showing it,
                // and then follows isMsisdnPromptShown, so a prompt that is no longer shown resets
                // it to false.
                if (ProvisioningUserInput.isMsisdnPromptShown && !mRetryShown) {
                    setRegisterLayoutVisibility(View.INVISIBLE)
                    mRetryShown = true
                    showVerificationFailDialog()
                }

                mRetryShown = ProvisioningUserInput.isMsisdnPromptShown

                if (intent.getBooleanExtra(ARG_NOTIFICATION_DISMISS_OTP_NOTIFICATION, false)) {
                    ActivityStateChecker.clearOtpNotification(this)
                    NotificationController.getInstance().dismissNotification(26, 26)
                }
            } else if (extraData.equals(
                    EXTRA_USER_INPUT_OTP,
                    ignoreCase = true
                )
            ) {
                // A missing OTP extra leaves mOtpText as "". Phone mode switches to password mode,
                // which prefills the field from mOtpText.
                mOtpText =
                    intent.getStringExtra(EXTRA_INPUT_OTP_SMS)
                        ?: ""
                if (mMsisdnLayoutShown) {
                    setRegisterLayoutVisibility(View.INVISIBLE)
                    setInputEnabled(true)
                    showPasswordInput()
                } else if (intent.hasExtra(EXTRA_INPUT_OTP_SMS)) {
                    val textInput = findViewById<FontTextInputEditText>(R.id.et_number)

                    if (!TextUtils.isEmpty(textInput.getText())) {
                        AppLog.log(logTag, "setOtpText", "Received OTP but textInput already has text. Skipping.")
                    } else {
                        textInput.setText(mOtpText)
                        textInput.setSelection(textInput.length())
                        sendOtp()
                    }
                }
            } else if (extraData.equals(
                    EXTRA_USER_INPUT_WRONG_OTP,
                    ignoreCase = true
                )
            ) {
                // A wrong OTP shows a notification and unlocks the field so the code can be
                // retyped.
                AppLog.log(logTag, "onWrongOTPRequest", "User inserted the wrong OTP")
                UserInputNotificationController.showWrongOtpNotification(this, this)
                setRegisterLayoutVisibility(View.INVISIBLE)
                setInputEnabled(true)
            }
            mResumeSuppressed = true
        }
    }

    override fun onPause() {
        // Provisioning stops and this activity leaves both listener lists, so no callbacks arrive
        // while paused. onResume adds them back.
        super.onPause()
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).stopProvisioning(this, this)

        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).listeners.remove(this)
        ProvisioningUserInput.listeners.remove(this)
    }

    override fun onResume() {
        // Listeners are re-attached before the suppression check, so they are active even when
        // onNewIntent has already arranged the screen.
        super.onResume()
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).attachListener(this)
        ProvisioningUserInput.addListener(this)
        if (mResumeSuppressed) {
            mResumeSuppressed = false
            return
        }
        val provisioningState = (ProvisioningManager.getInstance() as ProvisioningManagerImpl).provisioningState
        // Phone mode in state 2 with the prompt shown reopens the retry dialog. Phone mode in
        // state 4 or 24 switches to password mode. Password mode in state 2 returns to phone mode.
        // Every other combination only refreshes the country code in phone mode and reapplies the
        // saved register visibility.
        if (mMsisdnLayoutShown && provisioningState == 2
            && ProvisioningUserInput.isMsisdnPromptShown
        ) {
            mRetryShown = true
            showMsisdnInput()
            showVerificationFailDialog()
        } else if (mMsisdnLayoutShown && (provisioningState == 4 || provisioningState == 24)) {
            //We run the same procedure as we received an intent - to clear the screen etc
            setRegisterLayoutVisibility(View.INVISIBLE)
            setInputEnabled(true)
            showPasswordInput()
        } else if (!mMsisdnLayoutShown && provisioningState == 2) {
            showMsisdnInput()
        } else {
            if (mMsisdnLayoutShown) {
                setUiCountryCode(COMLibApp.uri().getCountryCode())
            }

            setRegisterLayoutVisibility(if (mRegisterVisible) View.VISIBLE else View.INVISIBLE)
        }

        // State 4 restarts provisioning whatever branch ran above. For example, phone mode in
        // state 4 first switches to password mode, then starts provisioning.
        if (provisioningState == 4) {
            (ProvisioningManager.getInstance() as ProvisioningManagerImpl).startProvisioning(this, this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both overloads write the same two keys, with a null mInsertedText saved as "".
        outState.putBoolean(STATE_RESTORE_SHOW_REGISTERING, mRegisterVisible)
        outState.putString(INSERTED_TEXT_KEY, Objects.toString(mInsertedText, ""))
        super.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outState.putBoolean(STATE_RESTORE_SHOW_REGISTERING, mRegisterVisible)
        outState.putString(INSERTED_TEXT_KEY, Objects.toString(mInsertedText, ""))
        super.onSaveInstanceState(outState, outPersistentState)
    }


    override fun onProvisioningStateChanged(@ProvisioningStateDef state: Int) {
        // Each value listed here posts the same registration-state runnable, and only while the
        // activity is valid. State 5, and any value outside -4..26, reaches the else branch and is
        // logged as an exception.
        when (state) {
            -4, -3, -2, -1, 0, 1, 3,
            in 6..23,
            25, 26 -> {
                if (ActivityStateChecker.isActivityValid(this)) {
                    runOnUiThread(
                        RegistrationStateRunnable(this, 9)
                    )
                }
            }
            2 -> {
                // The stale OTP is cleared. Password mode additionally posts DispatchRunnable11,
                // while DispatchRunnable3 is posted in both modes. mRetryShown is updated at once,
                // even though the UI work runs later on the UI thread.
                mOtpText = ""
                if (!mMsisdnLayoutShown) {
                    runOnUiThread(
                        DispatchRunnable11(this, 5)
                    )
                }
                runOnUiThread(
                    DispatchRunnable3(this, 5)
                )
                mRetryShown = ProvisioningUserInput.isMsisdnPromptShown
            }
            // State 4 posts its runnable only while phone mode is showing.
            4 -> if (mMsisdnLayoutShown) {
                runOnUiThread(
                    OtpStateRunnable(this, 5)
                )
            }
            24 -> {
                // Called directly rather than through runOnUiThread, and it shows nothing when no
                // terms are pending.
                showProvisioningErrorDialog()
            }

            else -> AppLog.logException(
                IllegalArgumentException(
                    "Unsupported ProvisioningState value: $state"
                )
            )
        }
    }


    override fun onProvisioningEvent(vp: DialogFlag) {
        // Every event first dismisses that notification and any showing wrong-OTP dialog, before
        // branching.
        NotificationController.getInstance().dismissNotification(0, 342653380)

        // The wrong-OTP dialog is dismissed only when isDialogShowing reports it as showing.
        if (WmcDialogHelper.isDialogShowing(USER_INPUT_OTP_WRONG)) {
            WmcDialogHelper.dismissDialog(this, USER_INPUT_OTP_WRONG)
        }

        // Branches on the DialogFlag ordinal, so reordering that enum's constants changes which
        // branch runs. Ordinal 1 acts only in phone mode, ordinal 5 only in password mode,
        // ordinals 6 and 10 always, and any other ordinal does nothing beyond the dismissals
        // above.
        when (vp.ordinal) {
            1 -> {
                if (!mMsisdnLayoutShown) return

                runOnUiThread(
                    DispatchRunnable3(this, 5)
                )

                mRetryShown = ProvisioningUserInput.isMsisdnPromptShown
            }

            10 -> {
                runOnUiThread(
                    MaxMsisdnSkipRunnable(this, 4)
                )
            }

            5 -> {
                if (mMsisdnLayoutShown) return

                runOnUiThread(
                    WrongOtpRunnable(this, 4)
                )
            }

            6 -> {
                runOnUiThread(
                    OtpRequestRunnable(this, 5)
                )
            }
        }
    }

    companion object {

        // State Extras
        private const val STATE_RESTORE_SHOW_REGISTERING = "Show registering"
        /**
         * Saved-state keys, written in both onSaveInstanceState overloads and read in onCreate.
         */
        private const val INSERTED_TEXT_KEY = "BUNDLE_KEY_CURRENT_INSERTED_TEXT"
        /**
         * These dialog ids are used both when showing the dialogs and when matching their results
         * in processOnDialogResult.
         */
        private const val PROVISIONING_VERIFICATION_FAIL = "com.ixvano.android.msg.PROVISIONING_VERIFICATION_FAIL"

        private const val USER_INPUT_OTP_WRONG = "com.ixvano.android.msg.USER_INPUT_OTP_WRONG"
        private const val USER_INPUT_PROVISIONING_ERROR_MESSAGE = "com.ixvano.android.msg.USER_INPUT_PROVISIONING_ERROR_MESSAGE"

        /**
         * Result strings compared against the dialog result in processOnDialogResult.
         */
        private const val BUTTON_POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val BUTTON_NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
        private const val BUTTON_CANCEL = "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL"

        // Intent extras
        private const val EXTRA_PROVISIONING = "com.ixvano.android.msg.intent.extra.PROVISIONING"
        private const val EXTRA_USER_INPUT_MSISDN = "com.ixvano.android.msg.intent.extra.USER_INPUT_MSISDN"
        private const val EXTRA_USER_INPUT_OTP = "com.ixvano.android.msg.intent.extra.USER_INPUT.OTP"
        private const val EXTRA_USER_INPUT_WRONG_OTP = "com.ixvano.android.msg.intent.extra.USER_INPUT.WRONG.OTP"
        private const val EXTRA_INPUT_OTP_SMS = "com.ixvano.android.msg.intent.extra.INPUT_OTP_SMS"
        private const val EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"

        private const val ARG_NOTIFICATION_DISMISS_OTP_NOTIFICATION: String =
            "notification_dismiss_otp_notification"

        /**
         * onActivityResult ignores every other request code.
         */
        private const val REQUEST_CODE_SMS_USER_CONSENT: Int = 99

        /**
         * Character limit that setUiCountryCode applies to the raw phone text. showPasswordInput
         * replaces it with 50.
         */
        private const val MAX_MSISDN_LENGTH_LIENTELL_CROP_MODE: Int = 17
    }
}
