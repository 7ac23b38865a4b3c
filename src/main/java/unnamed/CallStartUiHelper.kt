package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import java.util.UUID

/**
 * Helpers for call start flows with UI interactions.
 */
object CallStartUiHelper {

    private const val TAG = "UiHelper"

    private const val DATA_START_CALL_RESULT = "com.ixvano.android.msg.START_CALL_RESULT"
    private const val DATA_START_CALL_PARAMS = "com.ixvano.android.msg.START_CALL_PARAMS"
    private const val DATA_CALL_PHONE_ACCOUNT_ID = "com.ixvano.android.msg.CALL_PHONE_ACCOUNT_ID"

    private const val DIALOG_CALLS_AIRPLANE_MODE = "com.ixvano.android.msg.CALLS_AIRPLANE_MODE"
    private const val DIALOG_CALLS_VOIP_NOT_AVAILABLE = "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE"
    private const val DIALOG_CALLS_CAMERA_UNAVAILABLE_CALL =
        "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL"
    private const val DIALOG_CALLS_MAXIMUM_CALLS_REACHED =
        "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED"
    private const val DIALOG_CALLS_WEAK_DATA_CONNECTION =
        "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION"
    private const val DIALOG_CALLS_CHOOSE_PHONE_ACCOUNT =
        "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT"
    private const val DIALOG_CALLS_BLOCKED_PARTICIPANTS_WARNING =
        "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING"
    private const val DIALOG_CALLS_CS_DEFAULT_DIALER = "com.ixvano.android.msg.CALLS_CS_DEFAULT_DIALER"

    private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
    private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"

    private const val NOTIFICATION_START_CALL_DISMISS = "notification_start_call_dismiss"
    private const val NOTIFICATION_START_CALL_CONTINUE = "notification_start_call_continue"
    private const val NOTIFICATION_START_CALL_RESULT = "notification_start_call_result"
    private const val NOTIFICATION_START_CALL_PARAMS = "notification_start_call_params"
    private const val NOTIFICATION_CHANNEL_ID_CALLS = "CALLS_NOTIFICATION_CHANNEL"

    /**
     * The order matters: findHandler returns the first handler whose canHandle accepts the call,
     * so earlier entries take precedence.
     */
    @JvmField
    val handlers: ArrayList<CallStartHandler> = arrayListOf(
        OutgoingCallHandler(),
        VideoCallHandler(),
        VoiceUpgradeHandler(),
        NoPermissionHandler(),
        BlockedParticipantHandler(),
        PhoneAccountCallHandler(),
        DefaultDialerHandler()
    )

    /**
     * Gets a {@link CharSequence} with the call description.
     *
     * @param call The @{link ActiveCall} to query for.
     * @return A {@link CharSequence} with the call description.
     */
    @JvmStatic
    fun getCallDescription(call: ActiveCall): CharSequence {
        return findHandler(call).getDescription(call)
    }

    /**
     * Finds the handler capable of handling a given call.
     *
     * @param call The @{link ActiveCall} to query for.
     * @return A {@link CallStartHandler} that can handle the call.
     */
    @JvmStatic
    fun findHandler(call: ActiveCall): CallStartHandler {
        // Throws when no registered handler accepts the call. There is no default handler.
        return handlers.find { handler -> handler.canHandle(call) }
                ?: throw UnsupportedOperationException("No handler found for handling call=$call")
    }

    /** The handler that shows [call], a call in progress ([ActiveCall]). */
    @JvmStatic
    fun findHandler(call: CallRequest): CallStartHandler = findHandler(call as ActiveCall)

    /** The handler that shows [call]; same as [findHandler]. */
    @JvmStatic
    fun forCall(call: ActiveCall): CallStartHandler = findHandler(call)

    /** A call start dialog shown to [host] was answered; same as [resumeStartCallDialog]. */
    @JvmStatic
    fun onDialogResult(host: WmcDialogHost, dialogId: String, result: String, data: DialogBundle): Int =
        resumeStartCallDialog(host, dialogId, result, data)

    /**
     * The airplane mode dialog of a call start was answered; [settingsOpened] when the user went to
     * the settings to turn it off. The call start goes on as for an unavailable calling service;
     * with no result or params saved in the dialog there is nothing to go on with (10).
     */
    @JvmStatic
    fun onAirplaneModeDialogResult(
        host: WmcDialogHost?,
        callStartResult: Int?,
        settingsOpened: Boolean,
        callStartParams: CallStartParams?
    ): Int {
        if (callStartResult == null || callStartParams == null) {
            AppLog.error(TAG, "onAirplaneModeDialogResult", "missing call start result or params")
            return 10
        }
        return handleVoipNotAvailable(host, callStartResult, settingsOpened, callStartParams)
    }

    /** Same as [onAirplaneModeDialogResult]. */
    @JvmStatic
    fun onAirplaneModeResult(
        host: WmcDialogHost?,
        callStartResult: Int?,
        settingsOpened: Boolean,
        callStartParams: CallStartParams?
    ): Int = onAirplaneModeDialogResult(host, callStartResult, settingsOpened, callStartParams)

    /** Same as [onAirplaneModeDialogResult]. */
    @JvmStatic
    fun handleAirplaneModeResult(
        host: WmcDialogHost?,
        callStartResult: Int?,
        settingsOpened: Boolean,
        callStartParams: CallStartParams?
    ): Int = onAirplaneModeDialogResult(host, callStartResult, settingsOpened, callStartParams)

    /** Same as [resumeStartCallDialog]. */
    @JvmStatic
    fun handleCallDialogResult(host: WmcDialogHost, dialogId: String, result: String, data: DialogBundle): Int =
        resumeStartCallDialog(host, dialogId, result, data)

