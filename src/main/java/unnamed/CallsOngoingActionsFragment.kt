/*
 * Runs the action area of an ongoing call: the call name, status and duration, a bar of custom
 * actions, a list of extra calls, and the overlays and dialogs for shared map, shared sketch,
 * enriched call and conference participants. Call, contact, content-share and shared map/sketch
 * callbacks are posted with runOnMainThread into updateCallUi or updateCustomActions, and both
 * re-read the active call from BlockingPolicy each time. Button results from dialogs and overlays
 * return through processOnDialogResult and processOnOverlayResult, which dispatch on string ids to
 * start, merge or transfer calls or to start and answer sharing sessions. onActivityCreated
 * creates the presenter and duration view that onResume needs; onResume registers listeners and
 * starts the timer, and onStop undoes that and hides overlays.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.calls.policy.CallsPolicyHelper
import com.ixvano.android.msg.calls.sharedsketchandmap.SharedSketchAndMapManager
import com.ixvano.android.msg.calls.ui.dialer.CallsDialerActivity
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.components.WrapLinearLayoutManager
import com.ixvano.android.msg.components.actionbar.CustomActionsBar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.ixvano.android.msg.contentshare.ContentShareRequest
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.locale.LocaleManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

/**
 * One instance serves as the listener for call state, contacts, content share and shared map and
 * sketch events, and also as the overlay handler for the ids listed in handlesOverlay.
 */
