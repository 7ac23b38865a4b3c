package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.components.LoadingImageView
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.ixvano.android.msg.utils.HeadsetWiredController
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch
import com.witsoftware.wmc.uicomponents.ProgressWheel

/**
 * This class represents the call control bar of an ongoing call
 */

class CallsOngoingControlFragment : WmcBaseFragment(), OverlayEventListener, HeadsetWiredController.Listener, CallsStateListener, ContentShareManager.ContentShareListener, SharedSketchListener, SharedMapListener, CallDurationListener, ConfigManager.RegistryListener, OverlayActionHandler {

    /**
     * Created in onActivityCreated; the !! uses in onDestroyView, onStop and
     * subscribeSpecificEvents assume that has already run.
     */
    var resumeController: CallsOngoingPresenter? = null

    /** Stores dialer numbers when the dialer is shown  */
    var dialerNumbers: String? = ""

    /**
     * Represents the first run variable and indicates if it is the first activity creation.
     */
    var isFirstStart: Boolean = false

    /**
     * Represents the activity ready feature and indicates if activity creation flow is complete.
     */
    var isActivityReady: Boolean = false

    /**
     * Holds the ids of the calls present when the fragment was last stopped.
     */
    var lastCallIds: ArrayList<String>? = ArrayList()

    /**
     * Sets the tag used by every log call in this fragment.
     */
    init {
        logTag = "CallsOngoingControlFragment"
    }

    override fun onPrimaryDurationChanged(primaryCall: Long, secondaryCall: Long) {
        // Not used
    }

    override fun onConfigurationChanged(coreService: Configuration, serviceStarted: Boolean) {
        refreshCallControls()
    }

    /**
     * A shared sketch has been received.<br></br>
     * The received state is enriched calling shared sketch.
     *
     * @param enrichedCallingSharedSketch The [EnrichedCallingSharedSketch]
     */
    override fun onSharedSketchUpdated(enrichedCallingSharedSketch: EnrichedCallingSharedSketch) {
        // do nothing
    }

    /**
     * A shared sketch has changed state.<br></br>
     * The received state is enriched calling shared sketch.
     *
     * @param enrichedCallingSharedSketch The [EnrichedCallingSharedSketch]
     */
    override fun onSharedSketchStateChanged(enrichedCallingSharedSketch: EnrichedCallingSharedSketch) {
        AppLog.info(logTag,
                "onEventSharedSketchStateChanged",
                "enrichedCallingSharedSketch = "
                        + enrichedCallingSharedSketch
                        + " | isIncoming="
                        + enrichedCallingSharedSketch.isIncoming())

        val call = BlockingPolicy.getActiveCall()
        if (!enrichedCallingSharedSketch.isIncoming()) {
            val isPendingAccept = enrichedCallingSharedSketch
                    .getState() == EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT
            // Only an outgoing share is acted on. The pending-accept flag tells the deferred
            // action whether the share still waits for the other side.
            enqueue(DeferredAction2(this, call, isPendingAccept))
        }
    }