    /**
     * The user declined to unblock the blocked participants of a call start: it goes on from
     * [callStartResult] (1 when declined) as [handleStartCallResult] decides.
     */
    @JvmStatic
    fun handleBlockedResult(host: WmcDialogHost?, callStartResult: Int, callStartParams: CallStartParams): Int =
        handleStartCallResult(host, callStartResult, callStartParams)

    /** Same as [handleBlockedResult]: the call start goes on from [callStartResult]. */
    @JvmStatic
    fun proceedWithCall(host: WmcDialogHost?, callStartResult: Int, callStartParams: CallStartParams): Int =
        handleBlockedResult(host, callStartResult, callStartParams)

    /** Same as [handleBlockedResult]: the call start goes on from [callStartResult]. */
    @JvmStatic
    fun continueCall(host: WmcDialogHost?, callStartResult: Int, callStartParams: CallStartParams): Int =
        handleBlockedResult(host, callStartResult, callStartParams)

    /** Same as [onAirplaneModeDialogResult]: the airplane mode flow of a call start ends. */
    @JvmStatic
    fun finishAirplaneModeFlow(
        host: WmcDialogHost?,
        callStartResult: Int?,
        settingsOpened: Boolean,
        callStartParams: CallStartParams?
    ): Int = onAirplaneModeDialogResult(host, callStartResult, settingsOpened, callStartParams)

    /** Same as [onDialogResult]. */
    @JvmStatic
    fun handleDialogResult(host: WmcDialogHost, dialogId: String, result: String, data: DialogBundle): Int =
        onDialogResult(host, dialogId, result, data)

    /** Starts the call of [callStartParams] again in the call mode [callMode]. */
    @JvmStatic
    fun retryCall(host: WmcDialogHost?, callMode: Int, callStartParams: CallStartParams): Int {
        callStartParams.callMode = callMode
        return startCall(host, callStartParams)
    }

    /**
     * Handle dialog after user interaction.
     *
     * @param dialog WMC Dialog.
     * @param buttonId Tag of selected button.
     * @param bundle Result bundle.
     * @return New start call result.
     */
    @JvmStatic
    fun resumeStartCallDialog(
        host: WmcDialogHost,
        dialog: String,
        buttonId: String,
        bundle: DialogBundle
    ): Int {
        // The dialog bundle must hold the result as an Int and the params under these keys, as
        // every show*Dialog method stores them. A missing or mistyped entry makes these casts
        // throw.
        val startCallResult = bundle[DATA_START_CALL_RESULT] as Int
        val startCallParams = bundle.getParams(DATA_START_CALL_PARAMS) as CallStartParams

        val newCallStartResult: Int
        when (dialog) {
            // The dialogs in this group all continue through handleVoipNotAvailable, and only the
            // POSITIVE button counts as acceptance. Any other button, or a dismissal, gives 1
            // there.
            DIALOG_CALLS_AIRPLANE_MODE, DIALOG_CALLS_VOIP_NOT_AVAILABLE, DIALOG_CALLS_CAMERA_UNAVAILABLE_CALL -> {
                val isAccepted = POSITIVE == buttonId
                newCallStartResult = handleVoipNotAvailable(
                    host,
                    startCallResult,
                    isAccepted,
                    startCallParams
                )
            }

            // These dialogs only inform the user, so any button press is treated as a cancel and
            // runs the cancel cleanup through result 1.
            DIALOG_CALLS_MAXIMUM_CALLS_REACHED, DIALOG_CALLS_WEAK_DATA_CONNECTION -> {
                newCallStartResult = handleStartCallResult(
                    host,
                    1,
                    startCallParams
                )
            }

            DIALOG_CALLS_CHOOSE_PHONE_ACCOUNT -> {
                // A choice carries the account handle in its bundle, while the plain dialog bundle
                // does not. The presence of the key therefore tells whether an account was picked.
                val hasSimAccount = bundle.containsKey(DATA_CALL_PHONE_ACCOUNT_ID)
                if (hasSimAccount) {
                    startCallParams.phoneAccountId =
                        bundle[DATA_CALL_PHONE_ACCOUNT_ID] as String
                }
                newCallStartResult = handleVoipNotAvailable(
                    host,
                    startCallResult,
                    hasSimAccount,
                    startCallParams
                )
            }

            else -> {
                AppLog.error(
                    TAG,
                    "handleResumeStartCallDialog",
                    "Unsupported dialog code=$dialog"
                )
                // An unknown dialog tag returns 10 without running any cleanup.
                newCallStartResult = 10
            }
        }
        return newCallStartResult
    }

    /**
     * Handle CallStartResult value, showing the correspondent dialog or notification according to
     * the call start result. Some of the CallStartResult values are not handled by this method,
     * because some actions are performed by the engine component. In that case, handleStartCallResult
     * will return the same value.
     *
     * @param callStartParams CallStartParams that contains data about the call to be started.
     * @param callStartResult Result returned at startCall method.
     * @return New call start result (may be different than the @param callStartResult) or the
     * same value if not handled by this method.
     */
    /**
     * Goes on with a call start that gave [callStartResult], after the user answered a dialog of
     * it; [userConfirmed] marks the call as confirmed by the user.
     */
    @JvmStatic
    fun handleStartCallResult(
        host: WmcDialogHost?,
        callStartResult: Int,
        userConfirmed: Boolean,
        callStartParams: CallStartParams
    ): Int {
        if (userConfirmed) {
            callStartParams.confirmed = true
        }
        return handleStartCallResult(host, callStartResult, callStartParams)
    }