class CallsOngoingActionsFragment : WmcBaseFragment(), OverlayActionHandler,
    ContentShareManager.ContentShareListener,
    CallStateListener,
    SharedMapListener,
    SharedSketchListener, ContactsChangeListener {

    /**
     * Assigned in onActivityCreated. Any use before that, such as subscribeToCallEvents or onStop,
     * throws UninitializedPropertyAccessException. onDestroyView detaches the presenter's view.
     */
    lateinit var mPresenter: CallsOngoingPresenter
    /**
     * Non-null exactly while a timer started by startDurationTimer is running. startDurationTimer
     * treats non-null as "already running", so every cancel in clearUi and onStop also resets this
     * to null; otherwise the timer could never be started again.
     */
    var mDurationTimer: Timer? =
        null
    /**
     * Bound in onActivityCreated and cleared in onDestroyView. Several methods dereference it with
     * !! and so throw if they run after the view is gone. The timer task uses ?. because its
     * posted block can run after that point.
     */
    var mCallDurationView: TextView? =
        null
    /**
     * Set to false whenever the user accepts, declines or cancels a shared map or sketch. It is
     * restored from the saved state under BUNDLE_SHOW_SHARED_PENDING_REQUEST, with true as the
     * default.
     */
    var showSharedPendingRequest = true

    override fun onSharedMapStarted(session: EnrichedCallingSharedMap) {
        // Session callbacks can arrive off the UI thread, and showIncomingShareMapDialog is
        // @UiThread. Passing incoming = true makes the dialog also play the ringtone.
        runOnMainThread { showIncomingShareMapDialog(session, true) }
    }

    override fun onContentShared(session: ContentShare<*>) {
        ContentShareUtils.isShared(session)
        // A new share can change hasSharedContent, which gates the enriched-call action and the
        // enriched overlay, so the whole call UI is rebuilt.
        scheduleUiRefresh()
    }

    override fun onContactsChanged(contacts: HashSet<*>) {
        // Refreshes only during a call, because updateCallUi with no active call would switch to
        // the end-call screen.
        if (BlockingPolicy.isCallOngoing()) {
            scheduleUiRefresh()
        }
    }

    override fun handlesOverlay(overlayId: String): Boolean {
        // Matches the six overlay ids this fragment shows or answers. The constant is on the left
        // of each comparison, so an unknown id simply yields false.
        return OVERLAY_ID_ENRICH_CALL == overlayId
                || OVERLAY_ID_CONFERENCE_PARTICIPANTS == overlayId
                || OVERLAY_ID_SHARE_SKETCH_ACCEPT == overlayId
                || OVERLAY_ID_SHARE_MAP_ACCEPT == overlayId
                || OVERLAY_ID_SHARE_SESSION_OVERLAY == overlayId
                || OVERLAY_ID_OVERFLOW_ACTIONS_BAR == overlayId
    }

    /**
     * Dispatches on the dialog id and then on the action string. A branch returns true once it has
     * consumed the result, and any unmatched pair falls through to the base class at the end.
     * settingsOpened is only used by the airplane-mode branch.
     */
    override fun processOnDialogResult(dialogId: String, action: String, data: DialogBundle): Boolean {
        var settingsOpened = false
        when (dialogId) {
            "com.ixvano.android.msg.CALLS_CALL_FROM_CALL_SCREEN" -> {
                // These choices come from the multimode dialog built in handleCallAction. Each
                // choice stores the target URI in its data under the URI key. The last argument
                // marks the URI as multimode for the voice and video paths, and sets allowMerge on
                // the CS path.
                if ("com.ixvano.android.msg.IP_VOICE_CALL" == action) {
                    startVoiceCall(data.get("com.ixvano.android.msg.URI") as URI, true)
                    return true
                }
                if ("com.ixvano.android.msg.IP_VIDEO_CALL" == action) {
                    startVideoCall(data.get("com.ixvano.android.msg.URI") as URI, true)
                    return true
                }
                if ("com.ixvano.android.msg.CS_CALL" == action) {
                    startCall(data.get("com.ixvano.android.msg.URI") as URI,
                        CallDefinitions.CallType.CALLTYPE_VOICE_ONLY, 2, true)
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_MERGE_SELECTOR" -> {
                // The base call id is taken from the first checked option that carries a non-empty
                // one, and every option adds its call id. For options [(base=null, id=1), (base=X,
                // id=2)], baseCallId becomes X and callIds becomes {1, 2}.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    @Suppress("UNCHECKED_CAST")
                    val checkedOptions =
                        data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_CHECKED_OPTIONS_DATA") as List<DialogBundle>
                    // A set, so a call id that appears twice is counted once. An option without a
                    // call id adds a null element.
                    val callIds = HashSet<String?>()
                    var baseCallId: String? = null
                    for (option in checkedOptions) {
                        if (TextUtils.isEmpty(baseCallId)) {
                            baseCallId = option.get("com.ixvano.android.msg.BASE_CALL_ID") as String?
                        }
                        callIds.add(option.get("com.ixvano.android.msg.CALL_ID") as String?)
                    }
                    if (!TextUtils.isEmpty(baseCallId) && !ListUtils.isEmpty(callIds)) {
                        ToastUtils.showToast(R.string.merging_calls)
                        CallsManager.getInstance()
                    }
                    // The positive action is consumed even when no base id or call id was found.
                    return true
                }
                // Dismissing the merge selector is consumed here so it does not reach the base
                // handler.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == action) {
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_AIRPLANE_MODE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    IntentFactory.getCreator()
                    // Opens the system airplane-mode settings. If no activity can handle the
                    // intent, the failure is logged and shown as a toast.
                    val intent = IntentCreator.createAirplaneModeSettingsIntent()
                    if (!ActivityUtils.startActivitySafely(context, intent)) {
                        AppLog.error(TAG, "processOnDialogResult", "No application to handle intent. $intent")
                        ToastUtils.showToast(R.string.action_cant_be_started)
                    }
                    settingsOpened = true
                }
                // Runs for every action on this dialog, including negative ones. It returns the
                // saved start result and call parameters carried in the dialog data to
                // CallStartUiHelper, together with whether the user asked for settings.
                CallStartUiHelper.onAirplaneModeResult(
                    this,
                    data.get("com.ixvano.android.msg.START_CALL_RESULT") as Int?,
                    settingsOpened,
                    data.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams
                )
                return true
            }
            "com.ixvano.android.msg.CALLS_SHARE_MAP_WARNING",
            "com.ixvano.android.msg.CALLS_SHARE_SKETCH_WARNING" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    // This dialog comes from showAlreadyOngoingWarning, whose positive button
                    // stores the ordinal of the requested module type under SERVICE_TYPE. The
                    // ordinal picks which session to start, and a non-positive action falls
                    // through to the base class.
                    val serviceType = data.get("com.ixvano.android.msg.SERVICE_TYPE") as Int
                    if (serviceType == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP.ordinal) {
                        startSharedMap()
                    } else if (serviceType
                        == EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDSKETCH.ordinal
                    ) {
                        startSharedSketch2()
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_VOIP_UNAVAILABLE",
            "com.ixvano.android.msg.CALLS_MAXIMUM_CALLS_REACHED",
            "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_CALL",
            "com.ixvano.android.msg.CALLS_WEAK_DATA_CONNECTION",
            "com.ixvano.android.msg.CALLS_CHOOSE_A_PHONE_ACCOUNT" -> {
                // These five call-start dialogs are handled entirely by CallStartUiHelper, and
                // every action on them is consumed.
                CallStartUiHelper.handleDialogResult(this, dialogId, action, data)
                return true
            }
            "com.ixvano.android.msg.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                // The non-null casts require the dialog data to carry both the start result and
                // the parameters. Without them the branch throws before any action is checked.
                val startCallResult = data.get("com.ixvano.android.msg.START_CALL_RESULT") as Int
                val params = data.getParcelable("com.ixvano.android.msg.START_CALL_PARAMS") as CallStartParams
                // Only the first peer is unblocked. next() throws on an empty peer set; startCall
                // and handleCallAction both throw before building parameters with no peers.
                val uri = UriConverter.toUri(params.peers.iterator().next() as CallPeer, false)
                // On confirmation with a convertible URI, the peer is removed from the block list,
                // and UnblockCallback keeps the start result and parameters. Any other action, or
                // a null URI, goes back to the start-call flow with result 1.
                if (uri != null && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val blackListManager = BlackListManager.getInstance()
                    val callback = UnblockCallback(this, startCallResult, params)
                    (blackListManager as BlackListManagerImpl).removeFromBlackList(callback, uri)
                    return true
                }
                CallStartUiHelper.handleStartCallResult(this, 1, params)
                return true
            }
            "com.ixvano.android.msg.LOCATION_IMPROVE_PROVIDER",
            "com.ixvano.android.msg.LOCATION_IS_NOT_ENABLE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    // Both location dialogs open the system location-source settings on the
                    // positive action. A launch failure is logged and shown as a toast through the
                    // activity.
                    val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    if (!ActivityUtils.startActivitySafely(context, intent)) {
                        AppLog.error(TAG, "processOnDialogResult", "No application to handle intent. $intent")
                        ActivityUtils.showToast(R.string.action_cant_be_started, 0, activity)
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_TRANSFER_CALL_TO" -> {
                // Any action other than cancel counts as a transfer choice and shows the
                // transferring toast. A cancel falls through to the base class.
                if (!WmcDialogHelper.isCancelAction(action)) {
                    val peer = data.getParcelable("com.ixvano.android.msg.CALL_PEER") as CallPeer?
                    ToastUtils.showToast(R.string.call_transferring)
                    CallsManager.getInstance()
                    return true
                }
            }
            else -> {}
        }
        return super.processOnDialogResult(dialogId, action, data)
    }

    override fun processOnOverlayResult(overlayId: String, action: String, data: DialogBundle): Boolean {
        when (overlayId) {
            OVERLAY_ID_SHARE_MAP_ACCEPT -> {
                // A decline tells the parent to show a toast, clears the pending-request flag and
                // declines the session through the shared sketch and map manager.
                if (DECLINE_SHARE_MAP == action) {
                    showMessageInParent(R.string.invite_declined)
                    showSharedPendingRequest = false
                    (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).declineSharedMap()
                    return true
                }
                if (ACCEPT_SHARE_MAP == action) {
                    // Fine location permission is needed before accepting. Without it, a request
                    // with code 61 is raised with a LocationPermissionCallback for this fragment,
                    // the result is consumed and the map is not accepted here.
                    if (!PermissionHelper.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                        PermissionHelper.requestPermission(
                            61, BaseActivity.currentActivity,
                            LocationPermissionCallback(this), "android.permission.ACCESS_FINE_LOCATION"
                        )
                        return true
                    }
                    // A map cannot be accepted without Google Play services. The session is left
                    // pending and only a toast is shown.
                    if (!ActivityUtils.isGooglePlayServicesAvailable(activity)) {
                        AppLog.error(TAG, "processOnOverlayResult", "Accept. Google Play services are not installed")
                        Toast.makeText(COMLibApp.getContext(), R.string.location_no_map, Toast.LENGTH_LONG).show()
                        return true
                    }
                    showSharedPendingRequest = false
                    (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).acceptSharedMap()
                    return true
                }
            }
            OVERLAY_ID_SHARE_SKETCH_ACCEPT -> {
                if (DECLINE_SHARE_SKETCH == action) {
                    showMessageInParent(R.string.invite_declined)
                    showSharedPendingRequest = false
                    (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).declineSharedSketch()
                    return true
                }
                // The pending-request flag is cleared before the session check, so it is cleared
                // even when there is no session to accept. Unlike the map path, there is no
                // permission check here.
                if (ACCEPT_SHARE_SKETCH == action) {
                    showSharedPendingRequest = false
                    val manager = SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl
                    AppLog.debug(
                        "SharedSketchAndMapManager", "acceptSharedSketchSession",
                        LogFormatter.toLogString(manager.currentSession)
                    )
                    if (manager.currentSession == null) {
                        AppLog.debug("SharedSketchAndMapManager", "acceptSharedSketchSession", "we have no current session")
                    } else {
                        // The sketch is accepted directly through the enriched calling API, using
                        // the id of the manager's current session.
                        EnrichedCallingProvider.getApi().acceptSharedSketch(manager.currentSession.id)
                    }
                    return true
                }
            }
            // Results from the overflow actions bar. Each action id maps to one method, and ids
            // not listed fall through to the base class.
            OVERLAY_ID_OVERFLOW_ACTIONS_BAR -> {
                if ("com.ixvano.android.msg.ACTION_CHAT" == action) {
                    startChat()
                    return true
                }
                if (ACTION_MERGE == action) {
                    startMergeAction()
                    return true
                }
                if (ACTION_SHARE_SKETCH_AND_MAP == action) {
                    handleShareSketchOrMapAction()
                    return true
                }
                if ("com.ixvano.android.msg.ACTION_TRANSFER_CALL" == action) {
                    transferCall()
                    return true
                }
                if ("com.ixvano.android.msg.ACTION_NEW_CALL" == action) {
                    startNewCall()
                    return true
                }
                if (ACTION_ENRICHED == action) {
                    showEnrichedCallOverlay()
                    return true
                }
                if (ACTION_CONFERENCE_PARTICIPANTS == action) {
                    showConferenceParticipantsOverlay()
                    return true
                }
            }
            OVERLAY_ID_SHARE_SESSION_OVERLAY -> {
                if (START_SHARE_SKETCH == action) {
                    // If a session of either kind already exists, starting a new one first shows
                    // showAlreadyOngoingWarning with a fresh module of the requested type. That
                    // dialog's positive result later reaches startSharedSketch2 or startSharedMap
                    // through processOnDialogResult.
                    val session = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).currentSession
                    if (session != null) {
                        showAlreadyOngoingWarning(session, EnrichedCallingSharedSketch())
                        return true
                    }
                    startSharedSketch2()
                    return true
                }
                if (START_SHARE_MAP == action) {
                    val session = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).currentSession
                    if (session != null) {
                        showAlreadyOngoingWarning(session, EnrichedCallingSharedMap())
                        return true
                    }
                    // Only the map path checks Google Play services here. The location permission
                    // check happens inside startSharedMap.
                    if (!ActivityUtils.isGooglePlayServicesAvailable(activity)) {
                        Toast.makeText(activity, getString(R.string.location_no_map), Toast.LENGTH_LONG).show()
                        return true
                    }
                    startSharedMap()
                    return true
                }
            }
            else -> {}
        }
        return super.processOnOverlayResult(overlayId, action, data)
    }

    /**
     * Transfer progress is not shown on this screen.
     */
    override fun onProgress(rxByteSize: Long, txByteSize: Long) {}

    override fun onSharedMapUpdated(session: EnrichedCallingSharedMap) {
        // A map session's state changes the share action, which handleShareSketchOrMapAction
        // treats as a cancel while pending, so the bar is rebuilt on the main thread.
        runOnMainThread { updateCustomActions() }
    }

    fun setScreenAwake(awake: Boolean) {
        // Ignored while the fragment is not active, so the screen flag is only changed for a live
        // screen.
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        if (awake) {
            ScreenAwakeManager.keepScreenOn()
        } else {
            ScreenAwakeManager.allowSleep()
        }
    }

    @UiThread
    fun handleCallAction(uri: URI, required: Boolean) {
        // CallMatcher reduces the URI to an int of feature values. The exact values 2, 4, 8, 128,
        // 256 and 512 each start one kind of call directly. 32 is logged as anonymous and dropped,
        // and any other value opens a choice dialog. For example, 6 (2|4) matches no single value
        // and lacks bit 1024, so it reaches the dialog branch.
        val callFeatures = CallMatcher.getCallFeatures(context, uri)
        if (callFeatures == 32) {
            AppLog.debug(TAG, "handleCallAction", "Anonymous URI")
            return
        }
        // Widened because BitUtils.hasFlag takes Long arguments.
        val features = callFeatures.toLong()

        // The emergency test runs before the exact-value checks, so any value with bit 1024 set is
        // placed here, whatever other bits it carries.
        if (BitUtils.hasFlag(features, 1024L)) {
            DebugLogger.log("Emergency Call number=", uri, TAG, "handleCallAction")
            val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
            val peers = ListUtils.newHashSet(UriConverter.toPeers(uri))
            // Throws IllegalArgumentException when the URI yields no peers, so no call is placed
            // with an empty peer set.
            if (ListUtils.isEmpty(peers) || callType == null) {
                throw IllegalArgumentException(
                    IntentErrorLogger.buildMessage("invalid params mPeers=", peers, " callType=", callType)
                )
            }
            // Built like startCall with technology 2, except that allowMerge is always false and
            // the parameters go straight to placeCall.
            val params = CallStartParams()
            params.peers = peers
            params.technology = 2
            params.callType = callType
            params.sessionId = null
            params.allowMerge = false
            params.isOutgoing = true
            params.origin = "ongoing-call"
            params.isSilent = false
            params.displayName = ""
            params.extraData = null
            placeCall(params)
        } else if (callFeatures == 2) {
            startVoiceCall(uri, true)
        } else if (callFeatures == 4) {
            startVideoCall(uri, true)
        } else if (callFeatures == 8) {
            startCall(uri, CallDefinitions.CallType.CALLTYPE_VOICE_ONLY, 2, true)
        } else if (callFeatures == 128) {
            startVoiceCall(uri, false)
        } else if (callFeatures == 256) {
            startVideoCall(uri, false)
        } else if (callFeatures == 512) {
            startCall(uri, CallDefinitions.CallType.CALLTYPE_VOICE_ONLY, 2, false)
        } else {
            // Multimode URI
            val dialogData = DialogBundle(Bundle())
            val dialogExtras = DialogBundle(Bundle())
            val options = ArrayList<DialogButton>()
            val settings = ArrayList<WmcDialogOption>()

            val title = R.string.call_dialog_title_long_action.toString()

            val config = DialogConfig(
                "com.ixvano.android.msg.CALLS_CALL_FROM_CALL_SCREEN",
                true,
                true,
                false,
                title,
                "",
                false,
                options,
                settings,
                dialogData,
                dialogExtras,
                null,
                null
            )

            // Mask 130 is 2 | 128, the two values that the single-value branches above send to
            // startVoiceCall.
            if (BitUtils.hasFlag(features, 130L)) {
                ListUtils.newArrayList(uri)
                val dialogBundle = DialogBundle(Bundle())
                dialogBundle.put("com.ixvano.android.msg.URI", uri)
                val voiceChoice = ChoiceBuilder("com.ixvano.android.msg.IP_VOICE_CALL")
                voiceChoice.setIcon(CallIcon.IP_VOICE_CALL.resolve(true))
                voiceChoice.isEnabled = false
                voiceChoice.isHidden = required
                voiceChoice.data = dialogBundle
                config.addChoice(voiceChoice)
            }

            // Mask 260 is 4 | 256, the values sent to startVideoCall above. CallMatcher adds the
            // video choice itself.
            if (BitUtils.hasFlag(features, 260L)) {
                CallMatcher.addVideoCallOption(config, uri, required)
            }

            // Mask 520 is 8 | 512, the CS voice values above. The CS choice is only enabled when
            // FeatureFlags reports CS call support.
            if (BitUtils.hasFlag(features, 520L)) {
                ConfigManager.INSTANCE.setValue("/application/services/rcsipvoicecallauth", 0)
                val dialogBundle = DialogBundle(Bundle())
                dialogBundle.put("com.ixvano.android.msg.URI", uri)

                val voiceChoice = ChoiceBuilder("com.ixvano.android.msg.CS_CALL")
                voiceChoice.label = R.string.call_voice.toString()
                voiceChoice.isEnabled = FeatureFlags.isCsCallSupported()
                voiceChoice.data = dialogBundle
                config.addChoice(voiceChoice)
            }

            // Bit 64 adds a fallback choice built by CallMatcher.
            if (BitUtils.hasFlag(features, 64L)) {
                CallMatcher.addFallbackOption(config, uri)
            }

            // Show dialog
            WmcDialogHelper.showDialog(this, config)

            // When required, a capabilities query is sent after the dialog is shown, and
            // CapabilitiesCallback keeps this fragment for the response. onActivityResult passes
            // required = true for contacts picked from startNewCall.
            if (required) {
                CapabilitiesManager.getInstance().queryCapabilities(uri, CapabilitiesCallback(this))
            }
        }
    }

    @UiThread
    fun hideConferenceParticipantsOverlay() {
        // Also called from updateCallStatus whenever the active call is not a video conference.
        OverlayFlowAction.hide(this, OVERLAY_ID_CONFERENCE_PARTICIPANTS)
    }

    override fun onCallStateChanged() {
        // Call state callbacks can come from any thread; scheduleUiRefresh moves the rebuild onto
        // the main thread.
        scheduleUiRefresh()
    }

    @UiThread
    fun hideEnrichCallOverlay() {
        OverlayFlowAction.hide(this, OVERLAY_ID_ENRICH_CALL)
    }

    fun hideShareMapOverlay() {
        // Also dismisses the "already ongoing" warning, which uses the same dialog tag that
        // showAlreadyOngoingWarning sets for map sessions.
        OverlayFlowAction.hide(this, OVERLAY_ID_SHARE_MAP_ACCEPT)
        WmcDialogHelper.dismissDialog(this, "com.ixvano.android.msg.CALLS_SHARE_MAP_WARNING")
    }

    fun hideShareSketchOverlay() {
        OverlayFlowAction.hide(this, OVERLAY_ID_SHARE_SKETCH_ACCEPT)
        WmcDialogHelper.dismissDialog(this, "com.ixvano.android.msg.CALLS_SHARE_SKETCH_WARNING")
    }

    fun startNewCall() {
        // When the control manager is not enabled, the dialer activity opens instead of the
        // contact picker. It is shown as a dialog depending on ConfigUtils and is flagged as
        // opened from a shortcut. activity!! throws if the fragment is detached.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isControlEnabled()) {
            IntentFactory.getCreator()
            val activity = activity
            val intent = Intent(activity!!, CallsDialerActivity::class.java)
            intent.action = Intent.ACTION_VIEW
            intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isShowAsDialog())
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_OPEN_FROM_SHORTCUT", true)

            startActivity(intent)
            return
        }
        val actionType = ContactActionType.PICK_CONTACT_POINT
        ArrayList<Any>()
        val primary = ArrayList<Contact>()
        val secondary = ArrayList<Contact>()
        val selected = ArrayList<ContactPoint>()
        val unselectable = ArrayList<ContactPoint>()
        val except = ArrayList<ContactPoint>()
        val listMode = ContactListMode.NONE
        // The picker lists every contact when CS calls are supported, and only RCS contacts
        // otherwise.
        val contacts = ListUtils.newArrayList(
            if (CallsPolicyHelper.getInstance().supportsCsCalls(activity)) ContactsType.ALL else ContactsType.RCS
        )

        IntentFactory.getCreator()
        val activity = activity
        val options = ContactOptions()
        options.actionType = actionType
        options.preselectedUri = null
        options.contactTypes = contacts
        options.mode = Mode.CALL
        options.titleRes = R.string.chat_new_call
        options.subtitle = null
        options.hint = null
        options.initialTab = 0
        // Exactly one contact point is picked: at most one selection, no multi-select, empty
        // selection not allowed, and the result is returned to this fragment.
        options.maxSelection = 1
        options.showSearch = true
        options.showHeader = true
        options.themeColor = -1
        options.showIcon = false
        options.showBadge = false
        options.allowEmpty = false
        options.showFooter = true
        options.multiSelect = false
        options.minSelection = 0
        options.showGroups = false
        options.primaryItems = primary
        options.secondaryItems = secondary
        options.selectedItems = selected
        options.unselectableItems = unselectable
        options.exceptItems = except
        options.listMode = listMode
        options.returnResult = true

        // Request code 8 must match the check in onActivityResult, which turns the picked number
        // into a URI and calls handleCallAction.
        startActivityForResult(IntentCreator.createContactPickerIntent(requireActivity(), options, true), 8)
    }

    fun removeSharedFragment() {
        AppLog.debug(TAG, "removeSharedSketchAndMapFragment", "")
        val fragment = parentFragment
        // Only an OngoingCallFragment parent can remove the shared sketch and map fragment. Any
        // other parent is ignored. updateCallUi calls this on every refresh.
        if (fragment is OngoingCallFragment) {
            fragment.removeSharedSketchAndMapFragment()
        }
    }

    fun clearCustomActions() {
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        val bar = requireView().findViewById<CustomActionsBar>(R.id.ab_custom_actions)
        // Empties the bar. updateCustomActions fills it again through setCustomActions, which is
        // why handleShareSketchOrMapAction calls the two in that order.
        bar.removeAllViews()
    }

    @UiThread
    fun showConferenceParticipantsOverlay() {
        // The current participants overlay is hidden before a new one is built, so repeated taps
        // do not reuse a stale overlay.
        hideConferenceParticipantsOverlay()

        val flow = ConferenceOverlayBuilder()
        flow.background = ThemeResolver.resolveAttr(R.attr.applicationBackgroundColor)
        flow.show(this)
    }

    override fun onSharedSketchStarted(session: EnrichedCallingSharedSketch) {
        runOnMainThread { showIncomingShareSketchDialog(session, true) }
    }

    @UiThread
    fun showEnrichedCallOverlay() {
        // Same pattern as the conference overlay: hide by id, then show a freshly built overlay
        // with the enriched dialog background.
        hideEnrichCallOverlay()
        val flow = EnrichedCallOverlayBuilder()
        flow.background = ThemeResolver.resolveAttr(R.attr.enrichedCallDialogBackground)
        flow.show(this)
    }

    /**
     * Lists every call except the first, which is drawn in the big tab. The RecyclerView comes
     * from a ViewStub inflated on first use. For three calls, the list shows calls two and three.
     * With one call or none, or with the duration hidden, the list is hidden if it exists.
     */
    fun updateMultiCallList() {
        if (!ActivityStateChecker.isActive(this)) {
            return
        }

        // Before the stub is inflated this lookup finds no list, which the null check at the
        // bottom allows for.
        var list =
            requireView().findViewById<RecyclerView>(R.id.rv_multi_call)

        if (!BlockingPolicy.isDurationHidden()) {
            CallsManager.getInstance() as CallsManagerImpl
            if (BlockingPolicy.getAllCalls().size > 1) {
                val active = BlockingPolicy.getAllCalls()
                // The first call is drawn in the big tab
                active.removeAt(0)

                val multiCallViewStub =
                    requireView().findViewById<View>(R.id.vs_multi_call)
                // The stub is only found before its first inflation. Later refreshes reuse the
                // list found above.
                if (multiCallViewStub != null) {
                    val actionBarSize = ThemeResolver.resolveAttr(android.R.attr.actionBarSize)
                    list =
                        ((multiCallViewStub as ViewStub).inflate() as RecyclerView)
                    list.setHasFixedSize(true)
                    // The layout manager receives three times the action-bar height in pixels.
                    list.layoutManager = WrapLinearLayoutManager(
                        list,
                        resources.getDimensionPixelSize(actionBarSize) * 3
                    )
                }
                if (list.visibility == View.GONE) {
                    list.visibility = View.VISIBLE
                }

                if (list.adapter != null) {
                    val adapter = list.adapter as MultiCallAdapter
                    val adapterCalls = adapter.calls
                    // Contents are replaced only when they differ, and refresh runs either way, so
                    // changed call states are shown even when the set of calls is the same.
                    if (adapterCalls != active) {
                        adapterCalls.clear()
                        adapterCalls.addAll(active)
                    }
                    adapter.refresh()
                } else {
                    list.adapter = MultiCallAdapter(active, MultiCallClickListener(this))
                }
                // Returns early so the hiding code below only runs when no list should be shown.
                return
            }
        }
        if (list != null && list.visibility != View.GONE) {
            list.visibility = View.GONE
        }
    }

    @UiThread
    fun updateCallUi() {
        // Re-reads the active call on each refresh. With no call, the screen switches to the
        // end-call state. Otherwise the name, call-back icon, status, actions, multi-call list,
        // timer and shared fragment are updated in that order. Both locks use the same monitor and
        // are reentrant. Every step must tolerate repeats, because call, contact and share events
        // all lead here.
        synchronized(this) {
            val call = BlockingPolicy.getActiveCall()

            // If there isn't an ongoing call, show the end call screen
            if (call == null) {
                AppLog.debug(TAG, "setUIComponents", "Call disconnected - call uri is null")
                showEndCallScreen()
                return
            }

            synchronized(this) {
                updateCallUiView(call)

                updateCallBackButton()

                updateCallStatus(call)

                // The click listener is attached again on every refresh. The null check skips it
                // when the layout has no call-back button.
                val button = requireView().findViewById<View>(R.id.iv_call_back)
                if (button != null) {
                    button.setOnClickListener(
                        ViewClickListener(this)
                    )
                }

                updateCustomActions()

                updateMultiCallList()

                // Start a timer to update call's elapsed time every second
                startDurationTimer()

                removeSharedFragment()
            }
        }

    }

    private fun updateCallUiView(call: ActiveCall) {
        // Set the call name
        val tvCallName =
            requireView().findViewById<TextView>(R.id.tv_call_name)
        // The text comes from CallStartUiHelper, so the name is rebuilt from the call on every
        // refresh.
        tvCallName.text = CallStartUiHelper.getCallDescription(call)
    }

    fun showEndCallScreen() {
        // Posts clearUi to the main thread, because onResume and updateCallUi call this while the
        // call may be ending.
        runOnMainThread {
            clearUi()
        }
    }

    fun scheduleUiRefresh() {
        runOnMainThread { updateCallUi() }
    }

    private fun updateCallBackButton() {
        // Re-reads the active call instead of taking a parameter, so it bails out if the call
        // ended after updateCallUi read it.
        val call = BlockingPolicy.getActiveCall()
        if (call == null) {
            AppLog.debug(
                TAG, "updateCallStatus",
                "Call is no longer established - unable to update call status"
            )
            return
        }
        // Set the call capabilities icon
        val button =
            requireView().findViewById<ImageView>(R.id.iv_call_back)
        // The handler chosen for this call supplies the icon, and it also supplies the status and
        // duration labels elsewhere in this class.
        val chooser = CallStartUiHelper.findHandler(call)
        val resId = chooser.getIcon(call)
        button.setImageResource(resId)
    }

    /**
     * Updates call duration/status and the enriched call overlays
     */
    private fun updateCallStatus(call: ActiveCall) {
        val calLBoxCallDuration =
            requireView().findViewById<TextView>(R.id.tv_call_signal_strength)
        val callBoxCallStatus =
            requireView().findViewById<TextView>(R.id.tv_call_tech)

        // The view found by tv_call_signal_strength is set to GONE in both branches. When the
        // duration is hidden, the duration and status views are hidden too, and the overlays are
        // not re-checked.
        if (BlockingPolicy.isDurationHidden()) {
            calLBoxCallDuration.visibility = View.GONE
            mCallDurationView!!.visibility = View.GONE
            callBoxCallStatus.visibility = View.GONE
        } else {
            CallsManager.getInstance()
            calLBoxCallDuration.visibility = View.GONE
            mCallDurationView!!.setCompoundDrawablesWithIntrinsicBounds(
                ThemeResolver.resolveAttr(
                    R.attr.callsTimerIcon
                ), 0, 0, 0
            )
            mCallDurationView!!.visibility = View.VISIBLE

            //Update call status
            val status = CallStartUiHelper.findHandler(call).getStatus(call)
            callBoxCallStatus.text = status
            // The Wi-Fi icon takes precedence over the cellular icon. When neither applies, 0
            // means no drawable.
            callBoxCallStatus.setCompoundDrawablesWithIntrinsicBounds(
                if (ConfigUtils.isWifi()) ThemeResolver.resolveAttr(
                    R.attr.iconCallNetworkWifi
                ) else if (ConfigUtils.isCellular()) ThemeResolver.resolveAttr(
                    R.attr.iconCallNetworkCellular
                ) else 0, 0, 0, 0
            )

            // For call states other than 2 and 4, the status is always shown. In those two states,
            // it is shown only when CS calls are supported, and the left padding of the duration
            // view is adjusted in both cases.
            if (call.state != 2 && call.state != 4) {
                callBoxCallStatus.visibility = View.VISIBLE
            } else if (CallsPolicyHelper.getInstance().supportsCsCalls(context)) {
                callBoxCallStatus.visibility = View.VISIBLE
                mCallDurationView!!.setPadding(
                    mCallDurationView!!.paddingLeft,
                    0,
                    0,
                    0
                )
            } else {
                callBoxCallStatus.visibility = View.GONE
                mCallDurationView!!.setPadding(0, 0, 0, 0)
            }

            // Keep the enriched call overlay only while there is an active video or shared content session
            val callUri = CallMatcher.getCallUri(call)
            val registry = CallSessionRegistry.getInstance() as CallSessionRegistryImpl
            // The enriched overlay stays only when the registry holds an active session for this
            // call URI and the call is video or has shared content. Every other case hides it,
            // matching when updateCustomActions offers the enriched action.
            if (registry.hasSession(callUri) && (call.isVideoCall || hasSharedContent(callUri))) {
                val session = registry.getSession(callUri)
                if (session == null || !session.isActive) {
                    hideEnrichCallOverlay()
                }
            } else {
                hideEnrichCallOverlay()
            }
            // The participants overlay is kept only for video conferences, the same kind of call
            // for which updateCustomActions offers the participants action.
            if (!call.isConference || !call.isVideoCall) {
                hideConferenceParticipantsOverlay()
            }
        }
    }

    private fun clearUi() {
        // Hides both share dialogs along with the overlays, because a pending accept or warning
        // has no meaning once the call is gone.
        hideEnrichCallOverlay()
        hideConferenceParticipantsOverlay()
        hideShareMapOverlay()
        hideShareSketchOverlay()

        if (requireView().findViewById<View>(R.id.iv_call_back) != null) {
            requireView().findViewById<View>(R.id.iv_call_back).visibility =
                View.GONE
        }

        clearCustomActions()

        if (requireView().findViewById<ViewStub>(R.id.vs_multi_call) != null) {
            requireView().findViewById<ViewStub>(R.id.vs_multi_call).visibility =
                View.GONE
        }

        // Stop the call duration timer
        if (mDurationTimer != null) {
            mDurationTimer!!.cancel()
            mDurationTimer = null
        }
    }

    /**
     * Update the custom actions
     */
    fun updateCustomActions() {
        // Can be posted from session callbacks after the view is destroyed, so it returns when
        // there is no view.
        if (view == null) {
            return
        }

        val bar = requireView().findViewById<CustomActionsBar>(R.id.ab_custom_actions)

        // Create custom actions list
        val customActions = ArrayList<CustomAction>()

        var call = BlockingPolicy.getActiveCall()

        // Conference participants action
        if (call != null && call.isConference && call.isVideoCall && call.participantCount > 1) {
            val conferenceParticipantsTitle = getString(R.string.conference_call_participants)
                .uppercase((LocaleManager.getInstance() as LocaleManagerImpl).locale)
            val conferenceParticipantIcon =
                ThemeResolver.resolveAttr(R
                    .attr.callsOverlayViewParticipantsIcon)
            val listener = ContinueClickListener(this, 1)
            val action = CustomAction()
            action.id = ACTION_CONFERENCE_PARTICIPANTS
            action.title = conferenceParticipantsTitle
            action.iconResource = 0
            action.largeIcon = conferenceParticipantIcon
            action.listener = listener
            action.style = 3
            action.isEnabled = true
            action.isSelected = false
            customActions.add(action)
        }

        // Enriched call action
        call = BlockingPolicy.getActiveCall()
        if (call != null) {
            val localUri1 = CallMatcher.getCallUri(call)

            // Same condition as the one in updateCallStatus that keeps the enriched overlay, so
            // the action and the overlay appear together.
            if (localUri1 != null && (CallSessionRegistry.getInstance() as CallSessionRegistryImpl).hasSession(localUri1)
                && (call.isVideoCall || hasSharedContent(localUri1))
            ) {
                val actionTitle = getString(R.string.cd_calls_action)
                val actionIcon =
                    ThemeResolver.resolveAttr(R.attr.callsComposerVideoIcon)
                val listener = ComposerClickListener(this)
                val action = CustomAction()
                action.id = ACTION_ENRICHED
                action.title = actionTitle
                action.iconResource = actionIcon
                action.largeIcon = 0
                action.listener = listener
                action.style = 1
                action.isEnabled = true
                action.isSelected = false
                customActions.add(action)
            }
        }

        call = BlockingPolicy.getActiveCall()
        if (call != null) {
            BlockingPolicy.refreshCall(call)
        }
        call = BlockingPolicy.getActiveCall()
        if (call != null) {
            BlockingPolicy.refreshCall(call)
        }

        // Switch camera action only if is video call
        call = BlockingPolicy.getActiveCall()
        if (call != null && call.isVideoCall) {
            val actionTitle = getString(R.string.cd_calls_action)
            val actionIcon =
                ThemeResolver.resolveAttr(R.attr.callsSwitchCameraIcon)
            val listener = CameraSwitchClickListener(this)
            val callToUse = BlockingPolicy.getActiveCall()

            // The switch-camera action is enabled only when the call exists and is not on hold. A
            // held video call shows the action disabled.
            val isFrontCameraUsed: Boolean
            if (callToUse == null || callToUse.isOnHold) {
                isFrontCameraUsed = false
            } else {
                WmcMediaDeviceFactory.findCameraController(callToUse.uri)
                isFrontCameraUsed = true
            }
            val action = CustomAction()
            action.id = ACTION_SWITCH_CAMERA
            action.title = actionTitle
            action.iconResource = actionIcon
            action.largeIcon = 0
            action.listener = listener
            action.style = 1
            action.isEnabled = isFrontCameraUsed
            action.isSelected = false
            customActions.add(action)
        }

        call = BlockingPolicy.getActiveCall()
        if (call != null) {
            BlockingPolicy.refreshCall(call)
        }

        call = BlockingPolicy.getActiveCall()
        if (call != null) {
            CallsManager.getInstance() as CallsManagerImpl
            if (Collections.emptyList<ActiveCall>().size > 1) {
                CallsManager.getInstance()
                call.contactPoint
            }
            AppLog.debug(TAG, "isMergeAvailable", "can merge=false")
            BlockingPolicy.isDurationHidden()
        }

        CallsManager.getInstance() as CallsManagerImpl
        val iterator = Collections.emptyList<ActiveCall>().iterator()
        while (iterator.hasNext() && iterator.next().state == 1) {
        }

        // CustomActionsListener keeps the bar, so taps can refer back to the bar that was built
        // here.
        bar.setCustomActions(customActions, CustomActionsListener(this, bar))

        // If the share-session overlay is visible, it is rebuilt so its enabled flags reflect the
        // new shared-content state.
        if (OverlayFlowAction.isShown(this, OVERLAY_ID_SHARE_SESSION_OVERLAY)) {
            showShareSessionOverlay()
        }
    }

    @UiThread
    fun showIncomingShareMapDialog(moduleData: EnrichedCallingSharedModuleData?, incoming: Boolean) {
        // Nothing happens without a view or module data, for outgoing sessions, or while an accept
        // overlay is already shown, so repeated callbacks do not stack overlays.
        if (view == null || moduleData == null || !moduleData.isIncoming ||
            OverlayFlowAction.isShown(this, OVERLAY_ID_SHARE_MAP_ACCEPT)
        ) {
            return
        }

        // Decline if there is already a sharing session in progress
        if (BlockingPolicy.isSharingActive()) {
            (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).declineSharedMap()
            return
        }

        // The overflow bar is closed first, so only the accept overlay is visible.
        OverlayFlowAction.hide(this, OVERLAY_ID_OVERFLOW_ACTIONS_BAR)
        val params = PeerFormatter.Params()
        params.peer = moduleData.peer
        val numberText = ParamFormatter.phoneNumber(params, "params", params)
        val flow = WmcOverlayFlow.createOverlay(OVERLAY_ID_SHARE_MAP_ACCEPT)
        flow.title = R.string.new_shared_map_title.toString()
        val message = getString(R.string.new_shared_map_message, numberText)
        flow.message = message
        // These action ids come back through processOnOverlayResult under
        // OVERLAY_ID_SHARE_MAP_ACCEPT.
        val negativeButton = OverlayActionFactory.createBuilder(DECLINE_SHARE_MAP)
        negativeButton.title = R.string.dialog_decline.toString()
        negativeButton.icon =
            ThemeResolver.resolveAttr(R.attr.callsOverlayDeclineIcon)
        flow.addAction(negativeButton)
        val positiveButton = OverlayActionFactory.createBuilder(ACCEPT_SHARE_MAP)
        positiveButton.title = R.string.dialog_accept.toString()
        positiveButton.icon =
            ThemeResolver.resolveAttr(R.attr.callsOverlayAcceptIcon)
        flow.addAction(positiveButton)
        flow.show(this)

        // Only invitations reported through onSharedMapStarted pass true, which plays the ringtone
        // and calls ActivityUtils.notifyCallEnded.
        if (incoming) {
            CallMatcher.ringtonePlayer.play()
            ActivityUtils.notifyCallEnded()
        }
    }

    @UiThread
    fun showIncomingShareSketchDialog(moduleData: EnrichedCallingSharedModuleData?, incoming: Boolean) {
        // Same flow as showIncomingShareMapDialog with the conditions inverted into one guard. An
        // active sharing session auto-declines the sketch.
        if (view != null && moduleData != null && moduleData.isIncoming
            && !OverlayFlowAction.isShown(this, OVERLAY_ID_SHARE_SKETCH_ACCEPT)
        ) {
            // Decline if there is already a sharing session in progress
            if (BlockingPolicy.isSharingActive()) {
                (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).declineSharedSketch()
                return
            }

            OverlayFlowAction.hide(this, OVERLAY_ID_OVERFLOW_ACTIONS_BAR)
            val params = PeerFormatter.Params()
            params.peer = moduleData.peer
            val numberText = ParamFormatter.phoneNumber(params, "params", params)
            val flow = WmcOverlayFlow.createOverlay(OVERLAY_ID_SHARE_SKETCH_ACCEPT)
            flow.title = R.string.new_shared_sketch_title.toString()
            val message = getString(R.string.new_shared_sketch_message, numberText)
            flow.message = message
            // These action ids are matched under OVERLAY_ID_SHARE_SKETCH_ACCEPT in
            // processOnOverlayResult.
            val negativeButton = OverlayActionFactory.createBuilder(DECLINE_SHARE_SKETCH)
            negativeButton.title = R.string.dialog_decline.toString()
            negativeButton.icon =
                ThemeResolver.resolveAttr(R.attr.callsOverlayDeclineIcon)
            flow.addAction(negativeButton)
            val positiveButton = OverlayActionFactory.createBuilder(ACCEPT_SHARE_SKETCH)
            positiveButton.title = R.string.dialog_accept.toString()
            positiveButton.icon =
                ThemeResolver.resolveAttr(R.attr.callsOverlayAcceptIcon)
            flow.addAction(positiveButton)
            flow.show(this)

            if (incoming) {
                CallMatcher.ringtonePlayer.play()
                ActivityUtils.notifyCallEnded()
            }
        }
    }

    fun showMessageInParent(@StringRes resId: Int) {
        val fragment = parentFragment
        // The toast only appears when the parent is an OngoingCallFragment. Otherwise the message
        // is dropped.
        if (fragment is OngoingCallFragment) {
            fragment.showToast(resId, Toast.LENGTH_SHORT)
        }
    }

    @UiThread
    fun showShareSessionOverlay() {
        // Two actions, map and sketch, both start disabled and use the same rule. They are enabled
        // only when the active call has a URI and no shared content, so they are always enabled or
        // disabled together. The overlay can be cancelled.
        val flow = WmcOverlayFlow.createOverlay(OVERLAY_ID_SHARE_SESSION_OVERLAY)
        flow.isCancelable = true

        // Create map action
        run {
            val action = OverlayActionFactory.createBuilder(START_SHARE_MAP)
            action.title = R.string.content_share_map.toString()
            action.icon = ThemeResolver.resolveAttr(R
                .attr.callsOverlayShareMapIcon)
            val call = BlockingPolicy.getActiveCall()
            action.isEnabled = false
            if (call != null) {
                val activeUri = CallMatcher.getCallUri(call)
                if (activeUri != null && !hasSharedContent(activeUri)) {
                    CallsManager.getInstance()
                    action.isEnabled = true
                }
            }
            flow.addAction(action)
        }

        // Create sketch action
        run {
            val action = OverlayActionFactory.createBuilder(START_SHARE_SKETCH)
            action.title = R.string.content_share_sketch.toString()
            action.icon = ThemeResolver.resolveAttr(R
                .attr.callsOverlayShareSketchIcon)
            val call = BlockingPolicy.getActiveCall()
            action.isEnabled = false
            if (call != null) {
                val activeUri = CallMatcher.getCallUri(call)
                if (activeUri != null && !hasSharedContent(activeUri)) {
                    CallsManager.getInstance()
                    action.isEnabled = true
                }
            }
            flow.addAction(action)
        }

        flow.show(this)
    }

    @UiThread
    fun showAlreadyOngoingWarning(curSession: EnrichedCallingSharedModuleData, moduleData: EnrichedCallingSharedModuleData) {
        val params = PeerFormatter.Params()
        params.peer = curSession.peer
        val numberText = ParamFormatter.phoneNumber(params, "params", params)
        val tagString: String?
        val messageString: String?
        when (curSession.serviceType) {
            EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDMAP -> {
                messageString = getString(R.string.shared_map_already_ongoing_title, numberText)
                tagString = "com.ixvano.android.msg.CALLS_SHARE_MAP_WARNING"
            }
            EnrichedCallingSharedModuleData.ServiceType.SERVICE_TYPE_SHAREDSKETCH -> {
                messageString = getString(R.string.shared_sketch_already_ongoing_title, numberText)
                tagString = "com.ixvano.android.msg.CALLS_SHARE_SKETCH_WARNING"
            }
            else -> {
                tagString = null
                messageString = null
            }
        }

        val confirmParams = DialogBundle(Bundle())
        // The requested module's type, not the current session's, is stored. This is how the
        // positive result knows which session to start.
        confirmParams.put("com.ixvano.android.msg.SERVICE_TYPE", moduleData.serviceType.ordinal)

        val dialogData = DialogBundle(Bundle())
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()

        val dialogTitle = R.string.dialog_title_warning.toString()

        val builder = ButtonFactory.create(messageString, "value", "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        builder.label = R.string.dialog_dismiss.toString()

        // The positive button carries confirmParams, so its result includes the SERVICE_TYPE that
        // processOnDialogResult reads.
        val positiveBuilder = DialogButtonBuilder2.addButton(
            builder, "value", buttons,
            "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        )
        positiveBuilder.label = R.string.dialog_cancel.toString()
        positiveBuilder.data = confirmParams
        buttons.add(positiveBuilder.build())

        // Show dialog
        WmcDialogHelper.showDialog(
            this, DialogConfig(
                tagString.orEmpty(), true,
                true,
                false,
                dialogTitle, messageString, false,
                buttons, options, dialogData, extras, null, null
            )
        )
    }

    /**
     * Start the call
     *
     * @param uri URI to call
     * @param technology Network technology
     */
    fun startCall(
        uri: URI, callType: CallDefinitions.CallType, @ActiveCall.CallTech technology: Int,
        isConferenceCall: Boolean
    ) {
        // The URI is converted to a peer set. An empty set, technology 0 or a missing call type
        // throws IllegalArgumentException. isConferenceCall becomes allowMerge, and the origin is
        // always "ongoing-call".
        AppLog.debug(TAG, "startCall", "uri=$uri callType=$callType tech=$technology")
        // Create start call parameters
        val peers =
            ListUtils.newHashSet(UriConverter.toPeers(uri))

        if (ListUtils.isEmpty(peers) || technology == 0 || callType == null) {
            throw IllegalArgumentException(
                IntentErrorLogger.buildMessage(
                    "invalid params mPeers=",
                    peers, " callType=", callType
                )
            )
        }

        val params = CallStartParams()
        params.peers = peers
        params.technology = technology
        params.callType = callType
        params.sessionId = null
        params.allowMerge = isConferenceCall
        params.isOutgoing = true
        params.origin = "ongoing-call"
        params.isSilent = false
        params.displayName = ""
        params.extraData = null

        placeCall(params)
    }

    override fun onSharedSketchUpdated(session: EnrichedCallingSharedSketch) {
        runOnMainThread { updateCustomActions() }
    }

    /**
     * Shared end point for startCall and the emergency path. The start is delegated to
     * CallStartUiHelper with this fragment, and the returned result is only logged here.
     */
    fun placeCall(params: CallStartParams) {
        AppLog.debug(TAG, "startCall", "params=$params")

        val result =
            CallStartUiHelper.startCall(this, params)

        CallbackLogger.logCallback(result, "callStartResult=", TAG, "startCall")
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The pending-request flag is restored only when state was saved. Otherwise the initial
        // value true stays.
        if (savedInstanceState != null) {
            showSharedPendingRequest =
                savedInstanceState.getBoolean(BUNDLE_SHOW_SHARED_PENDING_REQUEST, true)
        }

        mCallDurationView =
            requireView().findViewById<TextView>(R.id.tv_call_duration)

        // Created after the view exists, and before onResume, where subscribeToCallEvents and
        // onStop use it.
        mPresenter = CallsOngoingPresenter(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result other than RESULT_OK is only logged.
        if (resultCode != Activity.RESULT_OK) {
            ResultLogger.logResultCode(resultCode, "resultCode= ", TAG, "onActivityResult")
            return
        }

        // Request code 8 is the contact picker from startNewCall. data!! throws if an OK result
        // arrives without an intent.
        if (requestCode == 8 && data!!.hasExtra("com.ixvano.android.msg.intent.extra.CONTACT_POINT_PICKER_RESULT")) {
            // Get the selected phone number
            val result =
                data.getParcelableExtra<ContactNumber>("com.ixvano.android.msg.intent.extra.CONTACT_POINT_PICKER_RESULT")

            // Get the phone number uri
            val phoneUri = ContactAddressResolver.resolve(result)
            if (phoneUri == null) {
                AppLog.error(TAG, "doCallAction", "PhoneNumber with no URI received, ignoring..")
            } else {
                // required = true also makes handleCallAction query capabilities when it falls
                // back to the choice dialog.
                handleCallAction(phoneUri, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Not attached to the container here; the framework adds the returned view.
        return inflater.inflate(R.layout.call_actions_fragment, container, false)
    }

    override fun onDestroyView() {
        mCallDurationView = null
        // The presenter and the duration view are released before super, so later timer posts see
        // null and the presenter no longer refers to the destroyed view.
        mPresenter.view = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Registered before the no-call check, so the call state listener is active even on the
        // end-call screen. onStop unregisters it.
        CallsManager.getInstance().registerCallStateListener(this)
        CallsManager.getInstance()
        // Without an active call, only the end-call screen is shown. The contacts listener,
        // subscription and timer are skipped.
        if (BlockingPolicy.getActiveCall() == null) {
            CallsManager.getInstance()
            AppLog.debug(
                TAG, "onResume",
                "No ongoing call at the moment. Showing end call screen with existing call null"
            )
            showEndCallScreen()
            return
        }

        // Register to contact changes
        ContactManager.getInstance().addContactsListener(this)

        // Register to call status changes
        subscribeToCallEvents()

        // Start calls timer for duration and status updates
        startDurationTimer()

        // Update call audio state
        updateCallAudioState()

        // Update UI
        updateCallUi()
    }

    override fun onStop() {
        // Reverses onResume. The presenter is paused only when the control manager is enabled, and
        // the content share and contacts listeners are removed whether or not onResume added them.
        CallsManager.getInstance().unregisterCallStateListener(this)
        CallsManager.getInstance()

        // Unregister to call status' changes
        if ((ControlManager.getInstance() as ControlManagerImpl).isControlEnabled()) {
            mPresenter.pause()
        }
        (ContentShareManager.getInstance() as ContentShareManagerImpl).removeListener(this)

        // Unregister to contact changes
        ContactManager.getInstance().removeContactsListener(this)

        // Stop calls' duration timer
        val durationTimer = mDurationTimer
        if (durationTimer != null) {
            durationTimer.cancel()
            mDurationTimer = null
        }

        // All overlays and share dialogs are hidden, so none stays visible while the fragment is
        // stopped.
        hideEnrichCallOverlay()
        hideConferenceParticipantsOverlay()
        hideShareMapOverlay()
        hideShareSketchOverlay()

        super.onStop()
    }

    /**
     * Launch the conversation activity
     */
    fun startChat() {
        val call = BlockingPolicy.getActiveCall()

        // Check if there is an ongoing call
        if (call == null) {
            AppLog.debug(
                TAG, "startChat", "Unable to start chat. There's no ongoing call at the moment"
            )
            return
        }

        val uri = CallMatcher.getCallUri(call)

        // A chat is opened when the call has a URI and the device is online or RCS is supported.
        // Otherwise an SMS intent is built for the call's contact point address.
        if (uri != null && (ConfigManager.INSTANCE.isOnline() || FeatureFlags.isRcsSupported())) {
            // Launch the conversation activity
            IntentFactory.getCreator()
            startActivity(
                IntentCreator.createChatIntentWithFallback(
                    activity,
                    uri
                )
            )
        } else {
            // Launch the SMS app
            IntentFactory.getCreator()
            val address = call.contactPoint.address
            val intent =
                IntentCreator.createSmsIntent(address, null)

            // Only the SMS path can fail to find an app; then the failure is logged and a toast is
            // shown.
            if (!ActivityUtils.startActivitySafely(context, intent)) {
                AppLog.error(TAG, "startChat", "No application to handle intent. $intent")
                ToastUtils.showToast(R.string.contacts_action_cannot_be_started)
            }
        }
    }

    /**
     * Launch the merge call menu
     */
    fun startMergeAction() {
        // The first call is the active one, and the remaining calls are the merge candidates.
        val allCalls = BlockingPolicy.getAllCalls()
        if (allCalls.size == 0) {
            AppLog.error(TAG, "startMergeAction", "there are no calls")
            return
        }

        // removeAt(0) takes the active call out, leaving only the other calls in allCalls.
        val active = allCalls.removeAt(0)
        var available: HashSet<ActiveCall> = HashSet()
        val incoming = active.isIncoming
        val activeIsOneToOne = active.participantCount == 1
        // Candidates must have the same direction, incoming or outgoing, as the active call. If
        // the active call is one-to-one and any other call has more than one participant, the
        // candidates are cleared and the scan stops. Example: an outgoing one-to-one call with
        // others [outgoing 1:1, incoming 1:1] leaves one candidate, and adding a conference leaves
        // none.
        for (call in allCalls) {
            // A one-to-one call can only be merged if no other call is a conference
            if (activeIsOneToOne && call.participantCount > 1) {
                available = HashSet(0)
                break
            }
            if (incoming != call.isIncoming) {
                continue
            }
            available.add(call)
        }
        if (available.size < 1) {
            AppLog.error(
                TAG, "startMergeAction", "there are no available calls to merge")
            return
        }
        // A single candidate takes the direct path without a selection dialog.
        if (available.size == 1) {
            val availableUris = HashSet<Any?>()
            for (call in available) {
                availableUris.add(call.displayPeer)
            }

            CallsManager.getInstance()
            active.displayPeer
            return
        }
        // With two or more candidates, MergeDialogTask runs as a background task with priority 6,
        // using the contact-list avatar size.
        val avatarSize = ActivityUtils.getAvatarSize(
            context, R.dimen.contact_list_avatar_width,
            R.dimen.contact_list_avatar_height
        )
        val task = BackgroundTask.Builder(TAG + ".startMergeAction")
        task.priority = 6
        task.runnable = MergeDialogTask(this, avatarSize, active, available)
        TaskScheduler.schedule(task)
    }

    fun handleShareSketchOrMapAction() {
        val session = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).currentSession
        // Works as a toggle: a sketch whose state ordinal is at or before STATE_PENDING_ACCEPT is
        // cancelled and the bar rebuilt. The result depends on the declaration order of State.
        if (session is EnrichedCallingSharedSketch
            && session.state.ordinal <= EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal
        ) {
            showSharedPendingRequest = false

            (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl)
                .cancelSharedSketch()
            clearCustomActions()
            updateCustomActions()
            return
        }
        // Re-read so that the map check sees the manager's current session after the sketch
        // branch.
        val session1 = (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl).currentSession
        if (session1 is EnrichedCallingSharedMap
            && session1.state.ordinal <= EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal
        ) {
            showSharedPendingRequest = false

            (SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl)
                .cancelSharedMap()
            clearCustomActions()
            updateCustomActions()
        } else {
            // With no pending session of either kind, the share menu opens.
            showShareSessionOverlay()
        }
    }

    override fun onCallAudioStateChanged() {
        // Audio-state callbacks are moved onto the main thread, because updateCallAudioState is
        // @UiThread and touches views.
        runOnMainThread { updateCallAudioState() }
    }

    fun startSharedMap() {
        // Checks fine location permission first and uses the same request code 61 as accepting a
        // map, with PermissionCallback here. Without permission it returns after the request.
        if (!PermissionHelper.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            PermissionHelper.requestPermission(
                61, activity,
                PermissionCallback(this), "android.permission.ACCESS_FINE_LOCATION"
            )
            return
        }

        // Needs an active call with a URI. Otherwise it only logs and returns.
        val call = BlockingPolicy.getActiveCall()

        // Check if there is an ongoing call
        if (call == null) {
            AppLog.debug(
                TAG, "startSharedMap", "Unable to start shared map. There's no ongoing call at the moment"
            )
            return
        }

        // Collect session uri
        val uri = CallMatcher.getCallUri(call)
        if (uri == null) {
            AppLog.debug(
                TAG, "startSharedMap", "Unable to start shared map. invalid uri at the moment"
            )
            return
        }

        val manager = SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl
        // An object with no overrides, so only the interface's default members apply.
        val sessionListener = object : SharedMapSessionListener {}
        val callback = SharedMapCallback(this)
        AppLog.debug("SharedSketchAndMapManager", "startSharedMapSession", "uri=$uri")
        // The session URI is normalized, and a location settings checker built on the app context
        // receives a StartSharedMapTask holding the manager, listener, checker, callback and URI.
        val sessionUri = UriUtils.normalize(uri)
        val context: Context = COMLibApp.getContext()
        val locationChecker = LocationSettingsChecker(context)
        locationChecker.check(StartSharedMapTask(manager, sessionListener, locationChecker, callback, sessionUri))
    }

    fun startSharedSketch2() {
        // Same call and URI checks as startSharedMap, but with no permission or location settings
        // check before starting.
        val call = BlockingPolicy.getActiveCall()

        // Check if there is an ongoing call
        if (call == null) {
            AppLog.debug(
                TAG, "startSharedSketch", "Unable to start shared sketch. There's no ongoing call at the moment"
            )
            return
        }

        // Collect session uri
        val uri = CallMatcher.getCallUri(call)
        if (uri == null) {
            AppLog.debug(
                TAG, "startSharedSketch", "Unable to start shared sketch. invalid uri at the moment"
            )
            return
        }

        val callback = BroadcastMessageCallback(this)
        val manager = SharedSketchAndMapManager.getInstance() as SharedSketchAndMapManagerImpl
        AppLog.debug("SharedSketchAndMapManager", "startSharedSketchSession", "uri=$uri")
        val sessionUri = UriUtils.normalize(uri)
        // The sketch is started directly through the enriched calling API.
        // SharedSketchStartCallback wraps the manager and a BroadcastMessageCallback for this
        // fragment.
        EnrichedCallingProvider.getApi().startSharedSketch(SharedSketchStartCallback(manager, callback), sessionUri)
    }

    /**
     * Starts the timer that updates the call duration every second
     */
    fun startDurationTimer() {
        // Do not start if it is already running
        if (mDurationTimer != null) {
            return
        }

        // If call duration is hidden there is no reason to start the timer
        if (BlockingPolicy.isDurationHidden()) {
            mCallDurationView!!.visibility = View.GONE
            return
        }

        val durationTimer = Timer()
        // Stored before scheduling, so the guard above sees it on the next call.
        mDurationTimer = durationTimer

        // Fires immediately, then every 1000 ms on the Timer thread. Each tick re-reads the active
        // call and posts a label update only for an answered call that is not on hold. A held call
        // keeps its last label until it resumes.
        durationTimer.schedule(object : TimerTask() {
            override fun run() {
                val call = BlockingPolicy.getActiveCall()
                // No update is posted while there is no call, the call is on hold or not answered.
                if (call == null || call.isOnHold || !call.isAnswered) {
                    return
                }

                this@CallsOngoingActionsFragment.runOnMainThread {
                    // Runs later on the main thread, when the view may already be destroyed, so
                    // the safe call skips the update.
                    mCallDurationView?.text = CallStartUiHelper.findHandler(call).getLabel(call)
                }
            }
        }, 0, 1000)
    }

    override fun onTransferSizeChanged(sent: Long, total: Long) {}

    @SuppressLint("WrongThread")
    @UiThread
    fun transferCall() {
        val calls = BlockingPolicy.getAllCalls()

        // With just 2 calls the other call is transferred directly
        if (calls.size == 2) {
            calls[1].contactPoint
            ToastUtils.showToast(R.string.call_transferring)
            CallsManager.getInstance()
            return
        }
        val avatarSize = ActivityUtils.getAvatarSize(
            context, R.dimen.contact_list_avatar_width,
            R.dimen.contact_list_avatar_height
        )
        val task = BackgroundTask.Builder(TAG + ".startTransferAction")
        task.priority = 6
        task.runnable = CallTransferRunnable(this, avatarSize, calls)
        TaskScheduler.schedule(task)
    }

    /**
     * Start a video call
     *
     * @param uri URI to call
     * @param isMultimodeUri If this is a multimode URI
     */
    fun startVideoCall(uri: URI, isMultimodeUri: Boolean) {
        // Multimode URIs are first passed to EnrichedCallUtils. If the video requirements check
        // fails, this returns; the check keeps a VideoCallCheckCallback with the URI and call
        // type. Otherwise the call starts with technology 1 and merging disallowed.
        val callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
        if (isMultimodeUri) {
            EnrichedCallUtils.handleUriIfEnabled(requireContext(), uri)
        }

        if (!CallMatcher.checkVideoRequirements(
                this,
                VideoCallCheckCallback(this, uri, callType)
            )
        ) {
            return
        }

        // Start the call
        startCall(uri, callType, 1,
            false)
    }


    /**
     * Start voice call
     *
     * @param uri URI to call
     * @param isMultimodeUri If this is a multimode URI
     */
    fun startVoiceCall(uri: URI, isMultimodeUri: Boolean) {
        // Mirrors startVideoCall, but multimode URIs go through handleMmiUri and the voice
        // requirements check.
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        if (isMultimodeUri) {
            EnrichedCallUtils.handleMmiUri(requireContext(), uri)
        }
        if (!CallMatcher.checkVoiceRequirements(this, VoiceCallCheckCallback(this, uri
                , callType))) {
            return
        }
        // Start the call
        startCall(uri, callType, 1,
            false)
    }

    /**
     * Subscribe to call events and register the callback to be notified
     */
    fun subscribeToCallEvents() {
        AppLog.debug(TAG, "subscribeSpecificEvents", "")

        // Without an active call or call URI, nothing is subscribed and no listener is added.
        val call = BlockingPolicy.getActiveCall()
            ?: return

        val callUri: URI = CallMatcher.getCallUri(call) ?: return

        DebugLogger.log("subscribe for uri=", callUri, TAG, "subscribeSpecificEvents")

        // The presenter subscribes to this call URI only. The content share listener is registered
        // for the same URI and removed in onStop.
        mPresenter.subscribe(callUri, CallsOngoingPresenter.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY)

        (ContentShareManager.getInstance() as ContentShareManagerImpl).addListener(callUri, this)
    }

    /**
     * Update the call UI according to the call audio state
     */
    @UiThread
    fun updateCallAudioState() {
        val call = BlockingPolicy.getActiveCall()
        if (call == null) {
            AppLog.error(
                TAG, "updateCallAudioState",
                "Unable to update call audio state. There's no ongoing call"
            )
            return
        }

        // Shares the handler's label with the timer task, so audio changes update the text without
        // waiting for a tick.
        val handler = CallStartUiHelper.findHandler(call)
        mCallDurationView!!.text = handler.getLabel(call)
    }

    /**
     * These ids are matched by string equality in handlesOverlay and both result handlers, so each
     * must stay unique and the same at the point where it is shown and the point where it is
     * handled.
     */
    companion object {

        /**  Overlay for enriched call actions  */
        private const val OVERLAY_ID_ENRICH_CALL = "com.ixvano.android.msg.OVERLAY_ID_ENRICH_CALL"
        private const val ACTION_ENRICHED = "com.ixvano.android.msg.ACTION_ENRICHED"

        /**  Overlay for conference participants overlay  */
        const val OVERLAY_ID_CONFERENCE_PARTICIPANTS =
            "com.ixvano.android.msg.OVERLAY_ID_CONFERENCE_PARTICIPANTS"
        private const val ACTION_CONFERENCE_PARTICIPANTS =
            "com.ixvano.android.msg.ACTION_CONFERENCE_PARTICIPANTS"

        /**  Overlay to accept share map  */
        private const val OVERLAY_ID_SHARE_MAP_ACCEPT =
            "com.ixvano.android.msg.OVERLAY_ID_SHARE_MAP_ACCEPT"

        /**  Overlay to accept share sketch  */
        private const val OVERLAY_ID_SHARE_SKETCH_ACCEPT =
            "com.ixvano.android.msg.OVERLAY_ID_SHARE_SKETCH_ACCEPT"

        /**  Overlay to show share sessions  */
        private const val OVERLAY_ID_SHARE_SESSION_OVERLAY =
            "com.ixvano.android.msg.OVERLAY_ID_SHARE_SESSION_OVERLAY"

        /**  Overlay id for the overflow actions bar  */
        private const val OVERLAY_ID_OVERFLOW_ACTIONS_BAR =
            "com.ixvano.android.msg.OVERLAY_ID_OVERFLOW_ACTIONS_BAR"

        /**  Overlay action ids to accept or decline share map from the call screen  */
        private const val ACCEPT_SHARE_MAP = "com.ixvano.android.msg.ACCEPT_SHARE_MAP"
        private const val DECLINE_SHARE_MAP = "com.ixvano.android.msg.DECLINE_SHARE_MAP"

        /**  Overlay action ids to accept or decline share sketch from the call screen  */
        private const val ACCEPT_SHARE_SKETCH =
            "com.ixvano.android.msg.ACCEPT_SHARE_SKETCH"
        private const val DECLINE_SHARE_SKETCH =
            "com.ixvano.android.msg.DECLINE_SHARE_SKETCH"

        /**  Overlay action id to start share map session from the call screen  */
        private const val START_SHARE_MAP = "com.ixvano.android.msg.START_SHARE_MAP"

        /**  Overlay action id to start share sketch session from the call screen  */
        private const val START_SHARE_SKETCH =
            "com.ixvano.android.msg.START_SHARE_SKETCH"

        /** Overflow actions  */
        private const val ACTION_MERGE = "com.ixvano.android.msg.ACTION_MERGE"
        private const val ACTION_SHARE_SKETCH_AND_MAP =
            "com.ixvano.android.msg.ACTION_SHARE_SKETCH_AND_MAP"
        private const val ACTION_SWITCH_CAMERA = "com.ixvano.android.msg.ACTION_SWITCH_CAMERA"

        /**  Saved instance vars  */
        const val BUNDLE_SHOW_SHARED_PENDING_REQUEST = "BUNDLE_SHOW_SHARED_PENDING_REQUEST"

        /**
         * Check to see if the base call uri have any shared content
         */
        @JvmStatic
        fun hasSharedContent(uri: URI?): Boolean {
            // Asks the content share manager for the requested shares of this URI and returns true
            // on the first one that ContentShareUtils counts as shared. An empty result gives
            // false. updateCallStatus, updateCustomActions and showShareSessionOverlay all depend
            // on it.
            val request = ContentShareRequest()
            request.uri = uri

            val shares = (ContentShareManager.getInstance() as ContentShareManagerImpl)
                .getRequestedShares(request)
            for (session in shares) {
                if (ContentShareUtils.isShared(session)) {
                    return true
                }
            }
            return false
        }
    }

    init {
        // Sets the log tag used by every AppLog call here. Kotlin runs this block after the
        // property initializers above, so the flag stays true.
        TAG = "CallsOngoingActionsFragment"
        showSharedPendingRequest = true
    }
}
