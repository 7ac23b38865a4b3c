/*
 * Connects the provisioning library's user-input requests to the app's dialogs and listeners. Each
 * request method stores its callback and request data in the companion object's fields. It then
 * does one of three things: shows a dialog itself, tells the registered ProvisioningListeners
 * through a DialogFlag, or answers at once from pending data. The static helpers later read those
 * fields, answer the library and clear them. The cancel methods drop the same fields and dismiss
 * the matching dialogs. All state lives in the companion, so every instance shares it, and a
 * second request of one kind replaces the stored callback of the first.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.provisioning.ProvisioningManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ServiceProvider
import com.dortatra.wcl.UserInputInterface
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class ProvisioningUserInput : UserInputInterface() {

    companion object {
        /**
         * Tag for most log lines here, and also the prefix of the task name scheduled by
         * requestCellularNetworkAccess.
         */
        private const val LOG_TAG = "UserInput"
        /**
         * Identifier of every positive button built here. Each accept, retry and continue button
         * uses it.
         */
        private const val BUTTON_POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        /**
         * Identifier of the negative buttons: the reject button of the end-user request and the
         * cancel buttons of both retry dialogs.
         */
        private const val BUTTON_NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"

        /** Told to the listeners once the user answered the "turn Wi-Fi off" dialog. */
        @JvmField
        val DISABLE_WIFI_DIALOG_SHOWN: DialogFlag = DialogFlag.DISABLE_WIFI_DIALOG_SHOWN

        /**
         * Set by showTerms to the callback and the terms content, and cleared by
         * acceptPendingTerms after answering or by cancelShowTerms. Null means no terms are
         * waiting for an answer.
         */
        @JvmField
        var pendingTerms: TermsState? = null

        /** The mandatory upgrade the service asked for, shown to the user until installed; null for none. */
        @JvmField
        var upgradeInfo: AppUpgradeInfo? = null

        /**
         * Becomes true only in acceptPendingTerms. showTerms resets it to false before asking the
         * user, and cancelShowTerms clears it.
         */
        @JvmField
        var termsAccepted = false
        /**
         * Set by requestMSISDN only after its early returns. invokeMsisdnCallback nulls it before
         * answering, so each stored callback is answered at most once. cancelRequestMSISDN drops
         * it unanswered.
         */
        @JvmField
        var msisdnCallback: UserInputInterface.MSISDNCallback? = null
        /**
         * Kept by requestOTPInternal even when no listener is told (configuration dialog visible),
         * so abortOtpRequest can still answer it later.
         */
        @JvmField
        var otpCallback: UserInputInterface.OTPCallback? = null
        /**
         * Zero after abortOtpRequest or cancelRequestOTP. requestOTPInternal treats the value 1 as
         * a repeated request after a wrong code.
         */
        @JvmField
        var otpRequestType = 0
        /**
         * Answered and cleared by selectSimSlot. While null, selectSimSlot only logs an error.
         */
        @JvmField
        var simSlotCallback: UserInputInterface.SelectActiveSIMSlotCallback? = null
        /**
         * Written before endUserRequest checks for null, so a request with a null callback also
         * wipes the previous one.
         */
        @JvmField
        var endUserRequestCallback: UserInputInterface.EndUserRequestCallback? = null
        /**
         * The country-filtered provider list built by requestPrimaryIdentity. It is cleared when
         * the identity is answered or the request is cancelled.
         */
        @JvmField
        var serviceProviders: List<ServiceProvider>? = null
        /**
         * Answered once through invokePrimaryIdentityCallback, which nulls it first.
         * cancelRequestPrimaryIdentity drops it unanswered.
         */
        @JvmField
        var primaryIdentityCallback: UserInputInterface.PrimaryIdentityCallback? = null
        /**
         * The last entered number. A type-2 requestMSISDN clears it together with the override,
         * while cancelRequestMSISDN clears only this field.
         */
        @JvmField
        var storedMsisdn: String? = null
        /**
         * When non-empty, this number is shown instead of storedMsisdn in the retry dialogs of
         * requestMSISDN and requestPrimaryIdentity.
         */
        @JvmField
        var storedMsisdnOverride: String? = null
        /**
         * Together with a non-empty storedMsisdn, this makes requestPrimaryIdentity show its retry
         * dialog instead of dismissing it.
         */
        @JvmField
        var selectedServiceProvider: ServiceProvider? = null
        /**
         * Answered by completeCellularAccess, or dropped unanswered by
         * cancelRequestCellularNetworkAccess.
         */
        @JvmField
        var cellularAccessCallback: UserInputInterface.CellularNetworkAccessCallback? = null
        /**
         * Recomputed on every requestMSISDN that gets past the early returns. It is true only for
         * request type 1 while dialogs are not suppressed.
         */
        @JvmField
        var msisdnPromptShown = false
        /**
         * Set by abortOtpRequest. The next requestMSISDN or requestPrimaryIdentity skips its retry
         * dialog and resets this to false, so it suppresses one request only.
         */
        @JvmField
        var suppressDialogs = false
        /**
         * While true, requestOTPInternal stores the callback and type but tells no listener.
         */
        @JvmField
        var configUpdateVisible = false
        @JvmField
        var consentRequired = false
        /**
         * While true, requestMSISDN returns before storing the callback or notifying anyone.
         */
        @JvmField
        var userSelectNotNow = false
        /**
         * Written only through setCellularRequestAllowed, which logs real changes only.
         */
        @JvmField
        var cellularNetworkAllowed = false
        /**
         * Stored by requestPermission, even when null, before listeners get
         * PROVISIONING_REQUEST_PERMISSION.
         */
        @JvmField
        var permissionCallback: UserInputInterface.PermissionCallback? = null
        /**
         * A number known ahead of the request. When non-empty, requestMSISDN answers with it
         * instead of asking. requestPrimaryIdentity uses it only together with
         * pendingServiceProvider. Both fields are nulled once used.
         */
        @JvmField
        var pendingMsisdn: String? = null
        /**
         * Needed next to pendingMsisdn for requestPrimaryIdentity to answer without asking the
         * user.
         */
        @JvmField
        var pendingServiceProvider: ServiceProvider? = null

        /**
         * A copy-on-write list, so notifyListeners walks a snapshot and a listener may add or
         * remove listeners from inside onDialogFlag. addListener keeps out duplicates.
         */
        @JvmField
        val listeners = CopyOnWriteArrayList<ProvisioningListener>()

        /** The same as [msisdnPromptShown]: the phone number was asked for again (a refused number). */
        var isMsisdnPromptShown: Boolean
            get() = msisdnPromptShown
            set(value) {
                msisdnPromptShown = value
            }

        /** The same as [otpRequestType]: the kind of the open one-time code request. */
        var otpRequest: Int
            get() = otpRequestType
            set(value) {
                otpRequestType = value
            }

        /** The same as [termsAccepted]; declining the terms clears it. */
        var termsRequested: Boolean
            get() = termsAccepted
            set(value) {
                termsAccepted = value
            }

        /** The phone number the user entered (the same as [storedMsisdn]). */
        val msisdn: String?
            get() = storedMsisdn

        /** The same as [notifyListeners]. */
        @JvmStatic
        fun notifyEvent(flag: DialogFlag) = notifyListeners(flag)

        /**
         * Runs once, when the companion is first initialised, for example on the first static call
         * from Java. Both casts assume the manager is a ProvisioningManagerImpl and throw
         * ClassCastException otherwise.
         */
        init {
            // register with Provisioning Manager to receive provisioning state notifications
            val listener = UserInputNotificationController()
            (ProvisioningManager.getInstance() as ProvisioningManagerImpl).registerListener(listener)
            // Feeds the current state at once, so the controller does not have to wait for the
            // next state change to learn where provisioning stands.
            listener.onProvisioningStateChanged((ProvisioningManager.getInstance() as ProvisioningManagerImpl).state)
        }

        /**
         * Does nothing when no terms are pending. It marks the terms accepted before answering
         * true, clears the pending state afterwards and sends CANCEL_SHOW_TERMS, the same flag
         * cancelShowTerms sends. showTerms calls it for automatic acceptance.
         */
        @JvmStatic
        fun acceptPendingTerms() {
            pendingTerms?.let { it ->
                termsAccepted = true
                it.callback.doTermsCallback(true)
                pendingTerms = null
                notifyListeners(DialogFlag.CANCEL_SHOW_TERMS)
            }
        }

        /**
         * Resets the allowed flag to false whatever the answer. It then answers the stored
         * callback once and drops it. With no callback, only the flag changes.
         */
        @JvmStatic
        fun completeCellularAccess(allowAccess: Boolean) {
            setCellularRequestAllowed(false)
            cellularAccessCallback?.let {
                LogHelper.logFlag("allowAccess=", LOG_TAG,
                        "allowCellularNetworkAccess", allowAccess)
                it.doCellularNetworkAccessCallback(allowAccess)
                cellularAccessCallback = null
            }
        }

        /**
         * suppressDialogs is set even when no OTP request is open, so the next MSISDN or identity
         * request skips its retry dialog. An open request is answered with true and an empty code,
         * then forgotten with its type reset to 0.
         */
        @JvmStatic
        fun abortOtpRequest() {
            // Abort ongoing OTP request
            suppressDialogs = true
            otpCallback?.let {
                it.doOTPCallback(true, "")
                otpCallback = null
                otpRequestType = 0
                notifyListeners(DialogFlag.CANCEL_OTP_REQUEST)
            }
        }

        /**
         * Nulls the field before calling back, so a new request made from inside the callback is
         * kept. Either branch passes success and msisdn through unchanged. For example, ("",
         * false) from the skip limit in requestMSISDN becomes doMSISDNCallback(false, ""). Returns
         * whether a callback was still waiting.
         */
        @JvmStatic
        fun invokeMsisdnCallback(msisdn: String, success: Boolean): Boolean {
            msisdnCallback?.let {
                msisdnCallback = null
                AppLog.log(LOG_TAG, "doMSISDNCallback",
                        "MSISDN=$msisdn, success=$success")
                if (msisdn.isEmpty() || !success) {
                    it.doMSISDNCallback(success, msisdn)
                } else {
                    it.doMSISDNCallback(true, msisdn)
                }
                return true
            }
            AppLog.log(LOG_TAG, "doMSISDNCallback", "Callback not available anymore!")
            return false
        }

        /**
         * With a waiting callback, clears the provider list and the callback, then answers true
         * with 0, the given number and the provider. Without one, it only logs.
         */
        @JvmStatic
        fun invokePrimaryIdentityCallback(msisdn: String?, provider: ServiceProvider) {
            primaryIdentityCallback?.let {
                serviceProviders = null
                primaryIdentityCallback = null
                AppLog.log(LOG_TAG, "doPrimaryIdentityCallback", "MSISDN=" + msisdn + ", " +
                        "internationalPrefix=" + provider.internationalPrefix)
                it.doPrimaryIdentityCallback(true, 0, msisdn, provider)
                return
            }
            AppLog.log(LOG_TAG, "doPrimaryIdentityCallback", "Callback not available anymore!")
        }

        /**
         * Reads the persisted count (0 when absent), adds one and stores it. With a threshold of
         * 1, even the first call reports the limit reached: 0 becomes 1, and 1 >= 1 sends
         * MAX_MSISDN_SKIP_REACH.
         */
        @JvmStatic
        fun incrementMsisdnSkipTimes(): Boolean {
            val times = PreferenceStore.instance(true).getInt("msisdn_skip_times", 0) + 1
            AppLog.log("ProvisioningUtils", "incrementMsisdnSkipTimes", "updated times=$times")
            PreferenceStore.instance(true).putInt("msisdn_skip_times", times)
            // Same key and same threshold as the skip check in requestMSISDN, so once this returns
            // true, later requestMSISDN calls fail at once while the skip rule applies.
            val maxReached = times >= 1
            LogHelper.logFlag("maxReach=", LOG_TAG, "incrementMsisdnSkipTimes", maxReached)
            if (maxReached) {
                notifyListeners(DialogFlag.MAX_MSISDN_SKIP_REACH)
            }
            return maxReached
        }

        /**
         * A null callback is ignored and leaves any stored request in place. The callback and type
         * are stored before the visibility check, so a request held back by the configuration
         * dialog remains open.
         */
        @JvmStatic
        fun requestOTPInternal(callback: UserInputInterface.OTPCallback?, requestType: Int) {
            if (callback == null) {
                AppLog.log(LOG_TAG, "requestOTPInternal", "Ignoring requestOTP request. Callback is null")
                return
            }
            CallbackLogger.log(requestType, "Request OTP. requestType=", LOG_TAG, "requestOTPInternal")
            otpCallback = callback
            otpRequestType = requestType
            if (configUpdateVisible) {
                AppLog.log(LOG_TAG, "requestOTPInternal",
                        "Ignoring requestOTP request. Configuration update dialog is still visible")
                return
            }
            // Type 1 sends WRONG_OTP_REQUEST; every other type sends OTP_REQUEST.
            if (requestType == 1) {
                notifyListeners(DialogFlag.WRONG_OTP_REQUEST)
                return
            }
            notifyListeners(DialogFlag.OTP_REQUEST)
        }

        /**
         * Copies the field to a local, answers through it and clears the field afterwards. A null
         * slotInfo is passed through as is, which is how clearSimSlotSelection answers without a
         * slot.
         */
        @JvmStatic
        fun selectSimSlot(slotInfo: SIMSlotInfo?) {
            val callback = simSlotCallback
            if (callback != null) {
                AppLog.log(LOG_TAG, "selectSimSlot", IntentDescriber.describe(slotInfo))
                callback.selectActiveSIMSlot(slotInfo)
                simSlotCallback = null
            } else {
                AppLog.error(LOG_TAG, "selectSimSlot", "invalid select sim card callback")
            }
        }

        /**
         * Answers any open SIM request with null. Polling restarts when asked, even if no callback
         * was waiting and selectSimSlot only logged an error.
         */
        @JvmStatic
        fun clearSimSlotSelection(restartPolling: Boolean) {
            selectSimSlot(null)
            if (restartPolling) {
                AppLog.log(LOG_TAG, "selectSimSlot", "Restarting pooling...")
                CapabilitiesManager.getInstance().restartPolling()
            }
        }

        @JvmStatic
        fun notifyListeners(flag: DialogFlag) {
            for (listener in listeners) {
                listener.onDialogFlag(flag)
            }
        }

        /**
         * Writes and logs only on a real change, so repeated calls with the same value leave no
         * log line.
         */
        @JvmStatic
        fun setCellularRequestAllowed(allowed: Boolean) {
            if (allowed != cellularNetworkAllowed) {
                LogHelper.logFlag("allowed=", LOG_TAG,
                        "setRequestCellularNetworkAllowed", allowed)
                cellularNetworkAllowed = allowed
            }
        }

        /**
         * The same data, holding the password, goes on both buttons, so the password is available
         * whichever button the user presses. endUserRequest calls this with an empty password when
         * none is needed.
         */
        @JvmStatic
        fun showEndUserRequestDialog(title: String?, message: String?, acceptBtn: String?,
                                     rejectBtn: String?, password: String) {
            val data = DialogBundle(Bundle())
            data.putString("com.ixvano.android.msg.PASSWORD", password)
            val builder = DialogBuilder("com.ixvano.android.msg.USER_INPUT_END_USER_REQUEST")
            builder.setTitle(title)
            builder.setMessage(message)
            builder.cancelable = false
            builder.dismissOnTouch = true
            val positive = DialogButtonBuilder(BUTTON_POSITIVE)
            positive.setLabel(acceptBtn)
            positive.data = data
            builder.addButton(positive)
            val negative = DialogButtonBuilder(BUTTON_NEGATIVE)
            negative.setLabel(rejectBtn)
            negative.data = data
            builder.addButton(negative)
            builder.show(BaseActivity.currentActivity)
        }

        /**
         * The contains check uses equals, so an equal listener that is already registered is not
         * added a second time.
         */
        @JvmStatic
        fun addListener(listener: ProvisioningListener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * Unlike completeCellularAccess, drops the callback without answering it. It dismisses both
     * cellular dialog ids, including the write-settings one.
     */
    @WorkerThread
    override fun cancelRequestCellularNetworkAccess() {
        AppLog.log(LOG_TAG, "cancelRequestCellularNetworkAccess", "")
        setCellularRequestAllowed(false)
        cellularAccessCallback = null
        WmcDialogHelper.dismiss(BaseActivity.currentActivity,
                "com.ixvano.android.msg.USER_INPUT_REQUEST_CELLULAR_NETWORK",
                "com.ixvano.android.msg.USER_INPUT_REQUEST_CELLULAR_NETWORK_REQUEST_WRITE_SETTINGS")
    }

    /**
     * Dismisses the same two error dialogs as cancelRequestPrimaryIdentity. It clears the callback
     * and storedMsisdn but keeps storedMsisdnOverride and pendingMsisdn.
     */
    @WorkerThread
    override fun cancelRequestMSISDN() {
        AppLog.log(LOG_TAG, "cancelRequestMSISDN", "User Input | cancelRequestMSISDN")
        WmcDialogHelper.dismiss(BaseActivity.currentActivity,
                "com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING",
                "com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING_MSISDN")
        msisdnCallback = null
        storedMsisdn = null
        // Skipped when no activity is current, because of the safe call.
        BaseActivity.currentActivity?.terminateWifiProvisioning()
        notifyListeners(DialogFlag.CANCEL_MSISDN_REQUEST)
    }

    /**
     * Dismisses no dialog. It resets the type like abortOtpRequest, but neither answers the
     * callback nor sets suppressDialogs.
     */
    @WorkerThread
    override fun cancelRequestOTP() {
        AppLog.log(LOG_TAG, "cancelRequestOTP", "User Input | cancelRequestOTP")
        otpCallback = null
        otpRequestType = 0
        BaseActivity.currentActivity?.terminateWifiProvisioning()
        notifyListeners(DialogFlag.CANCEL_OTP_REQUEST)
    }

    @WorkerThread
    override fun cancelRequestPermission() {
        // Not used
    }

    /**
     * Clears the chosen provider, the callback and the list, but leaves storedMsisdn for a later
     * request.
     */
    @WorkerThread
    override fun cancelRequestPrimaryIdentity() {
        AppLog.log(LOG_TAG, "cancelRequestPrimaryIdentity",
                "User Input | cancelRequestPrimaryIdentity")
        WmcDialogHelper.dismiss(BaseActivity.currentActivity,
                "com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING",
                "com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING_MSISDN")
        selectedServiceProvider = null
        primaryIdentityCallback = null
        serviceProviders = null
        notifyListeners(DialogFlag.CANCEL_PRIMARY_ID_REQUEST)
    }

    /**
     * Sends the generic update flag rather than a cancel-specific one, the same flag
     * selectActiveSIMSlot sends after showing its chooser.
     */
    @WorkerThread
    override fun cancelSelectActiveSIMSlot() {
        AppLog.log(LOG_TAG, "cancelSelectActiveSIMSlot", "")
        WmcDialogHelper.dismiss(BaseActivity.currentActivity,
                "com.ixvano.android.msg.USER_INPUT_SELECT_ACTIVE_SIM",
                "com.ixvano.android.msg.USER_INPUT_NEW_SIM_CARD")
        simSlotCallback = null
        notifyListeners(DialogFlag.GENERIC_USER_INPUT_UPDATE)
    }

    /**
     * Declining and cancelling are the same here: pending terms are dropped unanswered and
     * termsAccepted returns to false.
     */
    @WorkerThread
    override fun cancelShowTerms() {
        AppLog.log(LOG_TAG, "cancelShowTerms", "User Input | cancelShowTerms")
        pendingTerms = null
        termsAccepted = false
        BaseActivity.currentActivity?.terminateWifiProvisioning()
        notifyListeners(DialogFlag.CANCEL_SHOW_TERMS)
    }

    /**
     * title and message must be non-null, because the !! below throws NullPointerException
     * otherwise. The dialog has a single positive button labelled buttonTitle.
     */
    @WorkerThread
    override fun endUserAck(id: String?, title: String?, message: String?,
                            buttonTitle: String?, allowWifiOnly: Boolean) {
        AppLog.log(LOG_TAG, "endUserAck", "End user ack dialog")
        val extraData = DialogBundle(Bundle())
        val resultData = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val choices = ArrayList<DialogChoice>()
        val dialogTitle = title!!
        val dialogMessage = message!!
        val positive = DialogButtonBuilder(BUTTON_POSITIVE)
        positive.setLabel(buttonTitle)
        buttons.add(positive.build())
        WmcDialogHelper.show(BaseActivity.currentActivity,
                DialogConfig("com.ixvano.android.msg.USER_INPUT_END_USER_ACK", true, false, false,
                        dialogTitle, dialogMessage, false, buttons, choices, extraData, resultData, null, null))
    }

    /**
     * Built like endUserAck, with the same non-null rule for title and message, but under its own
     * dialog id.
     */
    @WorkerThread
    override fun endUserNotification(id: String?, title: String?, message: String?,
                                     buttonTitle: String?) {
        AppLog.log(LOG_TAG, "endUserNotification", "End user notification dialog")
        val extraData = DialogBundle(Bundle())
        val resultData = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val choices = ArrayList<DialogChoice>()
        val dialogTitle = title!!
        val dialogMessage = message!!
        val positive = DialogButtonBuilder(BUTTON_POSITIVE)
        positive.setLabel(buttonTitle)
        buttons.add(positive.build())
        WmcDialogHelper.show(BaseActivity.currentActivity,
                DialogConfig("com.ixvano.android.msg.USER_INPUT_END_USER_NOTIFICATION", true, false, false,
                        dialogTitle, dialogMessage, false, buttons, choices, extraData, resultData, null, null))
    }

    /**
     * The callback is stored before the null check, so a null request also clears a previous one.
     * When a password is needed, the password dialog's continue button carries the request's
     * title, message and button labels in its data. Otherwise the accept and reject dialog is
     * shown at once.
     */
    @WorkerThread
    override fun endUserRequest(callback: UserInputInterface.EndUserRequestCallback?, title: String?,
                                message: String?, acceptBtn: String?, rejectBtn: String?,
                                needPassword: Boolean, timeout: Int) {
        endUserRequestCallback = callback

        if (callback == null) {
            AppLog.log(LOG_TAG, "endUserRequest", "Ignoring end user request. Callback is null")
            return
        }
        AppLog.log(LOG_TAG, "endUserRequest", "End user request dialog")
        if (needPassword) {
            val data = DialogBundle(Bundle()).apply {
                putString("com.ixvano.android.msg.TITLE", title)
                putString("com.ixvano.android.msg.MESSAGE", message)
                putString("com.ixvano.android.msg.ACCEPT_BUTTON_TITLE", acceptBtn)
                putString("com.ixvano.android.msg.REJECT_BUTTON_TITLE", rejectBtn)
            }
            val extraData = DialogBundle(Bundle())
            val resultData = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val dialogTitle = R.string.dialog_otp_title.toString()
            val dialogMessage = R.string.dialog_otp_message.toString()
            val dt = DialogTextConfigBuilder()
                    .build()
            val positive = DialogButtonBuilder(BUTTON_POSITIVE)
            positive.text = R.string.dialog_continue.toString()
            positive.data = data
            buttons.add(positive.build())
            WmcDialogHelper.show(BaseActivity.currentActivity,
                    DialogConfig("com.ixvano.android.msg.USER_INPUT_ENTER_PASSWORD", true, false, true,
                            dialogTitle, dialogMessage, false, buttons, choices, extraData, resultData, null, dt))
        } else {
            // No password is needed, so an empty string goes into the button data.
            showEndUserRequestDialog(title, message, acceptBtn, rejectBtn, "")
        }
    }

    /**
     * Stores the callback, then schedules work on the main thread. The constraint lets the task
     * run only while BaseActivity.currentActivity is non-null.
     */
    @WorkerThread
    override fun requestCellularNetworkAccess(callback: UserInputInterface.CellularNetworkAccessCallback?) {
        AppLog.log(LOG_TAG, "requestCellularNetworkAccess", "")
        cellularAccessCallback = callback
        TaskScheduler.schedule(ScheduledTask.TaskBuilder(LOG_TAG + ".runOnUiThread").apply {
            mainThreadOnly = true
            constraints = object : TaskConstraints {
                override fun canRun(): Boolean {
                    if (BaseActivity.currentActivity == null) {
                        AppLog.log(LOG_TAG, "requestCellularNetworkAccess.canIRun",
                                "Unable to show dialog at the moment!")
                        return false
                    }
                    return true
                }
            }
            runnable = CellularAccessRequest()
        })
    }

    /**
     * Order of checks: null callback, then "not now", then the persisted skip limit, and only then
     * the retry dialog and the answer or notification. The callback is stored before the skip
     * check, so invokeMsisdnCallback can answer it there.
     */
    @WorkerThread
    override fun requestMSISDN(callback: UserInputInterface.MSISDNCallback?, msisdnRequestType: Int) {
        CallbackLogger.log(msisdnRequestType, "msisdnRequestType=", LOG_TAG, "requestMSISDN")
        if (callback == null) {
            AppLog.log(LOG_TAG, "requestMSISDN", "Ignoring requestMSISDN request. Callback is null")
            return
        }
        if (userSelectNotNow) {
            AppLog.log(LOG_TAG, "requestMSISDN", "Ignoring requestMSISDN request. user select not now")
            return
        }
        msisdnCallback = callback
        // When skipping applies and the stored count is 1 or more, the request fails at once with
        // ("", false), and listeners get MAX_MSISDN_SKIP_REACH instead of MSISDN_REQUEST.
        if (AccountUtils.isMsisdnSkipApplicable()) {
            val times = PreferenceStore.instance(true).getInt("msisdn_skip_times", 0)
            CallbackLogger.log(times, "times=", "ProvisioningUtils", "isMsisdnMaxSkipTimesReach")
            if (times >= 1) {
                AppLog.log(LOG_TAG, "requestMSISDN",
                        "Ignoring requestMSISDN request. not now times max reach")
                invokeMsisdnCallback("", false)
                notifyListeners(DialogFlag.MAX_MSISDN_SKIP_REACH)
                return
            }
        }
        // The old values are copied before a type-2 request clears the fields, so the retry dialog
        // below can still show them.
        val msisdn = storedMsisdn
        val msisdnOverride = storedMsisdnOverride
        if (msisdnRequestType == 2) {
            storedMsisdn = null
            storedMsisdnOverride = null
        }
        // For example, type 1 with dialogs not suppressed gives true, while type 2, or any type
        // after abortOtpRequest, gives false.
        msisdnPromptShown = !suppressDialogs && msisdnRequestType == 1
        // The retry dialog appears only when a number was stored before this call. On that path,
        // both fields are set back to the old number. Example: storedMsisdn "A", override "B",
        // type 2: both fields are cleared, then set to "A", while the dialog text shows "B".
        if (!TextUtils.isEmpty(msisdn) && !suppressDialogs) {
            storedMsisdn = msisdn
            storedMsisdnOverride = msisdn
            val data = DialogBundle(Bundle()).apply {
                putString("com.ixvano.android.msg.MSISDN", msisdn)
            }
            // The override wins for the text, but the retry button's data carries msisdn.
            val origNumber: String? = msisdnOverride ?: msisdn
            val extraData = DialogBundle(Bundle())
            val resultData = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val dialogTitle = R.string.dialog_error.toString()
            val debug = WmcApplication.debugEnabled
            val text = COMLibApp.getContext().getString(R.string.dialog_provisioning_unable_register_text, origNumber)
            val negative = DialogButtonBuilder(BUTTON_NEGATIVE)
            negative.text = R.string.dialog_cancel.toString()
            buttons.add(negative.build())
            val positive = DialogButtonBuilder(BUTTON_POSITIVE)
            positive.text = R.string.dialog_retry.toString()
            positive.data = data
            buttons.add(positive.build())
            WmcDialogHelper.show(BaseActivity.currentActivity,
                    DialogConfig("com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING_MSISDN", true, false, true,
                            dialogTitle, text, false, buttons, choices, extraData, resultData, null, null))
        }
        // suppressDialogs covers one request only, so it is reset here whichever path ran above.
        suppressDialogs = false
        val pending = pendingMsisdn
        // A pending number answers the request at once with success, and listeners get no
        // MSISDN_REQUEST. The retry dialog above may still have been shown in the same call.
        if (TextUtils.isEmpty(pending)) {
            notifyListeners(DialogFlag.MSISDN_REQUEST)
        } else {
            pendingMsisdn = null
            pendingServiceProvider = null
            LogMessageUtils.logWithValue("MSISDN=", pending,
                    LOG_TAG, "usePendingMSISDNRequestData")
            invokeMsisdnCallback(pending ?: "", true)
        }
    }

    /**
     * Same handling as the static entry point, so both routes share one stored request.
     */
    @WorkerThread
    override fun requestOTP(callback: UserInputInterface.OTPCallback?, otpRequestType: Int) {
        requestOTPInternal(callback, otpRequestType)
    }

    /**
     * The callback is stored even when null, and listeners are told in every case.
     */
    @WorkerThread
    override fun requestPermission(callback: UserInputInterface.PermissionCallback?) {
        AppLog.log(LOG_TAG, "requestPermission", "Requesting permission! Callback=$callback")
        permissionCallback = callback
        notifyListeners(DialogFlag.PROVISIONING_REQUEST_PERMISSION)
    }

    /**
     * A null callback returns before any state changes. Otherwise, the filtered list and the
     * callback are stored, the retry dialog is shown or dismissed, and the request is answered
     * from pending data or passed on to the listeners.
     */
    @WorkerThread
    override fun requestPrimaryIdentity(callback: UserInputInterface.PrimaryIdentityCallback?,
                                        spList: List<ServiceProvider>, identityRequestType: Int) {
        if (callback == null) {
            AppLog.log(LOG_TAG, "requestPrimaryIdentity",
                    "Ignoring RequestPrimaryIdentity request. Callback is null")
            return
        }
        val serviceProviderList = ArrayList<ServiceProvider>()
        var lastCountry: String? = null
        // Only consecutive runs are collapsed: the first provider of each run with the same
        // countryName is kept. Example: [A/FR, B/FR, C/DE, D/FR] gives [A, C, D].
        for (provider in spList) {
            if (!provider.countryName.equals(lastCountry)) {
                serviceProviderList.add(provider)
                lastCountry = provider.countryName
            }
        }

        primaryIdentityCallback = callback
        serviceProviders = serviceProviderList
        var msisdn = storedMsisdn
        val serviceProvider = selectedServiceProvider
        // With no stored number or provider to retry, or with dialogs suppressed, both error
        // dialogs are dismissed instead.
        if (TextUtils.isEmpty(msisdn) || serviceProvider == null || suppressDialogs) {
            WmcDialogHelper.dismiss(BaseActivity.currentActivity,
                    "com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING")
            WmcDialogHelper.dismiss(BaseActivity.currentActivity,
                    "com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING_MSISDN")
        } else {
            val msisdnOverride = storedMsisdnOverride
            // Unlike requestMSISDN, the override here replaces the number used for both the text
            // and the retry button's data.
            if (!TextUtils.isEmpty(msisdnOverride)) {
                msisdn = msisdnOverride
            }
            val data = DialogBundle(Bundle())
            data.putString("com.ixvano.android.msg.MSISDN", msisdn)
            // Copies the provider's fields into ServiceProviderData, so the retry button's data
            // carries them next to the number.
            val spData = ServiceProviderData().apply {
                countryCode = serviceProvider.countryCode
                countryName = serviceProvider.countryName
                networkCode = serviceProvider.networkCode
                networkName = serviceProvider.networkName
                internationalPrefix = serviceProvider.internationalPrefix
            }
            data.put("com.ixvano.android.msg.SERVICE_PROVIDER", spData)
            val extraData = DialogBundle(Bundle())
            val resultData = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val dialogTitle = R.string.dialog_error.toString()
            val debug = WmcApplication.debugEnabled
            val text = COMLibApp.getContext().getString(R.string.dialog_provisioning_unable_register_text, msisdn)
            val negative = DialogButtonBuilder(BUTTON_NEGATIVE)
            negative.text = R.string.dialog_cancel.toString()
            buttons.add(negative.build())
            val positive = DialogButtonBuilder(BUTTON_POSITIVE)
            positive.text = R.string.dialog_retry.toString()
            positive.data = data
            buttons.add(positive.build())
            WmcDialogHelper.show(BaseActivity.currentActivity,
                    DialogConfig("com.ixvano.android.msg.USER_INPUT_ERROR_PROVISIONING", true, false, true,
                            dialogTitle, text, false, buttons, choices, extraData, resultData, null, null))
        }
        // One-shot reset, as in requestMSISDN.
        suppressDialogs = false
        val pending = pendingMsisdn
        val pendingProvider = pendingServiceProvider
        // Both the pending number and the pending provider are needed. If only the number is
        // present, it stays stored for a later requestMSISDN, and listeners get
        // PRIMARY_ID_REQUEST.
        if (TextUtils.isEmpty(pending) || pendingProvider == null) {
            AppLog.log(LOG_TAG, "usePendingPrimaryIdentityData",
                    "No pending information available!")
            notifyListeners(DialogFlag.PRIMARY_ID_REQUEST)
            return
        }
        pendingMsisdn = null
        pendingServiceProvider = null
        AppLog.log(LOG_TAG, "usePendingPrimaryIdentityData", "MSISDN=$pending, " +
                "internationalPrefix=" + pendingProvider.internationalPrefix)
        // pending is non-empty here, so the fallback to an empty string is never taken.
        invokePrimaryIdentityCallback(pending ?: "", pendingProvider)
    }

    /**
     * The callback is stored first, even when null. Every path below that picks a slot answers
     * through selectSimSlot, which clears it.
     */
    @WorkerThread
    override fun selectActiveSIMSlot(callback: UserInputInterface.SelectActiveSIMSlotCallback?,
                                     slotInfoList: MutableList<SIMSlotInfo>) {
        simSlotCallback = callback

        // log the active sim slot and the available slots
        val message = StringBuilder("Select active sim slot callback. activeSIMSlotInfo=")
        message.append(IntentDescriber.describe(COMLibApp.comLibInstance().apis().simManager().activeSIMSlotInfo))
        // Sorts the caller's list in place before logging, so every index-based choice below
        // follows the comparator's order.
        ListUtils.sort(slotInfoList, SimSlotComparator())

        for (i in slotInfoList.indices) {
            message.append(if (i == 0) "; list=" else ", ")
            message.append(IntentDescriber.describe(slotInfoList[i]))
        }
        AppLog.log(LOG_TAG, "selectActiveSIMSlot", message.toString())
        // With one slot, the request is answered at once and listeners are not told. A ghost SIM
        // is answered with a new, empty SIMSlotInfo rather than the ghost entry.
        if (slotInfoList.size == 1) {
            val slotInfo = slotInfoList[0]
            if (slotInfo.type == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) {
                selectSimSlot(SIMSlotInfo())
            } else {
                selectSimSlot(slotInfo)
            }
            return
        }
        @Suppress("UNUSED_VARIABLE")
        val pattern: Pattern = SimSlotManager.pattern
        var ghostSimSlot: SIMSlotInfo? = null
        // Takes the first ghost entry in sorted order.
        for (simSlotInfo in slotInfoList) {
            if (simSlotInfo.type == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) {
                ghostSimSlot = simSlotInfo
                break
            }
        }
        AppLog.log(LOG_TAG, "selectActiveSIMSlot", "ghostSimSlot=$ghostSimSlot")
        val notifyFlag = DialogFlag.GENERIC_USER_INPUT_UPDATE
        // Without a ghost SIM, a non-empty list picks the natively active slot. If there is none,
        // the user is asked to choose from the list.
        if (ghostSimSlot == null) {
            if (slotInfoList.isNotEmpty()) {
                val nativeActiveMobileSimSlot = SimSlotManager.findNativeActiveSlot(slotInfoList)
                AppLog.log(LOG_TAG, "selectActiveSIMSlot",
                        "nativeActiveMobileSimSlot=$nativeActiveMobileSimSlot")
                // The natively active slot is picked without a dialog or a listener flag.
                if (nativeActiveMobileSimSlot != null) {
                    selectSimSlot(nativeActiveMobileSimSlot)
                    return
                }
            }
            ListUtils.sort(slotInfoList, SimSlotComparator())
            val extraData = DialogBundle(Bundle())
            val resultData = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val dialogTitle = R.string.choose_sim.toString()
            // The dialog has an empty message. Each SIM is added below as a choice.
            val dialogConfig = DialogConfig("com.ixvano.android.msg.USER_INPUT_SELECT_ACTIVE_SIM", true, false,
                    true, dialogTitle, "", false, buttons, choices, extraData, resultData, null, null)
            for (simSlotInfo2 in slotInfoList) {
                val debug = WmcApplication.debugEnabled
                // Slot ids start at zero, so slotId 0 is labelled with the hard_sim text followed
                // by "1".
                val position = COMLibApp.getContext().getString(R.string.hard_sim) + " " + (simSlotInfo2.slotId + 1)
                val carrierName = simSlotInfo2.carrierName
                val simData = DialogBundle(Bundle())
                simData.put("com.ixvano.android.msg.SIM_SLOT_INFO", SimSlotInfoWrapper(simSlotInfo2))
                // Without a carrier name, the choice has only the position label. Otherwise, the
                // carrier name becomes its subtitle.
                if (TextUtils.isEmpty(carrierName)) {
                    // Each choice gets a random id. The chosen SIM is identified by the
                    // SIM_SLOT_INFO wrapper in its data.
                    val choice = ChoiceBuilder(UuidUtils.randomUuid("toString(...)"))
                    choice.setLabel(position)
                    choice.data = simData
                    dialogConfig.addChoice(choice)
                    continue
                }
                val choice = ChoiceBuilder(UuidUtils.randomUuid("toString(...)"))
                choice.setLabel(position)
                choice.setSubtitle(carrierName)
                choice.data = simData
                dialogConfig.addChoice(choice)
            }
            WmcDialogHelper.show(BaseActivity.currentActivity, dialogConfig)
            // The callback stays open after the chooser is shown, until selectSimSlot or
            // cancelSelectActiveSIMSlot.
            notifyListeners(notifyFlag)
            return
        }
        // With a ghost SIM and two entries, the entry at index 0 is taken unless it is the ghost.
        // For example, both [ghost, real] and [real, ghost] pick the real entry.
        if (slotInfoList.size == 2) {
            val simSlotInfo = slotInfoList[0]
            val slotInfo: SIMSlotInfo =
                    if (simSlotInfo.type == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) {
                        slotInfoList[1]
                    } else {
                        slotInfoList[0]
                    }
            selectSimSlot(slotInfo)
            notifyListeners(notifyFlag)
            return
        }

        // With a ghost SIM and three or more entries, only the natively active slot is chosen. If
        // there is none, the method returns, the callback stays stored and no flag is sent.
        val nativeActiveMobileSimSlot = SimSlotManager.findNativeActiveSlot(slotInfoList)
        AppLog.log(LOG_TAG, "selectActiveSIMSlot",
                "nativeActiveMobileSimSlot=$nativeActiveMobileSimSlot")
        if (nativeActiveMobileSimSlot == null) {
            return
        }
        selectSimSlot(nativeActiveMobileSimSlot)
    }

    /**
     * flags is logged as "version". A null callback returns before any state changes. The pending
     * terms are stored before the automatic-accept check, because acceptPendingTerms answers
     * through them.
     */
    @WorkerThread
    override fun showTerms(callback: UserInputInterface.TermsCallback?, title: String?, message: String?,
                           acceptButton: Boolean, rejectButton: Boolean, flags: Int,
                           extraData: HashMap<String, String>, cachedTerms: Boolean) {
        AppLog.log(LOG_TAG, "showTerms", ("cb=" + callback
                + " title=" + title
                + " message=" + message
                + " acceptBtn=" + acceptButton
                + " rejectBtn=" + rejectButton
                + " version=" + flags
                + " data=" + extraData
                + " cachedTerms=" + cachedTerms))
        if (callback == null) {
            AppLog.log(LOG_TAG, "showTerms", "Ignoring show terms request. Callback is null")
            return
        }
        pendingTerms = TermsState(callback, title, message, acceptButton, rejectButton, flags,
                extraData)
        // Automatic acceptance happens only for cached terms with either no extras, or exactly one
        // extra that is the mvno key. Example: {} or {mvno} accepts; {mvno, other} or {other} asks
        // the user.
        if (cachedTerms) {
            if (extraData.isEmpty()) {
                AppLog.log("TermsHelper", "shouldAutomaticallyAcceptTerms",
                        "Allowing automatic accept | Cached terms without extra data")
                acceptPendingTerms()
                return
            } else if (!extraData.containsKey("/application/serviceproviderext/mvno")) {
                AppLog.log("TermsHelper", "shouldAutomaticallyAcceptTerms",
                        "Rejecting automatic accept | No MVNO extra available")
            } else if (extraData.size == 1) {
                AppLog.log("TermsHelper", "shouldAutomaticallyAcceptTerms",
                        "Allowing automatic accept | Cached terms and MVNO extra available")
                acceptPendingTerms()
                return
            } else {
                CallbackLogger.log(extraData.size, "Rejecting automatic accept | Multiple extras " +
                        "available: extraDataSize=", "TermsHelper", "shouldAutomaticallyAcceptTerms")
            }
        } else {
            AppLog.log("TermsHelper", "shouldAutomaticallyAcceptTerms",
                    "Rejecting automatic accept | No cached terms")
        }
        AppLog.log(LOG_TAG, "showTerms", "Accept terms dialog")
        // The user is asked. pendingTerms stays set for acceptPendingTerms or cancelShowTerms, and
        // listeners get SHOW_TERMS.
        termsAccepted = false
        notifyListeners(DialogFlag.SHOW_TERMS)
    }
}