    /** Same as [handleStartCallResult]: goes on with a call start after the user's answer. */
    @JvmStatic
    fun continueStartCall(host: WmcDialogHost?, callStartResult: Int, userConfirmed: Boolean,
                          callStartParams: CallStartParams): Int =
        handleStartCallResult(host, callStartResult, userConfirmed, callStartParams)

    /**
     * The user pressed [buttonId] in the call dialog [dialog]; the call start goes on as
     * [resumeStartCallDialog] decides. Returns the new call start result.
     */
    @JvmStatic
    fun handleDialogAction(host: WmcDialogHost, dialog: String, buttonId: String, bundle: DialogBundle): Int =
        resumeStartCallDialog(host, dialog, buttonId, bundle)

    @JvmStatic
    fun handleStartCallResult(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ): Int {
        // Each pass maps the current result to a new one; results 0, 1, 2 and 10 end the loop, so
        // every branch below must map to one of these or to another handled code, or the loop
        // never exits.
        var newCallStartResult = callStartResult
        // the new result is handled again until it needs no further action
        while (true) {
            when (newCallStartResult) {
                0, 1, 2, 10 -> return newCallStartResult

                // Only codes in this list are processed here; the inner arms for 0, 1 and 2 are
                // unreachable from this list, because the outer branch above returns them first.
                3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26 -> {
                    val result = newCallStartResult
                    // The value picked here feeds the next pass of the loop. For example, 18 goes
                    // through handleCancelResult, which gives 1, and the next pass returns 1.
                    newCallStartResult = when (result) {
                        0 -> {
                            AppLog.error(
                                TAG,
                                "startCallResultAction",
                                "handleStartCallResultActionUI. not handled here"
                            )
                            0
                        }

                        1 -> handleCancelResult(callStartParams)

                        2 -> 2

                        3, 24 -> {
                            ResultLogger.logResult(
                                result,
                                "handleStartCallResultActionUI. invalid result=",
                                TAG,
                                "startCallResultAction"
                            )
                            0
                        }

                        4 -> {
                            // This uses only the first peer. An empty peers collection makes
                            // next() throw.
                            val callUri = UriConverter.toUri(callStartParams.peers.iterator().next() as CallPeer, false)
                            val callType = callStartParams.callType
                            val startPoint = callStartParams.startPoint
                            var logMessage = "callUri=$callUri"
                            logMessage = logMessage + " calltype=" + callType
                            logMessage = logMessage + " startPoint=" + startPoint
                            AppLog.info(TAG, "handleEnrichCallScreen", logMessage)
                            val context = COMLibApp.getContext()
                            val intent = IntentFactory.createEnrichedCallIntent(
                                context,
                                callUri, callType, startPoint, callStartParams.count
                            )
                            // NEW_TASK is needed because the application context is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                            0
                        }

                        5, 11, 26 -> {
                            // In this code the flag gates two things: the service-state messages,
                            // and the extra positive button in showNotConnectedDialog.
                            val isTablet = FeatureFlags.isTablet()
                            val title = if (CallMatcher.isVideoCall(callStartParams.callType)) {
                                R.string.dialog_title_video_call
                            } else {
                                R.string.dialog_title_call_unable
                            }
                            val message = if (!isTablet) {
                                when {
                                    !(ControlManager.getInstance() as ControlManagerImpl).isServiceEnabled -> {
                                        R.string.dialog_message_call_unable_service_disabled_sugest_native_call
                                    }
                                    !(ControlManager.getInstance() as ControlManagerImpl).isRegistered() -> {
                                        R.string.dialog_message_call_unable_unregistered_sugest_native_call
                                    }
                                    else -> {
                                        R.string.dialer_dialog_call_error
                                    }
                                }
                            } else {
                                R.string.dialer_dialog_call_error_tablet
                            }

                            // show feedback according to current UI
                            if (canShowDialog(host)) {
                                showNotConnectedDialog(host, result, title, message, isTablet, callStartParams)
                            } else {
                                showNotConnectedNotification(result, title, message, callStartParams)
                            }
                            2
                        }

                        6, 7 -> {
                            PermissionLogger.logPermission(
                                result,
                                "Missing permissions, callStartResult=",
                                TAG,
                                "startCallResultAction"
                            )
                            // Missing permissions end the flow as a cancel without any UI from
                            // this branch.
                            1
                        }

                        8 -> {
                            ToastUtils.showToast(R.string.call_on_call_with_contact)
                            1
                        }

                        9 -> {
                            if (canShowDialog(host)) {
                                showMaximumCallsReachedDialog(host, result, callStartParams)
                            } else {
                                showMaximumCallsReachedNotification(result, callStartParams)
                            }
                            2
                        }

                        12 -> {
                            if (canShowDialog(host)) {
                                showWeakDataConnectionDialog(host, result, callStartParams)
                            } else {
                                showWeakDataConnectionNotification(result, callStartParams)
                            }
                            2
                        }

                        13 -> {
                            ToastUtils.showToast(R.string.call_number_not_valid)
                            1
                        }

                        14 -> {
                            if (canShowDialog(host)) {
                                showBlockServiceDialog(host, result, callStartParams)
                            } else {
                                showBlockServiceNotification(result, callStartParams)
                            }
                            2
                        }

                        // A voice call needs no camera, so it is retried right away as voice only.
                        // The result of that retry is handled again by this loop.
                        16 -> if (!callStartParams.isVideo) {
                            startVoiceOnlyCall(host, callStartParams)
                        } else {
                            if (canShowDialog(host)) {
                                showNoCameraAvailableDialog(host, result, callStartParams)
                            } else {
                                showNoCameraAvailableNotification(result, callStartParams)
                            }
                            2
                        }

                        17 -> if (!callStartParams.isVideo) {
                            startVoiceOnlyCall(host, callStartParams)
                        } else {
                            if (canShowDialog(host)) {
                                showNoCameraAvailableInVoiceUpgradeDialog(host, result, callStartParams)
                            } else {
                                showNoCameraAvailableInVoiceUpgradeNotification(result, callStartParams)
                            }
                            2
                        }

                        18 -> {
                            AppLog.error(
                                TAG,
                                "startCallResultAction",
                                "handleStartCallResultActionUI. invalid uri"
                            )
                            handleCancelResult(callStartParams)
                        }

                        19 -> {
                            if (canShowDialog(host)) {
                                showAirPlaneModeDialog(host, result, callStartParams)
                            } else {
                                showAirPlaneModeNotification(result, callStartParams)
                            }
                            2
                        }

                        20 -> {
                            AppLog.error(
                                TAG,
                                "startCallResultAction",
                                "handleStartCallResultActionUI. No application to handle intent"
                            )
                            ToastUtils.showToast(R.string.action_cant_be_started)
                            1
                        }

                        21 -> {
                            if (canShowDialog(host)) {
                                showCanBecomeDefaultDialerDialog(host, result, callStartParams)
                            } else {
                                showBecomeDefaultDialerNotification(result, callStartParams)
                            }
                            2
                        }

                        22 -> {
                            @Suppress("UNCHECKED_CAST")
                            val phoneAccounts = CallNumberHelper.getPhoneAccounts(
                                COMLibApp.getContext(),
                                false
                            ) as List<PhoneAccountItem>
                            // Unlike the other prompts, this one has no notification fallback; it
                            // always goes to the dialog, even when the host cannot show it.
                            showPhoneAccountMissingDialog(host, result, callStartParams, phoneAccounts)
                            2
                        }

                        23 -> {
                            AppLog.error(
                                TAG,
                                "startCallResultAction",
                                "handleStartCallResultActionUI. No phone account available"
                            )
                            ToastUtils.showToast(R.string.error_no_sim_card_found)
                            1
                        }

                        25 -> {
                            ToastUtils.showToast(R.string.dialer_dialog_call_error_tablet)
                            1
                        }

                        else -> {
                            AppLog.error(
                                TAG,
                                "startCallResultAction",
                                "handleStartCallResultActionUI. invalid result=$result"
                            )
                            10
                        }
                    }

                    // The log compares the value first passed in with the newest value, not with
                    // the previous pass, so after several passes the message shows the first and
                    // the last result only.
                    AppLog.info(TAG, "handleStartCallResult",
                        LogMessageFormatter.formatResultChange(
                            callStartResult,
                            newCallStartResult,
                            "start result=",
                            " new call start result="
                        )
                    )
                }

                else -> {
                    // Codes outside both lists are logged as an exception and returned unchanged,
                    // so the caller gets back the raw value it passed in.
                    val exception: Exception =
                        IllegalArgumentException(
                            DialogMessageFormatter.format(
                                newCallStartResult,
                                "Unsupported CallStartResult value: "
                            )
                        )
                    AppLog.logException(exception)
                    // return the same value if not handled in this method
                    return newCallStartResult
                }
            }
        }
    }