    fun disableAllCallButtons() {
        val view = requireView()
        view.findViewById<View>(R.id.iv_call_mute).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_speaker).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_hold).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_open_dialer).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_hide_video_call).setEnabled(false)
        view.findViewById<View>(R.id.iv_video_call_share).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_terminate).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_content_share_chat).setEnabled(false)
        view.findViewById<View>(R.id.iv_call_content_share_video).findViewById<View>(R.id.iv_action).setEnabled(false)
        view.findViewById<View>(R.id.rl_sketch_share_container).findViewById<View>(R.id.iv_action).setEnabled(false)
        // The upgrade progress wheel is hidden, not disabled, since it has no click action.
        view.findViewById<View>(R.id.pw_video_upgrade).setVisibility(View.GONE)
    }

    /**
     * Obtains the active call and calls call controls update
     */
    fun refreshCallControls() {
        // With no active call there is nothing to refresh, and nothing is queued.
        val activeCall = BlockingPolicy.getActiveCall() ?: return
        enqueue(CallUpdateAction(2, this, activeCall))
    }

    override fun onHeadsetPlayPressed() {
        if (!ActivityStateChecker.isFragmentValid(this) || BlockingPolicy.isBlocked()) return

        if (ConfigUtils.isHeadsetWired()) {
            AudioRouter.routeAudioOn()
        } else {
            AudioRouter.routeAudioOff()
        }
    }

    /**
     * Called when the headset media button is pressed
     */
    override fun onHeadsetMediaButtonPressed() {
        // isActivityReady is false until onActivityCreated, so presses that come before that, or
        // while calls are blocked, are dropped.
        if (!isActivityReady || BlockingPolicy.isBlocked()) {
            AppLog.info(logTag, "headsetMediaButtonPressed", "ignore duplicated headset button action")
            return
        }

        enqueue(HeadsetPlayAction(this, 1))

    }

    /**
     * Called when a bluetooth headset has been connected/disconnected.
     *
     * @param isConnected `true` if the bluetooth headset has been connected. Otherwise `false`.
     */
    override fun onBluetoothHeadsetConnected(isConnected: Boolean) {
        if (!ActivityStateChecker.isFragmentValid(this) || BlockingPolicy.isBlocked()) return

        LogUtils.logValue("to: ", logTag, "onBluetoothHeadsetConnected", isConnected)

        if (!isConnected) {
            AudioRouter.routeAudioOff()
        } else {
            AudioRouter.routeAudioOn()
        }
    }

    /**
     * A shared map has changed state.<br></br>
     * The received state is enriched calling shared map.
     *
     * @param enrichedCallingSharedMap The [EnrichedCallingSharedMap]
     */
    override fun onSharedMapStateChanged(enrichedCallingSharedMap: EnrichedCallingSharedMap) {
        AppLog.info(logTag,
                "onEventSharedMapStateChanged",
                "enrichedCallingSharedMap = "
                        + enrichedCallingSharedMap
                        + " | isIncoming="
                        + enrichedCallingSharedMap.isIncoming())

        val call = BlockingPolicy.getActiveCall()
        if (!enrichedCallingSharedMap.isIncoming()) {
            val isPendingAccept = enrichedCallingSharedMap
                    .getState() == EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT
            enqueue(DeferredAction2(this, call, isPendingAccept))
        }
    }

    override fun onSecondaryDurationChanged(primaryCall: Long, secondaryCall: Long) {
        // Not used
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        resumeController = CallsOngoingPresenter(this)
        isActivityReady = true
        // A null bundle means a fresh creation; otherwise the dialer digits and call ids kept
        // across recreation are restored.
        isFirstStart = savedInstanceState == null
        if (savedInstanceState != null) {
            dialerNumbers = savedInstanceState.getString(DIALER_NUMBERS)
            lastCallIds = savedInstanceState
                    .getStringArrayList(LAST_CALL_IDS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.call_ongoing_control_fragment, container, false)
    }

    override fun onDestroyView() {
        // Detaches the presenter from the view so it holds no destroyed view.
        resumeController!!.view = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        CallsManager.getInstance().registerCallStateListener(this)
        CallsManager.getInstance()
        val call = BlockingPolicy.getActiveCall()
        if (call == null) {
            CallsManager.getInstance()
            AppLog.info(logTag, "onResume", "No ongoing call at the moment. Showing end call screen with existing call null")
            // With no call left, the end-call screen is shown and no listeners are registered, so
            // onStop unregisters ones that were never added.
            enqueue(ShowEndCallAction(this, 2))
            return
        }
        // Listeners added here are removed in onStop, which keeps the pair balanced across resume
        // and stop.
        subscribeSpecificEvents()
        ConfigManager.instance.addListener(this)

        val view = requireView()
        val muteImage = view.findViewById<ImageView>(R.id.iv_call_mute)
        val openDialerImage = view.findViewById<ImageView>(R.id.iv_call_open_dialer)
        val speakerImage = view.findViewById<LoadingImageView>(R.id.iv_call_speaker)
        val hideVideoImage = view.findViewById<ImageView>(R.id.iv_call_hide_video_call)
        val videoShareImage = view.findViewById<ImageView>(R.id.iv_video_call_share)
        val videoUpgradingAnim = view.findViewById<ProgressWheel>(R.id.pw_video_upgrade)
        val holdImage = view.findViewById<LoadingImageView>(R.id.iv_call_hold)
        val hangupButton = view.findViewById<View>(R.id.iv_call_terminate)
        val chatButton = view.findViewById<View>(R.id.iv_call_content_share_chat)
        val contentShareVideoAction = view.findViewById<View>(R.id.iv_call_content_share_video).findViewById<View>(R.id.iv_action)
        val sketchShare = view.findViewById<View>(R.id.rl_sketch_share_container)
        val sketchAction = sketchShare.findViewById<View>(R.id.iv_action)
        val sketchProgress = sketchShare.findViewById<View>(R.id.pw_action_progress)

        // Click listeners are set on every resume so they use the views of the current layout.
        muteImage.setOnClickListener(MuteClickListener(this, muteImage, 0))
        speakerImage.setOnClickListener(SpeakerClickListener(0, this, speakerImage))
        holdImage.setOnClickListener(HoldClickListener(this, videoShareImage, openDialerImage, holdImage))
        openDialerImage.setOnClickListener(OpenDialerClickListener(this, 1))
        hideVideoImage.setOnClickListener(HideVideoClickListener(0, this, hideVideoImage))
        videoShareImage.setOnClickListener(VideoButtonClickListener(this, videoUpgradingAnim, videoShareImage, holdImage, openDialerImage))
        hangupButton.setOnClickListener(TerminateClickListener(this, muteImage, speakerImage, holdImage, openDialerImage,
                hideVideoImage, videoShareImage, hangupButton))
        chatButton.setOnClickListener(ContentShareChatClickListener(this, 0))
        contentShareVideoAction.setOnClickListener(ContentShareVideoClickListener(this, 0))
        sketchAction.setOnClickListener(SketchShareClickListener(this, sketchProgress))

        updateCallControls(call)
        AppLog.info(logTag, "onResume", "is first start: $isFirstStart")
        ConfigUtils.registerHeadsetListener(this)
        ConfigUtils.registerReceiver(activity)
        ConfigUtils.registerBluetoothListener(this)
        SpeakerStateManager.addListener(this)

        // The dialer content is kept only while the same call is still ongoing
        val calls = BlockingPolicy.getCalls()
        val size = calls.size
        var sameCalls = true
        // Calls count as the same unless there is at most one call now, earlier ids were saved,
        // and the single call's id is missing or there is no call. With two or more calls the
        // dialer content is always kept.
        if (size <= 1) {
            val ids = lastCallIds
            if (ids != null && !ids.isEmpty()) {
                sameCalls = if (calls.size == 1) lastCallIds!!.contains(calls[0].getCallId()) else false
            }
        }
        // A different call makes the typed digits stale, so the dialer overlay is closed and its
        // content cleared.
        if (!sameCalls) {
            if (OverlayHelper.isOverlayShown(this, "com.ixvano.android.msg.OVERLAY_ID_SHEET_DIALER")) {
                OverlayHelper.dismissOverlay(this, "com.ixvano.android.msg.OVERLAY_ID_SHEET_DIALER")
            }
            dialerNumbers = ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(DIALER_NUMBERS, dialerNumbers)
        // Saves the current call ids so that after recreation onResume can tell whether the same
        // call is still ongoing.
        outState.putStringArrayList(LAST_CALL_IDS, getCurrentCallIds())
        super.onSaveInstanceState(outState)
    }

    override fun onSpeakerStateChanged(isSpeakerOn: Boolean) {
        // Audio is routed off only when the speaker is off and the call is not video; a video call
        // always keeps the speaker route.
        if (!isSpeakerOn && !BlockingPolicy.isVideoCall()) {
            AudioRouter.routeAudioOff()
        } else {
            AudioRouter.routeAudioOn()
        }
        val call = BlockingPolicy.getActiveCall() ?: return
        enqueue(SpeakerUpdateAction(2, this, call))
    }

    override fun onStop() {
        CallsManager.getInstance().unregisterCallStateListener(this)
        CallsManager.getInstance()
        // The presenter and content-share listener are touched only when the control manager is
        // ready.
        if ((ControlManager.getInstance() as ControlManagerImpl).isReady()) {
            resumeController!!.pause()
            (ContentShareManager.getInstance() as ContentShareManagerImpl).removeListener(this)
        }
        ConfigManager.instance.removeListener(this)
        ConfigUtils.unregisterHeadsetListener(this)
        ConfigUtils.unregisterReceiver(activity)
        ConfigUtils.unregisterBluetoothListener(this)
        SpeakerStateManager.removeListener(this)
        // Snapshot taken at stop and compared on the next onResume to decide whether to keep the
        // dialer digits.
        lastCallIds = getCurrentCallIds()
        super.onStop()
    }

    /**
     * Called when shared data are obtained from a shared map
     *
     * @param enrichedCallingSharedMap Shared map
     */
    override fun onSharedMapUpdated(enrichedCallingSharedMap: EnrichedCallingSharedMap) {
        // do nothing
    }

    fun subscribeSpecificEvents() {
        AppLog.info(logTag, "subscribeSpecificEvents", "")

        // get call and URI
        val call = BlockingPolicy.getActiveCall() ?: return
        // Subscribing needs both an active call and its URI; without either nothing is subscribed.
        val callUri = CallMatcher.getUri(call) ?: return
        DebugLogger.log("subscribe for uri=", callUri, logTag, "subscribeSpecificEvents")

        val action = CallsOngoingPresenter.ResumeAction.RESUME_ACTION_SUBSCRIBE_ONLY
        resumeController!!.resume(callUri, action)
    }

    override fun isDialerOverlay(overlayId: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_SHEET_DIALER" == overlayId
    }

    /**
     * @param overlayId The identification tag of the overlay
     * @param action    optional tag indicating a specific button that was pressed.
     * @param payload   optional dictionary
     * @return `false` if this handler does not know how to handle the overlay result, `true` if
     * overlay is being handled
     * @see WmcBaseFragment.onOverlayResult
     */
    override fun onOverlayResult(overlayId: String, action: String, payload: DialogBundle): Boolean {
        if ("com.ixvano.android.msg.OVERLAY_ID_SHEET_DIALER" == overlayId) {
            if ("com.ixvano.android.msg.WMCOverlay.CANCEL" == action) {
                if (payload.containsKey("com.ixvano.android.msg.DIALER_NUMBERS")) {
                    // Keeps the digits typed before the dialer was cancelled, so reopening it can
                    // show them again.
                    dialerNumbers = payload.get("com.ixvano.android.msg.DIALER_NUMBERS") as String?
                    return true
                }
            }
        }
        return super.onOverlayResult(overlayId, action, payload)
    }

    override fun onOverlayShown(overlayId: String, action: String, payload: DialogBundle): Boolean {
        // The camera-unavailable overlay is consumed here and not passed to the base class.
        if ("com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE" == overlayId) {
            return true
        }
        return super.onOverlayShown(overlayId, action, payload)
    }

    /**
     * Retrieves the current call state to initialize the UI
     *
     * @param call active call
     */
    fun updateCallControls(call: ActiveCall) {
        val view = requireView()

        // active call settings
        val muteImage = view.findViewById<View>(R.id.iv_call_mute)
        BlockingPolicy.updateActiveCall(call)
        muteImage.visibility = View.VISIBLE
        muteImage.isEnabled = !BlockingPolicy.isControlsLocked()
        muteImage.isSelected = call.isMuted()

        val speaker = view.findViewById<LoadingImageView>(R.id.iv_call_speaker)
        speaker.visibility = if (SpeakerStateManager.of(call.getType()).isSupported()) View.VISIBLE else View.GONE
        speaker.isSelected = SpeakerStateManager.isSpeakerOn()

        val speakerImage = view.findViewById<ImageView>(R.id.iv_call_speaker)
        if (speakerImage != null) {
            if (BlockingPolicy.isVideoCall()) {
                val speakerIcon = ThemeResolver.resolve(R.attr.imageViewCallsBottomBarSpeakerOngoingVideoIcon)
                // The resolver returns -1 when the theme lacks the attribute; the current image is
                // then kept.
                if (speakerIcon != -1) {
                    speakerImage.setImageResource(speakerIcon)
                }
            } else {
                val speakerIcon = ThemeResolver.resolve(R.attr.imageViewCallsBottomBarSpeakerOngoingVoiceIcon)
                if (speakerIcon != -1) {
                    speakerImage.setImageResource(speakerIcon)
                }
            }
        }

        // video preview setting
        updateHideVideoButton(call)

        // dialer setting
        val dialer = view.findViewById<View>(R.id.iv_call_open_dialer)
        dialer.visibility = if (call.isVideo()) View.GONE else View.VISIBLE
        dialer.isEnabled = !call.isOnHold()

        // hold settings
        val hold = view.findViewById<LoadingImageView>(R.id.iv_call_hold)
        hold.visibility = View.VISIBLE
        hold.isEnabled = call.isAnswered()
        hold.isSelected = call.isOnLocalHold()

        // terminate button setting
        val endCall = view.findViewById<View>(R.id.iv_call_terminate)
        endCall.visibility = View.VISIBLE
        // The terminate button is re-enabled after the terminate listener may have disabled it.
        endCall.setEnabled(true)

        // video share button setting
        updateVideoButtonState(call)

        // chat button setting
        val chat = view.findViewById<View>(R.id.iv_call_content_share_chat)
        BlockingPolicy.updateActiveCall(call)
        CallsManager.getInstance()
        chat.visibility = View.GONE
        val callUri = CallMatcher.getUri(call)
        if (callUri != null) {
            ListUtils.findConversation(callUri)
        }
        chat.setEnabled(false)

        // content share video button setting: our camera can be shared in an answered call
        val videoChat = view.findViewById<View>(R.id.iv_call_content_share_video)
        videoChat.visibility = if (CallMatcher.getUri(call) != null && call.isAnswered()) View.VISIBLE else View.GONE

        // shared sketch button setting
        val sketchShare = view.findViewById<View>(R.id.rl_sketch_share_container)
        BlockingPolicy.updateActiveCall(call)
        val configManager = ConfigManager.instance
        configManager.getBoolean("/application/services/sharedmapauth", false)
        configManager.getBoolean("/application/services/sharedsketchauth", false)
        sketchShare.visibility = View.GONE
    }

    /**
     * Utility method to update the status of the hide video button.
     *
     * @param call         active call
     */
    fun updateHideVideoButton(call: ActiveCall) {
        if (!ActivityStateChecker.isFragmentValid(this)) {
            return
        }
        val view = requireView()

        val hideVideo = view.findViewById<View>(R.id.iv_call_hide_video_call)
        if (!call.isVideo()) {
            // hide video button not visible
            hideVideo.visibility = View.GONE
            return
        }
        hideVideo.visibility = View.VISIBLE
        // The hide-video button is disabled while controls are locked or a video upgrade is
        // running.
        val enabled = !BlockingPolicy.isControlsLocked() && !call.isUpgrading()
        hideVideo.isEnabled = enabled

        MediaProviderUtilities.getOrCreateCameraController(call.getUri())
        hideVideo.isSelected = false
    }

    /**
     * Handle the video button state
     *
     * @param call  the active call
     */
    fun updateVideoButtonState(call: ActiveCall?) {
        // Null is allowed here and only logged; nothing is changed.
        if (call == null) {
            AppLog.error(logTag, "setVideoButtonState",
                    "No call is active at the moment. Unable to set video button state")
            return
        }

        val view = requireView()

        // video share feature is not available
        val videoShareButtonContainer = view.findViewById<View>(R.id.rl_video_call_share_container)
        val videoShare = view.findViewById<ImageView>(R.id.iv_video_call_share)
        val videoUpgradingAnim = view.findViewById<ProgressWheel>(R.id.pw_video_upgrade)

        // An answered voice call with a peer can be turned into a video call; the wheel turns
        // while our request waits for the peer.
        val callUri = call.getUri()
        val offered = callUri != null && call.isAnswered() && !call.isVideo()

        // Resets the video icon and hides the progress wheel before the button state is set.
        setVideoUpgradeImage(videoShare, videoUpgradingAnim)
        videoShare.isEnabled = offered && !call.isOnHold()
        videoUpgradingAnim.visibility = if (offered && call.getVideoRequestState() == CallSession.STATE_UPGRADE_REQUESTED) View.VISIBLE else View.GONE
        videoShare.isSelected = false
        videoShare.visibility = if (offered) View.VISIBLE else View.GONE

        videoShareButtonContainer.visibility = videoShare.visibility
    }

    /**
     * Refreshes the call controls when the call state changes
     */
    override fun onCallStateRefresh() {
        refreshCallControls()
    }

    /**
     * Callback called when the calls are updated
     *
     * @param calls the updated calls
     */
    override fun onCallsUpdated(calls: HashSet<*>) {
        refreshCallControls()
    }

    /**
     * Callback to be notified when a call has ended
     *
     * @param call   the call that has ended
     */
    override fun onCallEnded(call: ContentShare<*>) {
        refreshCallControls()
        if (ActivityStateChecker.isFragmentValid(this)) {
            // The call-ended screen is shown only while the fragment is valid; the refresh above
            // runs either way.
            CallMatcher.helper.showCallEnded(activity)
        }
    }

    /**
     * Start video share
     */
    fun startVideoShare() {
        // Looks the sibling up by class name in the parent's child fragment manager; the !! fails
        // if this fragment has no parent.
        val callsContentShareFragment = parentFragment!!
                .childFragmentManager
                .findFragmentByTag(CallsContentShareFragment::class.java.getName()) as CallsContentShareFragment?
        if (callsContentShareFragment == null) {
            AppLog.warning(logTag, "startVideoShare", "Content share view not available")
            return
        }
        callsContentShareFragment.startVideoShare()
    }

    companion object {

        /**
         * Bundle extra keys
         */
        private const val DIALER_NUMBERS = "argument_dialer_numbers"
        /**
         * Bundle extra keys
         */
        private const val LAST_CALL_IDS = "argument_last_call_ids"

        /**
         * Gets the ids of the current calls
         *
         * @return array list
         */
        @JvmStatic
        fun getCurrentCallIds(): ArrayList<String> {

            val callsList = BlockingPolicy.getCalls()

            val callIds = ArrayList<String>()
            // Order follows BlockingPolicy.getCalls(); an empty list gives an empty result.
            for (call in callsList) {
                callIds.add(call.getCallId())
            }
            return callIds
        }

        /**
         * Set image video upgrade UI
         */
        @JvmStatic
        fun setVideoUpgradeImage(videoShare: ImageView, videoUpgradingAnim: ProgressWheel) {
            videoUpgradingAnim.visibility = View.GONE
            videoShare.setImageResource(ThemeResolver.resolve(R.attr.imageViewVideoUpgrade))
        }
    }
}