    /**
     * Handles the user's answer to a start call dialog or notification, continuing the start call
     * flow when it was accepted.
     *
     * @param callStartResult Result of the start call request.
     * @param isAccepted Whether the user chose to continue.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     * @return CallStartResult value specifying the result of the operation.
     */
    @JvmStatic
    fun handleVoipNotAvailable(
        host: WmcDialogHost?,
        callStartResult: Int,
        isAccepted: Boolean,
        callStartParams: CallStartParams
    ): Int {
        // A decline, or no acceptance, defaults to 1, which is then run through
        // handleStartCallResult for cancel cleanup.
        var newCallStartResult = 1
        if (isAccepted) {
            when (callStartResult) {
                0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 12, 13, 14, 18, 20, 21, 22, 23, 24, 25 -> {
                    // The call is placed again with what the user gave (such as the line picked).
                    newCallStartResult = (CallsManager.getInstance() as CallsManagerImpl).startCall(callStartParams)
                }

                5, 11, 26 -> {
                    AppLog.info(TAG, "handleVoipNotAvailable", "params=$callStartParams")
                    val peers = callStartParams.peers
                    val callType = callStartParams.callType
                    val callLabel = callStartParams.label
                    val isGroupChat = callStartParams.isConference
                    val isVideoCall = callStartParams.isVideo
                    val startPoint = callStartParams.startPoint
                    val isStoreAndForward = callStartParams.isAnonymous
                    val extra = callStartParams.extra
                    // Peers must be non-empty and a call type must be set, otherwise require
                    // throws IllegalArgumentException.
                    require(!ListUtils.isEmpty(peers) && null != callType) { "invalid params" + " mPeers=" + peers + " callType=" + callType }
                    val params = CallStartParams()
                    params.peers = peers
                    // The retry uses a fixed count of 2 and clears the phone account id, instead
                    // of copying these from the original params.
                    params.count = 2
                    params.callType = callType
                    params.label = callLabel
                    params.isConference = isGroupChat
                    params.isVideo = isVideoCall
                    params.startPoint = startPoint
                    params.isAnonymous = isStoreAndForward
                    params.phoneAccountId = ""
                    params.extra = extra
                    // The new start result is run through the loop here, and its outcome is then
                    // run through it again at the end of this method. Terminal codes pass through
                    // that second run unchanged.
                    newCallStartResult = handleStartCallResult(
                        host,
                        (CallsManager.getInstance() as CallsManagerImpl).startCall(params),
                        params
                    )
                }

                16, 17 -> newCallStartResult = startVoiceOnlyCall(host, callStartParams)

                // For airplane mode the result stays 1 even when the user accepts.
                19 -> {
                }

                else -> {
                    AppLog.logException(
                        IllegalArgumentException(
                            DialogMessageFormatter.format(
                                callStartResult,
                                "Unsupported CallStartResult value: "
                            )
                        )
                    )
                    newCallStartResult = 10
                }
            }
        }
        // Every path ends here, so the caller always gets a value already resolved by
        // handleStartCallResult.
        return handleStartCallResult(host, newCallStartResult, callStartParams)
    }

    /**
     * Starts a call with the given params and handles its start result.
     *
     * @param callStartParams CallStartParams that contains data about the call to be started.
     * @return CallStartResult value specifying the result of the operation.
     */
    @JvmStatic
    fun startCall(host: WmcDialogHost?, callStartParams: CallStartParams): Int {
        return handleStartCallResult(
            host,
            (CallsManager.getInstance() as CallsManagerImpl).startCall(callStartParams),
            callStartParams
        )
    }

    /**
     * Checks whether the given host is able to show a dialog.
     */
    @JvmStatic
    fun canShowDialog(host: WmcDialogHost?): Boolean {
        // Only a showing fragment or activity can host a dialog. Any other host type, or null,
        // uses the notification path.
        if (host is HostFragment) {
            return UiUtils.isFragmentShowing(host)
        }
        if (host is BaseActivity) {
            return UiUtils.isActivityShowing(host)
        }
        return false
    }

    /**
     * Starts a voice call using the passed call parameters.
     *
     * @param callStartParams CallStartParams that contains data about the call to be started.
     * @return CallStartResult value specifying the result of the operation.
     */
    @JvmStatic
    fun startVoiceOnlyCall(
        host: WmcDialogHost?,
        callStartParams: CallStartParams
    ): Int {
        val peers = callStartParams.peers
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        val callId = callStartParams.count
        val callLabel = callStartParams.label
        val isGroupChat = callStartParams.isConference
        val isVideoCall = callStartParams.isVideo
        val startPoint = callStartParams.startPoint
        val isStoreAndForward = callStartParams.isAnonymous
        val extra = callStartParams.extra
        // Besides a non-empty peers list, the count must be non-zero here. The call type is a
        // constant, so that null check always passes.
        require(!ListUtils.isEmpty(peers) && callId != 0 && null != callType) { "invalid params" + " mPeers=" + peers + " callType=" + callType }
        val params = CallStartParams()
        params.peers = peers
        params.count = callId
        params.callType = callType
        params.label = callLabel
        params.isConference = isGroupChat
        params.isVideo = isVideoCall
        params.startPoint = startPoint
        params.isAnonymous = isStoreAndForward
        // A voice-only retry never carries the phone account chosen for the original call.
        params.phoneAccountId = ""
        params.extra = extra
        // The original params, not the voice-only copy, are passed on. Any later prompt or cancel
        // therefore still sees the video flag and the original type.
        return handleStartCallResult(
            host,
            (CallsManager.getInstance() as CallsManagerImpl).startCall(params),
            callStartParams
        )
    }

    /**
     * Shows a Dialog to the user letting the user know about call start error.
     *
     * @param callStartResult Result of this start call request.
     * @param callStartParams Params of this start call request used to continue the processing when
     * the user continues with the start call operation.
     */
    private fun showNotConnectedDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        @StringRes title: Int,
        @StringRes message: Int,
        isTablet: Boolean,
        callStartParams: CallStartParams
    ) {
        AppLog.info(TAG, "showNotConnectedDialog", "params=$callStartParams")
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val titleResolved = title.toString()
        val messageResolved = message.toString()
        buttons += DialogButtonBuilder(NEGATIVE).apply {
            label = R.string.dialog_dismiss.toString()
            data = callStartResultBundle
        }.build()
        // The positive button is offered only when the tablet flag is false.
        if (!isTablet) {
            buttons += DialogButtonBuilder(POSITIVE).apply {
                label = R.string.cs_call.toString()
                data = callStartResultBundle
            }.build()
        }
        // This dialog always uses the VOIP_NOT_AVAILABLE tag, whatever code 5, 11 or 26 caused it.
        // resumeStartCallDialog then sends the answer to handleVoipNotAvailable with the stored
        // result.
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_VOIP_NOT_AVAILABLE, true, true, false, titleResolved, messageResolved,
            false, buttons, options, callStartResultBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Displays an error notification in Android to let the user see which was the problem that
     * prevented to start a new call.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showNotConnectedNotification(
        callStartResult: Int, @StringRes title: Int, @StringRes message: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(TAG, "showNotConnectedNotification", "params=$callStartParams")
        // The peers hash is used as the notification id, so a later start-call notification for
        // the same peers replaces the earlier one.
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(COMLibApp.getContext().getString(title))
        builder.setText(COMLibApp.getContext().getString(message))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Adds the matching action to the notification being built based on the call start result and
     * params received.
     *
     * @param callStartResult Call start result value Call start result value to perform the correct
     * action after pressing a notification action.
     * @param builder NotificationBuilder to add the action to
     * @param callStartParams Call start params to perform the correct action after pressing a
     * notification action.
     */
    @JvmStatic
    fun addNotificationAction(
        callStartResult: Int,
        builder: CallNotificationBuilder,
        callStartParams: CallStartParams
    ) {
        when (callStartResult) {
            // These codes never get a notification action. Codes 5, 11 and 26 come through
            // showNotConnectedNotification, yet only 11 and 26 get an action here.
            0, 1, 2, 3, 4, 5, 8, 10, 13, 18, 20, 22, 23, 24, 25 -> AppLog.error(
                TAG,
                "addAction",
                "Invalid call start result=$callStartResult"
            )

            6, 7 -> {
                val context = COMLibApp.getContext()
                val uri = Uri.fromParts("package", context.packageName, null)
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The current time truncated to Int serves as the request code, so each
                // PendingIntent is distinct and FLAG_UPDATE_CURRENT does not overwrite an earlier
                // one.
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    COMLibApp.getContext(),
                    System.currentTimeMillis().toInt(),
                    intent,
                    UiUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)
                )
                builder.addAction(
                    COMLibApp.getContext().getString(R.string.dialog_settings), pendingIntent,
                    ThemeResolver.resolveAttr(R.attr.notificationAcceptIcon)
                )
            }

            9, 12 -> {
                addDismissAction(callStartResult, builder, callStartParams)
            }

            11, 26 -> {
                addContinueAction(
                    builder, R.string.cs_call, callStartResult, callStartParams
                )
            }

            14 -> addContinueAction(
                builder, R.string.contacts_dialog_unblock, callStartResult, callStartParams
            )

            16, 17 -> {
                addContinueAction(
                    builder, R.string.acs_activation_login_proceed, callStartResult,
                    callStartParams
                )
            }

            19 -> {
                val intent = IntentFactory.createAirplaneModeSettingsIntent()
                val pendingIntent: PendingIntent = PendingIntent.getActivity(
                    COMLibApp.getContext(),
                    System.currentTimeMillis().toInt(),
                    intent,
                    UiUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)
                )
                builder.addAction(
                    COMLibApp.getContext().getString(R.string.dialog_disable), pendingIntent,
                    ThemeResolver.resolveAttr(R.attr.notificationAcceptIcon)
                )
            }

            21 -> {
                addContinueAction(builder, R.string.dialog_continue, callStartResult, callStartParams)
            }

            else -> AppLog.logException(
                IllegalArgumentException(
                    DialogMessageFormatter.format(
                        callStartResult,
                        "Unsupported CallStartResult value: "
                    )
                )
            )
        }
    }

    /**
     * Adds a generic notification dismiss action to the notification being built.
     *
     * @param builder NotificationBuilder to add the action to.
     * @param callStartResult Call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams Call start params to perform the correct action after pressing a
     * notification action.
     */
    @JvmStatic
    fun addDismissAction(
        callStartResult: Int,
        builder: CallNotificationBuilder,
        callStartParams: CallStartParams
    ) {
        val dismissIntent = Intent(
            COMLibApp.getContext(),
            NotificationBroadcastReceiver::class.java
        )
        dismissIntent.action = NOTIFICATION_START_CALL_DISMISS
        // The peers string is set as the type so that intents for different peers do not compare
        // equal under Intent.filterEquals, keeping their PendingIntents apart.
        dismissIntent.type = callStartParams.peers.toString()
        dismissIntent.putExtra(NOTIFICATION_START_CALL_RESULT, callStartResult)
        dismissIntent.putExtra(NOTIFICATION_START_CALL_PARAMS, callStartParams)
        val dismissPendingIntent = PendingIntent.getBroadcast(
            COMLibApp.getContext(),
            System.currentTimeMillis().toInt(),
            dismissIntent,
            UiUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)
        )
        builder.addAction(
            COMLibApp.getContext().getString(R.string.dialog_dismiss),
            dismissPendingIntent, ThemeResolver.resolveAttr(R.attr.endCallNotificationIcon)
        )
    }

    /**
     * Adds both a dismiss action and a continue action to the notification being built.
     *
     * @param builder NotificationBuilder to add the actions to.
     * @param addContinueLabel Label of the continuation action.
     * @param callStartResult Call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams Call start params to perform the correct action after pressing a
     * notification action.
     */
    @JvmStatic
    fun addContinueAction(
        builder: CallNotificationBuilder, @StringRes addContinueLabel: Int,
        callStartResult: Int, callStartParams: CallStartParams
    ) {
        // A continue action always comes paired with a dismiss action added first, so the dismiss
        // button appears before continue.
        addDismissAction(callStartResult, builder, callStartParams)
        val continueIntent = Intent(
            COMLibApp.getContext(),
            NotificationBroadcastReceiver::class.java
        )
        continueIntent.action = NOTIFICATION_START_CALL_CONTINUE
        continueIntent.type = callStartParams.peers.toString()
        continueIntent.putExtra(NOTIFICATION_START_CALL_RESULT, callStartResult)
        continueIntent.putExtra(NOTIFICATION_START_CALL_PARAMS, callStartParams)
        val continuePendingIntent = PendingIntent.getBroadcast(
            COMLibApp.getContext(),
            System.currentTimeMillis().toInt(),
            continueIntent,
            UiUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)
        )
        builder.addAction(
            COMLibApp.getContext().getString(addContinueLabel),
            continuePendingIntent, ThemeResolver.resolveAttr(R.attr.notificationAcceptIcon)
        )
    }

    /**
     * Handles start call flows for a cancelled start call case.
     *
     * @param params CallStartParams for the Call that was being started.
     * @return CallStartResult value specifying the result of the operation.
     */
    private fun handleCancelResult(params: CallStartParams): Int {
        AppLog.info(TAG, "handleCancelResult", "params=$params")
        // This throws on empty peers. A null uri skips the cleanup, but the method still reports
        // 1.
        val uri = UriConverter.toUri(params.peers.iterator().next() as CallPeer, false)
        if (uri != null) {
            val state = CallStateProvider.get() as CallStateStore
            state.calls.remove(uri)
            val peerState = state.peerState
            // The shared peer state is cleared only when it refers to this same peer, so the state
            // of another peer's call is left as it is.
            if (peerState != null
                    && peerState.moduleData != null
                    && peerState.moduleData!!.peer == uri) {
                state.peerState = null
            }
        }
        // If the call was cancelled for some reason there's no need to do any additional action
        return 1
    }

    /**
     * Displays a Dialog to the user to confirm that the user wants to continue with a voice call
     * because the camera is not available for the video call.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showNoCameraAvailableDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(TAG, "showNoCameraAvailableForVideoDialog", "params=$callStartParams")
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.dialog_title_video_call.toString()
        val message = R.string.call_unavailable_camera.toString()
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.acs_activation_login_proceed.toString()
            data = callStartResultBundle
        }.build()
        buttons += DialogButtonBuilder(NEGATIVE).apply {
            label = R.string.cancel.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_CAMERA_UNAVAILABLE_CALL, true, true, false, title, message,
            false, buttons, options, callStartResultBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Displays an information notification in Android to notify the user that the video call will
     * not be established as intended and that a voice call will be established instead.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showNoCameraAvailableNotification(
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showNoCameraAvailableForVideoNotification",
            "params=$callStartParams"
        )
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(
            COMLibApp.getContext().getString(R.string.chat_more_option_start_call_from_chat)
        )
        builder.setText(COMLibApp.getContext().getString(R.string.call_unavailable_camera))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Displays a Dialog to the user to confirm that the user wants to continue with voice call
     * after a video voice upgrade.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showNoCameraAvailableInVoiceUpgradeDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showNoCameraAvailableForVoiceUpgradeDialog",
            "params=$callStartParams"
        )
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        // The dialog gets an empty bundle here, while the buttons carry the result bundle.
        val callJsonBundle = DialogBundle(Bundle())
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.dialog_cant_use_camera_title.toString()
        val message = R.string.call_unavailable_camera_voice.toString()
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.acs_activation_login_proceed.toString()
            data = callStartResultBundle
        }.build()
        buttons += DialogButtonBuilder(NEGATIVE).apply {
            label = R.string.cancel.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_CAMERA_UNAVAILABLE_CALL, true, true, false, title, message,
            false, buttons, options, callJsonBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Displays an information notification in Android to notify the user that the video call will
     * not be established as intended and that a voice call will be established instead.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showNoCameraAvailableInVoiceUpgradeNotification(
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showNoCameraAvailableForVoiceUpgradeNotification",
            "params=$callStartParams"
        )
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(
            COMLibApp.getContext().getString(R.string.chat_more_option_start_call_from_chat)
        )
        builder.setText(COMLibApp.getContext().getString(R.string.call_unavailable_camera_voice))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Displays a Dialog to notify the user that the maximum simultaneous call numbers was reached.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showMaximumCallsReachedDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showMaximumCallsReachedDialog",
            "params=$callStartParams"
        )
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.setting_header_calls.toString()
        val message = R.string.voip_dialog_maxsimultaneous_reached.toString()
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.dialog_ok.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_MAXIMUM_CALLS_REACHED, true, true, false, title, message,
            false, buttons, options, callStartResultBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Displays an information notification in Android to notify the user that the maximum simultaneous
     * call numbers was reached.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showMaximumCallsReachedNotification(
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showMaximumCallsReachedNotification",
            "params=$callStartParams"
        )
        val smallIcon = ThemeResolver
            .resolveAttr(R.attr.applicationNotificationCallIcon)
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(
            COMLibApp.getContext().getString(R.string.chat_more_option_start_call_from_chat)
        )
        builder.setText(COMLibApp.getContext().getString(R.string.voip_dialog_maxsimultaneous_reached))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(smallIcon)
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Displays a Dialog to notify the user that the remote user has blocked the local user,
     * performing the unblocking if the user requests for that.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showBlockServiceDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showBlockServiceDialog",
            "params=$callStartParams"
        )
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val unblockParticipantBundle = DialogBundle(Bundle())
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.dialog_blocked_participant_title.toString()
        val message = R.string.contacts_dialog_blocked.toString()
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.contacts_dialog_unblock.toString()
            data = callStartResultBundle
        }.build()
        buttons += DialogButtonBuilder(NEGATIVE).apply {
            label = R.string.dialog_cancel.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_BLOCKED_PARTICIPANTS_WARNING, true,
            true, false, title, message, false, buttons, options,
            unblockParticipantBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Displays error notification in Android to notify the user that the remote user has blocked
     * the local user.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showBlockServiceNotification(
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showBlockServiceNotification",
            "params=$callStartParams"
        )
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(
            COMLibApp.getContext().getString(R.string.chat_more_option_start_call_from_chat)
        )
        builder.setText(COMLibApp.getContext().getString(R.string.contacts_dialog_blocked))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Displays a Dialog to notify the user that the weak data connection is insufficient to start a
     * new call.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showWeakDataConnectionDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showWeakDataConnectionDialog",
            "params=$callStartParams"
        )
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.dialog_error.toString()
        val message = R.string.call_dialer_low_bandwidth.toString()
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.dialog_dismiss.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_WEAK_DATA_CONNECTION, true, true, false, title, message,
            false, buttons, options, callStartResultBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Shows a notification in Android to let the user know about the weak data connection error.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showWeakDataConnectionNotification(
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showWeakDataConnectionNotification",
            "params=$callStartParams"
        )
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(
            COMLibApp.getContext().getString(R.string.chat_more_option_start_call_from_chat)
        )
        builder.setText(COMLibApp.getContext().getString(R.string.call_dialer_low_bandwidth))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Displays a Dialog to notify the user that the Airplane mode is on and he's unable to start
     * a voip call.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showAirPlaneModeDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(TAG, "showAirPlaneModeDialog", "params=$callStartParams")
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.setting_header_calls.toString()
        val message = R.string.error_code_airplane_mode_on.toString()
        buttons += DialogButtonBuilder(NEGATIVE).apply {
            label = R.string.cancel.toString()
            data = callStartResultBundle
        }.build()
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.dialog_disable.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_AIRPLANE_MODE, true, true, false, title, message, false,
            buttons, options, callStartResultBundle, callStartResultBundle, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Shows a notification in Android to let the user know about the Airplane mode error.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showAirPlaneModeNotification(callStartResult: Int, callStartParams: CallStartParams) {
        AppLog.info(TAG, "showAirPlaneModeNotification", "params=$callStartParams")
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(COMLibApp.getContext().getString(R.string.setting_header_calls))
        builder.setText(COMLibApp.getContext().getString(R.string.error_code_airplane_mode_on))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Displays a Dialog to the user asking if the user wants to become the Cs default dialer in
     * order to have outgoing call management done by the native dialer.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     */
    private fun showCanBecomeDefaultDialerDialog(
        host: WmcDialogHost?,
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showCanBecomeDefaultDialerDialog",
            "params=$callStartParams"
        )
        val callStartResultBundle = DialogBundle(Bundle())
        callStartResultBundle.put(DATA_START_CALL_RESULT, callStartResult)
        callStartResultBundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val requestDefaultDialerOk = DialogBundle(Bundle())
        val requestDefaultDialerCancel = DialogBundle(Bundle())
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.dialog_call_cs_default_title.toString()
        val message = R.string.dialog_call_cs_default_message.toString()
        // The positive button carries no data bundle, and both dialog bundles are empty. Only the
        // negative button holds the result and params.
        buttons += DialogButtonBuilder(POSITIVE).apply {
            label = R.string.dialog_yes.toString()
        }.build()
        buttons += DialogButtonBuilder(NEGATIVE).apply {
            label = R.string.dialog_no.toString()
            data = callStartResultBundle
        }.build()
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_CS_DEFAULT_DIALER, true, true, false,
            title, message, false, buttons, options, requestDefaultDialerOk,
            requestDefaultDialerCancel, null, null
        )
        WmcDialogHelper.show(host, dialogConfig)
    }

    /**
     * Shows a notification to ask the user if he wants to become the default dialer to manage the
     * outgoing call with the native dialer.
     *
     * @param callStartResult call start result value to perform the correct action after pressing a
     * notification action.
     * @param callStartParams call start params to perform the correct action after pressing a
     * notification action.
     */
    private fun showBecomeDefaultDialerNotification(
        callStartResult: Int,
        callStartParams: CallStartParams
    ) {
        AppLog.info(
            TAG,
            "showBecomeDefaultDialerNotification",
            "params=$callStartParams"
        )
        val builder = CallNotificationBuilder(
            24,
            callStartParams.peers.hashCode(),
            NotificationChannels.getOrCreateChannel(COMLibApp.getContext(), NOTIFICATION_CHANNEL_ID_CALLS)
        )
        builder.setTitle(
            COMLibApp.getContext().getString(R.string.dialog_call_cs_default_title)
        )
        builder.setText(COMLibApp.getContext().getString(R.string.dialog_call_cs_default_message))
        builder.priority = CallNotificationBuilder.Priority.MUTE
        builder.setSmallIconID(ThemeResolver.resolveAttr(R.attr.applicationNotificationCallIcon))
        addNotificationAction(callStartResult, builder, callStartParams)
        NotificationHelper.getInstance().createNotification(builder)
    }

    /**
     * Shows a Dialog to the user asking to select a phone account.
     *
     * @param callStartResult result of the start call request.
     * @param callStartParams CallStartParams that contains data about the call to be started.
     * @param accounts List of Accounts available to start a call
     */
    private fun showPhoneAccountMissingDialog(
        host: WmcDialogHost?,
        callStartResult: Int, callStartParams: CallStartParams, accounts: List<PhoneAccountItem>
    ) {
        AppLog.info(
            TAG,
            "showPhoneAccountMissingDialog",
            "params=$callStartParams"
        )
        val bundle = DialogBundle(Bundle())
        bundle.put(DATA_START_CALL_RESULT, callStartResult)
        bundle.putParams(DATA_START_CALL_PARAMS, callStartParams)
        val buttons: MutableList<DialogButton> = ArrayList()
        val options: MutableList<WmcDialogOption> = ArrayList()
        val title = R.string.choose_sim.toString()
        // The dialog itself has no buttons; the choices added below are the only way to pick an
        // account.
        val dialogConfig = DialogConfig(
            DIALOG_CALLS_CHOOSE_PHONE_ACCOUNT, true, true, false,
            title, "", false, buttons, options, bundle, bundle, null, null
        )
        for (listItem in accounts) {
            AppLog.info(
                TAG, "showPhoneAccountMissingDialog",
                "phone account handle=" + listItem.handle
            )
            var itemDescription = listItem.displayName
            // Blank display names become an empty description.
            itemDescription = if (TextUtils.isEmpty(itemDescription)) "" else itemDescription
            val accountIdData = DialogBundle(Bundle())
            accountIdData.put(DATA_START_CALL_RESULT, callStartResult)
            accountIdData.putParams(DATA_START_CALL_PARAMS, callStartParams)
            // Each choice carries its own copy of result and params plus the account handle, which
            // resumeStartCallDialog applies before continuing.
            accountIdData.put(DATA_CALL_PHONE_ACCOUNT_ID, listItem.handle)
            // A random id keeps the choice keys unique, even when two accounts share a name.
            val builder = ChoiceBuilder(UUID.randomUUID().toString())
            builder.setSubtitle(listItem.subtitle)
            builder.setDescription(itemDescription)
            builder.data = accountIdData
            dialogConfig.addChoice(builder)
        }
        WmcDialogHelper.show(host, dialogConfig)
    }
}
