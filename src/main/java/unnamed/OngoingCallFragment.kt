/*
 * Runs the screen shown during an ongoing call. It picks the answer or ongoing control fragments,
 * attaches a full-screen video renderer and a draggable camera preview for video calls, and
 * removes them for voice calls or when a video content share ends. It fades the controls in and
 * out and hides them after a timed delay. onActivityCreated adds the child fragments and sets the
 * starting state, and onResume reads the current call and sends it to setUiComponents. Content
 * share callbacks then restart the auto-hide timer or release the surfaces. rendererSurface,
 * previewSurface and captureVideoView are shared across these paths and are non-null only while
 * video surfaces are attached.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.calls.media.ui.MyVideoView
import com.ixvano.android.msg.components.OverlayImageView
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.ixvano.android.msg.contentshare.ContentShareRequest
import com.ixvano.android.msg.media.camera.CameraBaseActivity
import com.ixvano.android.msg.media.camera.CameraRecorderActivity
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.Call
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.sdk.media.MediaSurfaceView
import com.witsoftware.wmc.uicomponents.font.FontTextView
import java.util.Collections

/**
 * Registers itself as a content share listener for the current call's URI in
 * subscribeSpecificEvents, and removes that registration in unsubscribeSpecificEvents.
 */
class OngoingCallFragment : BaseCallFragment(), ContentShareManager.ContentShareListener {
    /**
     * Set from the activity's requested orientation in onActivityCreated, then overwritten with
     * Configuration.orientation in onConfigurationChanged, where an equal value makes the handler
     * return at once.
     */
    var previousOrientation = 0
    /**
     * Non-null means the video renderer is already attached, and setVideoCallUiComponents uses
     * this to skip first-time setup such as the keep-screen-on flag and the wake lock;
     * releaseCallSurfaces sets it back to null.
     */
    var rendererSurface: MediaSurfaceView? = null
    /**
     * Set together with previewSurface when a preview is created and cleared together with it in
     * releaseCallSurfaces; previewSurface is this view's surface.
     */
    var captureVideoView: MyVideoView? = null
    var previewSurface: MediaSurfaceView? = null
    @JvmField
    var controlsAnimating = false
    /**
     * Null until onActivityCreated sets STOPPED; the fade methods start a new animation only from
     * STOPPED and otherwise just clear the one that is running.
     */
    var controlsState: ControlsState? = null
    /**
     * Touch listener that moves the preview; releaseCallSurfaces detaches it from the preview,
     * from the preview's parent layout listeners and from its own listener field.
     */
    var draggableViewHelper: DraggableViewHelper? = null
    var orientationHelper: OrientationHelper? = null
    /**
     * Bound to the Looper of the thread that creates the fragment; in this file only the auto-hide
     * runnable is posted to it, so each removeCallbacksAndMessages(null) cancels a pending
     * auto-hide.
     */
    val handler = Handler()
    /**
     * Image shares are judged by file transfer state and video shares by call state: a connected
     * share starts the 15 s auto-hide, a connecting one shows a toast, and a failed or ended one
     * goes to onContentShareStopped.
     */
    override fun onContentShareStateChanged(tk: ContentShare<*>) {
        when (tk.type) {
            ContentShare.ContentShareType.IMAGE_SHARE -> {
                val state = (tk as ImageContentShare).fileTransfer.state
                when (state) {
                    // Passing false selects the longer first-run delay of 15000 ms in
                    // scheduleAutoHide.
                    FileTransferInfo.State.FT_STATE_TRANSFERRED -> scheduleAutoHideForCurrentCall(
                        false
                    )
                    // The toast is posted through postAction, and the task held by the UiTaskRef
                    // may be null, in which case the ?. call skips the toast.
                    FileTransferInfo.State.FT_STATE_CONNECTING -> postAction { tt: UiTaskRef<OngoingCallFragment?> ->
                        tt.task?.showToast(
                            R.string.connecting,
                            Toast.LENGTH_SHORT
                        )
                    }


                    // A failure and either side cancelling are treated the same way, as a stopped
                    // image share, which only removes the sketch and map fragment.
                    FileTransferInfo.State.FT_STATE_FAILED, FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY, FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY -> onContentShareStopped(
                        ContentShare.ContentShareType.IMAGE_SHARE
                    )
                    else -> {}
                }

            }
            ContentShare.ContentShareType.VIDEO_SHARE -> {
                when ((tk as VideoContentShare).call.state) {
                    // Disconnected, unknown and null call states all count as a stopped video
                    // share, which can release the call surfaces.
                    Call.State.STATE_DISCONNECTED, Call.State.STATE_UNKNOWN, Call.State.STATE_NULL -> onContentShareStopped(
                        ContentShare.ContentShareType.VIDEO_SHARE
                    )
                    Call.State.STATE_CONNECTING -> postAction { tt: UiTaskRef<OngoingCallFragment?> ->
                        tt.task?.showToast(
                            R.string.connecting,
                            Toast.LENGTH_SHORT
                        )
                    }
                    Call.State.STATE_CONNECTED -> scheduleAutoHideForCurrentCall(false)
                    else -> {}
                }
            }
            else -> AppLog.error(TAG, "onContentShareStateChanged", "Unexpected type: " + tk.type)
        }
    }

    /**
     * Matches the one overlay id this fragment creates in showVideoUpgradeRequest; putting the
     * constant first means a comparison with any id string cannot throw.
     */
    override fun isVideoUpgradeAcceptOverlay(id: String): Boolean {
        return "com.ixvano.android.msg.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT" == id
    }

    /**
     * Handles the decline and accept actions of the video upgrade overlay and reports them as
     * consumed; other ids, and other actions on that overlay, fall through to super.
     */
    override fun handleOverlayAction(id: String, action: String, bundle: DialogBundle): Boolean {

        when (id) {
            "com.ixvano.android.msg.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT" -> {
                if ("com.ixvano.android.msg.VIDEO_SHARE_DECLINE" == action) {
                    val peer = bundle.getValue("com.ixvano.android.msg.PEER") as CallInfo
                    val callId = bundle.getString("com.ixvano.android.msg.CALL_ID")
                    // callId!! throws if the bundle has no call id; showVideoUpgradeRequest fills
                    // it from call.callId, and the hash code together with 4 identifies the
                    // notification to dismiss.
                    NotificationHelper.getInstance().dismissNotification(4, callId!!.hashCode())
                    CallsManager.getInstance().stopVideoShareIncoming(callId)
                    return true
                } else if ("com.ixvano.android.msg.VIDEO_SHARE_ACCEPT" == action) {
                    val peer = bundle.getValue("com.ixvano.android.msg.PEER") as CallInfo
                    // Without camera permission, the permission request goes out with request code
                    // 58 and a VideoUpgradePermissionCallback that holds this fragment and the
                    // bundle; the upgrade is not accepted in this branch, but true is still
                    // returned.
                    if (!PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                        PermissionHelper.requestPermission(
                            58,
                            BaseActivity.currentActivity,
                            VideoUpgradePermissionCallback(this, bundle),
                            Manifest.permission.CAMERA
                        )
                    } else {
                        // If a camera recorder screen is in front, it is cast to
                        // CameraBaseActivity and finished in either validity case before the
                        // upgrade is accepted.
                        if (ActivityUtils.isActivityOfClass(CameraRecorderActivity::class.java)) {
                            val vp = BaseActivity.currentActivity as CameraBaseActivity
                            if (!ActivityStateChecker.isActivityValid(vp)) {
                                vp.finish()
                            } else {
                                vp.finish()
                            }
                        }
                        CallsManager.getInstance().acceptVideoUpgrade(bundle.getString("com.ixvano.android.msg.CALL_ID")!!)
                    }
                    return true
                }
            }
        }
        // Ids or actions not handled above are left to the base fragment.
        return super.handleOverlayAction(id, action, bundle)
    }

    /**
     * If there is no current call, or it has no URI, nothing is subscribed and no content share
     * callbacks arrive.
     */
    override fun subscribeSpecificEvents() {
        super.subscribeSpecificEvents()
        val call = BlockingPolicy.getCurrentCall() ?: return
        val uri = CallMatcher.getCallUri(call) ?: return
        AppLog.info(TAG, "subscribeSpecificEvents", "subscribe for uri=$uri")
        (ContentShareManager.getInstance() as ContentShareManagerImpl).subscribe(uri, this)
    }

    /**
     * Removes this listener whatever URI it was registered under.
     */
    override fun unsubscribeSpecificEvents() {
        super.unsubscribeSpecificEvents()
        (ContentShareManager.getInstance() as ContentShareManagerImpl).unsubscribe(this)
    }

    /**
     * Called when image share ended.
     */
    override fun onImageShareEnded() {
        // The type passed is IMAGE_SHARE, so onContentShareStopped never releases surfaces here;
        // it only removes the sketch and map fragment.
        onContentShareStopped(ContentShare.ContentShareType.IMAGE_SHARE)
    }

    /**
     * The control fragment is swapped before the call state is updated.
     */
    @UiThread
    override fun onCallChanged(call: ActiveCall) {
        showCallControls(call)
        updateCallState(call)
    }

    /**
     * Shows the controls of [call] in the control container, replacing those of another kind: the
     * answer and reject controls while it rings, the call controls otherwise.
     */
    fun showCallControls(call: ActiveCall?) {
        // Returning when the right kind is already shown avoids recreating it. For example, a
        // ringing call with an IngoingCallControlFragment present causes no transaction, and a
        // null call counts as not ringing, so it gets the ongoing controls.
        val child = childFragmentManager.findFragmentById(R.id.call_control_container)
        val controls = if (call?.isRinging == true) {
            if (child is IngoingCallControlFragment) return
            IngoingCallControlFragment()
        } else {
            if (child is CallsOngoingControlFragment) return
            CallsOngoingControlFragment()
        }
        // commitAllowingStateLoss lets the swap run even after the host state has been saved; such
        // a transaction is not restored if the state is later recreated.
        childFragmentManager.beginTransaction()
            .replace(R.id.call_control_container, controls, controls.javaClass.name)
            .commitAllowingStateLoss()
    }

    /**
     * Uses the current call when none is given. If any video content share is active for the
     * call's URI, it returns without touching anything, including the container. Otherwise it
     * detaches the renderer and the preview from the media layer, then hides and empties the
     * container. With no call at all, only the container step runs.
     */
    fun releaseCallSurfaces(gl: ActiveCall?) {
        var gl: ActiveCall? = gl
        // obtain current call
        if (gl == null) {
            gl = BlockingPolicy.getCurrentCall()
        }

        // release only if there is no active video content share
        if (gl != null) {
            val uri = CallMatcher.getCallUri(gl!!)
            if (uri != null) {
                val request = ContentShareRequest()
                request.uri = uri
                request.type = ContentShare.ContentShareType.VIDEO_SHARE

                // a video content share is active
                if (!(ContentShareManager.getInstance() as ContentShareManagerImpl).getContentShares(
                        request
                    ).isEmpty()
                ) {
                    // Returning here also keeps the container visible, because a video share still
                    // uses its surfaces.
                    return
                }
            }

            // renderer section
            if (uri != null) {
                // The reference is dropped even when no renderer controller is found for the URI,
                // so the surface is then only removed with the container's views.
                if (rendererSurface != null) {
                    // retrieve renderer controller
                    val rendererController: RendererController? =
                        WmcMediaDeviceFactory.findRendererController(uri)

                    // remove surface as output of the renderer controller
                    rendererController?.let {
                        rendererSurface!!.removeSurfaceIO(it.output.surfaceIO)
                    }

                    rendererSurface = null
                }

                // capture section
                if (previewSurface != null) {
                    // remove surface as capture output
                    WmcMediaDeviceFactory.setCaptureSurface(uri, previewSurface!!)

                    // remove layout change listeners
                    draggableViewHelper?.let {
                        val target = it.view
                        val parent: View = target.parent as View
                        parent.removeOnLayoutChangeListener(it)

                        // remove touch listener
                        target.setOnTouchListener(null)

                        // nullify listener reference
                        it.listener = null
                    }

                    previewSurface = null
                    captureVideoView = null
                }
            }
        }
        // requireView throws when the fragment has no view, as after onDestroyView, so the
        // container step is skipped in that state.
        if (!ActivityStateChecker.isFragmentValid(this)) {
            return
        }

        // make container invisible and remove all surfaces
        val container = requireView().findViewById<ViewGroup>(R.id.fl_renderer_surface_container)
        container.visibility = View.GONE
        container.removeAllViews()
    }

    /**
     * In FADE_OUT it stops the running animation on both containers; in STOPPED it starts a
     * fade-in and restores the fullscreen flags; in FADE_IN, or before onActivityCreated (null),
     * it does nothing.
     */
    fun updateControlsForFadeOut() {
        if (controlsState == ControlsState.FADE_OUT) {
            // stop fade out animation
            requireView().findViewById<View>(R.id.call_actions_container).clearAnimation()
            requireView().findViewById<View>(R.id.call_control_container).clearAnimation()
        } else if (controlsState == ControlsState.STOPPED) {
            // start fade in animation
            val animation = createControlsFadeInAnimation()
            requireView().findViewById<View>(R.id.call_actions_container).startAnimation(animation)
            requireView().findViewById<View>(R.id.call_control_container).startAnimation(animation)
            // true keeps only the layout flags, so the status bar shows again along with the
            // controls.
            setFullscreenUi(true)
        }
    }

    /**
     * The mirror of updateControlsForFadeOut. In FADE_IN it stops the running animation; in
     * STOPPED it starts a 500 ms fade to transparent that speeds up as it goes, and
     * ControlsFadeOutListener handles its end; in FADE_OUT or null it does nothing.
     */
    fun fadeOutControls() {
        if (controlsState == ControlsState.FADE_IN) {
            // stop fade in animation
            requireView().findViewById<View>(R.id.call_actions_container).clearAnimation()
            requireView().findViewById<View>(R.id.call_control_container).clearAnimation()
        } else if (controlsState == ControlsState.STOPPED) {
            // start fade out animation
            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.interpolator = AccelerateInterpolator()
            animation.duration = 500L
            animation.setAnimationListener(ControlsFadeOutListener(this))
            // One animation instance drives both containers, so they fade in step.
            requireView().findViewById<View>(R.id.call_actions_container).startAnimation(animation)
            requireView().findViewById<View>(R.id.call_control_container).startAnimation(animation)
        }
    }

    /**
     * Unlike the two fade methods, this ignores controlsState and always clears both containers
     * before starting the given animation; setVoiceCallUiComponents uses it to force the controls
     * back in.
     */
    fun startControlsAnimation(animation: AlphaAnimation) {
        requireView().findViewById<View>(R.id.call_actions_container).clearAnimation()
        requireView().findViewById<View>(R.id.call_control_container).clearAnimation()
        requireView().findViewById<View>(R.id.call_actions_container).startAnimation(animation)
        requireView().findViewById<View>(R.id.call_control_container).startAnimation(animation)
    }

    /**
     * Queries every share for the call's URI, with no type filter, and returns true at the first
     * transferred image or connected video. For example, a still-connecting image share together
     * with a connected video share gives true through the video share. With no URI or no
     * qualifying share it returns false.
     */
    fun hasConnectedContentShare(call: ActiveCall): Boolean {
        val uri = CallMatcher.getCallUri(call)
        if (uri != null) {
            val request = ContentShareRequest()
            request.uri = uri
            val contentShares =
                (ContentShareManager.getInstance() as ContentShareManagerImpl).getContentShares(
                    request
                )
            for (tk in contentShares) {
                when (tk.type) {
                    ContentShare.ContentShareType.IMAGE_SHARE -> {
                        val state = (tk as ImageContentShare).fileTransfer.state
                        when (state) {
                            FileTransferInfo.State.FT_STATE_TRANSFERRED -> return true
                            else -> {}
                        }
                    }

                    ContentShare.ContentShareType.VIDEO_SHARE -> {
                        when ((tk as VideoContentShare).call.state) {
                            Call.State.STATE_CONNECTED -> return true
                            else -> {}
                        }
                    }

                    else -> AppLog.error(
                        TAG,
                        "getContentShares",
                        "Unknown content share type"
                    )
                }
            }
        }
        return false
    }

    /**
     * The animation starts at alpha 1 only when both containers are already VISIBLE, and otherwise
     * at 0; it ends at 1 after 500 ms, slowing down as it goes. For example, visible actions with
     * GONE controls give a start of 0, so both fade in from transparent.
     */
    fun createControlsFadeInAnimation(): AlphaAnimation {
        val alphaFrom = if (requireView().findViewById<View>(R.id.call_actions_container)
                .visibility == View.VISIBLE
        ) 1 else 0
        val alphaTo =
            if (requireView().findViewById<View>(R.id.call_control_container).visibility == View.VISIBLE) 1 else 0
        // if both are visible, set initial alpha to 1
        val initialAlpha =
            if (alphaFrom != 0 && alphaTo != 0) 1 else 0
        val animation = AlphaAnimation(initialAlpha.toFloat(), 1.0f)
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 500L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The state is assigned before the validity check, so it changes even when the
                // views can no longer be touched.
                controlsState = ControlsState.FADE_OUT
                if (!ActivityStateChecker.isFragmentValid(this@OngoingCallFragment)) {
                    return
                }
                requireView().findViewById<View>(R.id.call_actions_container).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.call_control_container).visibility =
                    View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
                // Returning to STOPPED lets the next fade request start an animation again.
                controlsState = ControlsState.STOPPED
                controlsAnimating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        return animation
    }

    /**
     * The start x is the screen width minus the right margin and the preview width, which puts the
     * preview's right edge one margin from the screen edge; for example 1080 - 32 - 360 = 688. The
     * start y is the top margin. callback is null when no gesture exclusion is needed.
     */
    fun setupPreviewDraggable(view: MyVideoView, callback: ConfigFetchCallback?) {
        val screen = DisplayUtils.getDisplaySize(requireActivity())
        val offsetX = screen.x - resources.getDimensionPixelSize(
            R.dimen.calls_content_share_preview_right_margin
        ) - resources.getDimensionPixelSize(
            R.dimen.camera_video_preview_width
        )
        val offsetY = resources.getDimensionPixelSize(R.dimen.calls_content_share_preview_top_margin)
        draggableViewHelper = DraggableViewHelper(view, offsetX, offsetY, this, callback)
        view.setOnTouchListener(draggableViewHelper)
    }

    /**
     * Does nothing when there is no current call or it is a video call, since a video call keeps
     * its surfaces. An image share only removes the sketch and map fragment. A video share also
     * releases the surfaces, but only when no other video share remains for the URI.
     */
    fun onContentShareStopped(type: ContentShare.ContentShareType) {
        val call = BlockingPolicy.getCurrentCall()
        // ignore video call
        if (call == null || call.isVideoCall()) {
            return
        }
        // obtain call uri
        val uri = CallMatcher.getCallUri(call!!) ?: return

        // release media only if there is no active video content share
        val release: Boolean
        if (type == ContentShare.ContentShareType.VIDEO_SHARE) {
            val request = ContentShareRequest()
            request.uri = uri
            request.type = ContentShare.ContentShareType.VIDEO_SHARE
            val videoShares =
                (ContentShareManager.getInstance() as ContentShareManagerImpl).getContentShares(
                    request
                )
            release = videoShares.isEmpty()
        } else {
            release = false
        }

        // post the action to release call surfaces
        val finalRelease = release
        postAction { t: UiTaskRef<OngoingCallFragment?> ->
            if (t.task != null) {
                t.task!!.removeSharedSketchAndMapFragment()
                if (finalRelease) t.task!!.releaseCallSurfaces(call)
            }
        }
    }

    /**
     * Looks the fragment up by tag and does nothing when it is absent.
     */
    fun removeSharedSketchAndMapFragment() {
        val child =
            childFragmentManager.findFragmentByTag("SharedSketchAndMapFragment")
                ?: return
        AppLog.info(TAG, "removeSharedSketchAndMapFragment", "Hiding shared sketch and map fragment")
        childFragmentManager.beginTransaction().remove(child).commitAllowingStateLoss()
    }

    /**
     * Returns early when there is no view or no participants fragment in its container. A video
     * call hides the list. Fewer than two participants hides the list and updates the call state.
     * Otherwise it refreshes the participants, hides the enrich image and shows the list.
     */
    fun setConferenceCallUiComponents(call: ActiveCall) {
        val conferenceFragment =
            childFragmentManager.findFragmentById(R.id.fl_conference_participants)
        if ((view == null) || conferenceFragment !is ConferenceParticipantsFragment) {
            return
        }
        AppLog.info(TAG, "setConferenceCallUiComponents", "call=$call")

        // no participants list for video calls
        if (call.isVideoCall()) {
            requireView().findViewById<View>(R.id.fl_conference_participants).visibility =
                View.GONE
            return
        }
        val handler = CallStartUiHelper.findHandler(call)
        // Two or more participants are needed to show the list; for example a single participant
        // (a one-to-one call) takes the hide branch below.
        val participants = handler.getParticipants(call)
        // get participants and update the call position
        if (CallStartUiHelper.findHandler(call).getParticipants(call).size == 0 ||
            participants.size <= 1
        ) {
            updateCallState(call)
            requireView().findViewById<View>(R.id.fl_conference_participants).visibility =
                View.GONE
            return
        }

        // update conference participants
        ConferenceHelper.updateParticipants(call, false)

        // if we are here, we have a valid conference
        if (ActivityStateChecker.isFragmentValid(this)) {
            // The enrich image is hidden while the conference list is shown.
            requireView().findViewById<OverlayImageView>(R.id.iv_enrich_image).visibility =
                View.GONE
            ConferenceHelper.updateParticipants(call, false)
        }

        // show the fragment
        requireView().findViewById<View>(R.id.fl_conference_participants).visibility =
            View.VISIBLE
        // we have a conference
        conferenceFragment.refreshParticipants()
    }

    /**
     * From API Q, when the root window insets include system gesture insets, the preview gets a
     * gesture exclusion rectangle. If the preview has not been laid out yet (0x0), the draggable
     * helper gets a ConfigFetchCallback and the rectangle is computed after the first layout;
     * otherwise it is computed now. Below Q, or without such insets, the preview is only made
     * draggable. previewSurface must be set, and the view must be attached, since rootWindowInsets
     * is null otherwise.
     */
    @UiThread
    fun setupCaptureViewInsets(view: MyVideoView) {
        var exclusion: Insets? = null
        if (ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.Q)) {
            val rootWindowInsets = requireView().rootWindowInsets
            if (ConfigUtils.hasSystemGestureInsets(rootWindowInsets)) {
                exclusion = rootWindowInsets.systemGestureInsets
            }
        }
        if (exclusion != null) {
            val vp = previewSurface
            // A 0x0 size means the preview has not been laid out, so its position and size would
            // produce an empty rectangle.
            if (vp!!.width == 0 && vp.height == 0) {
                setupPreviewDraggable(view, ConfigFetchCallback(this, exclusion))
                val a = exclusion
                vp.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first so that the rectangle is computed from
                        // the first layout only.
                        previewSurface!!.removeOnLayoutChangeListener(this)
                        updateGestureExclusionRects(a)
                    }
                })
            } else {
                setupPreviewDraggable(view, null)
                updateGestureExclusionRects(exclusion)
            }
        } else {
            setupPreviewDraggable(view, null)
        }
    }

    fun setMissingConnectivityVisible(show: Boolean) {
        if (!show) {
            requireView().findViewById<FontTextView>(R.id.tv_missing_connectivity).visibility =
                View.GONE
        } else {
            requireView().findViewById<FontTextView>(R.id.tv_missing_connectivity).visibility =
                View.VISIBLE
        }
    }

    /**
     * enabled lets content draw under a still visible status bar; disabled also hides the status
     * bar and dims the navigation bar. The flags are assigned rather than combined, so any earlier
     * flags are replaced.
     */
    fun setFullscreenUi(enabled: Boolean) {
        var visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (!enabled) {
            visibility = visibility or (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        }
        requireActivity().window.decorView.systemUiVisibility = visibility
    }

    /**
     * Chooses the video or voice setup by call media and then always applies the conference setup;
     * an invalid fragment is logged and left untouched.
     */
    fun setUiComponents(call: ActiveCall) {
        if (!ActivityStateChecker.isFragmentValid(this)) {
            AppLog.error(
                TAG,
                "setUIComponents",
                "invalid fragment state, unable to init components"
            )
            return
        }

        // check if the call media is video or voice
        if (call.isVideoCall()) {
            // init video call UI
            setVideoCallUiComponents(call)
        } else {
            // init voice call UI
            setVoiceCallUiComponents(call)
        }
        // set conference then
        setConferenceCallUiComponents(call)
    }

    /**
     * Can be called again for the same call. Screen-on, the wake lock, showing the container and
     * orientation listening happen only on the first run (no renderer yet). The renderer is reused
     * or created, and then the preview is shown, hidden or created according to previewEnabled.
     * orientationHelper must already be set by onActivityCreated.
     */
    @UiThread
    fun setVideoCallUiComponents(call: ActiveCall) {
        val alreadyInitialized = (rendererSurface != null)
        AppLog.info(
            TAG,
            "setVideoCallUiComponents",
            "alreadyInitialized=$alreadyInitialized"
        )

        // refresh session status helper
        CallMatcher.callStateHelper.refresh(requireActivity())
        // remove contents share' fragments
        removeSharedSketchAndMapFragment()

        // Show video renderer surface: force to be visible at this time
        val container = requireView().findViewById<ViewGroup>(R.id.fl_renderer_surface_container)
        if (!alreadyInitialized) {
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            WakeLockHelper.acquire()
            container.visibility = View.VISIBLE
            container.requestLayout()
            // orientationHelper!! throws before onActivityCreated or after onDestroy has cleared
            // it; the rotation callback given here is empty.
            orientationHelper!!.listen(requireContext()) { isLandscapeRotation: Boolean ->  }
        }

        // Set corresponding media surface as renderer
        if (rendererSurface != null) {
            WmcMediaDeviceFactory.setRendererSurfaceIO(call.uri, rendererSurface!!)
        } else {
            val context = requireContext()
            val surface = MediaSurfaceView(context)
            rendererSurface = surface
            surface.setMaxRatioDeviation(64)
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.gravity = Gravity.CENTER
            container.addView(surface, params)
            WmcMediaDeviceFactory.setRendererSurfaceIO(call.uri, surface)
        }

        // set whether preview is enabled or not based on proper handler
        val previewEnabled =
            call.hasVideoCapability() && call.isVideoCall && CallStartUiHelper.findHandler(call)
                .isPreviewEnabled()
        AppLog.info(
            TAG,
            "setCaptureVideoView",
            "capture view available=" + (captureVideoView != null) + " isPreviewEnabled=" + previewEnabled
        )
        val rotation = call.cameraRotation
        // An existing capture view is only toggled. When enabled, it is registered again as
        // renderer surface and gets the call's camera rotation; when disabled, its surface goes to
        // setCaptureSurface and the view is hidden.
        if (captureVideoView != null) {
            if (previewEnabled) {
                captureVideoView!!.visibility = View.VISIBLE
                WmcMediaDeviceFactory.setRendererSurface(call.uri, previewSurface!!)
                // update camera rotation
                WmcMediaDeviceFactory.findCameraController(call.uri)?.setRotation(rotation)
            } else {
                WmcMediaDeviceFactory.setCaptureSurface(call.uri, previewSurface!!)
                captureVideoView!!.visibility = View.GONE
            }
        } else if (!previewEnabled) {
            AppLog.info(
                TAG,
                "setCaptureVideoView",
                "Camera preview is not available for this call"
            )
        } else {
            // A new capture view is added after the renderer so it comes later in the container.
            // setZOrderMediaOverlay places its SurfaceView above the renderer's surface in the
            // same window.
            val captureView = MyVideoView(container.context)
            captureVideoView = captureView
            container.addView(captureVideoView)
            val surface = captureView.surface
            previewSurface = surface

            // set above regular video renderer surface in the ui
            surface.setZOrderMediaOverlay(true)
            // From Q the inset setup needs attached window insets, so an unattached view defers it
            // to AttachStateListener.
            if ((ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.Q)
                        && !requireView().isAttachedToWindow)
            ) {
                requireView().addOnAttachStateChangeListener(AttachStateListener(this))
            } else {
                setupCaptureViewInsets(captureView)
            }
            WmcMediaDeviceFactory.setRendererSurface(call.uri, previewSurface!!)
            WmcMediaDeviceFactory.findCameraController(call.uri)?.setRotation(rotation)
            // The preview's cancel and switch-camera buttons are hidden during a call.
            captureView.cancel.visibility = View.GONE
            captureView.switchCamera.visibility = View.GONE
        }
    }

    /**
     * Installs ControlsTouchListener on the content share container; it needs a valid fragment,
     * because requireView would throw otherwise.
     */
    fun setViewClickListener() {
        if (!ActivityStateChecker.isFragmentValid(this)) {
            AppLog.error(
                TAG,
                "setViewClickListener",
                "invalid fragment state, unable to set control listeners"
            )
            return
        }
        AppLog.debug(TAG, "setViewClickListener", "setting control listeners")
        requireView().findViewById<View>(R.id.fl_content_share_fragment)
            .setOnTouchListener(ControlsTouchListener(this))
    }

    /**
     * releaseCallSurfaces may return early while a video share is active, but the screen-on flag,
     * the wake lock and orientation listening are still dropped. The fade-in is forced whatever
     * controlsState is.
     */
    fun setVoiceCallUiComponents(call: ActiveCall) {
        AppLog.info(TAG, "setVoiceCallUiComponents", "")

        // refresh session status helper
        CallMatcher.callStateHelper.refresh(requireActivity())
        // release all surfaces
        releaseCallSurfaces(call)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        WakeLockHelper.release()
        // This cancels any pending auto-hide, so the controls are not faded out again on a voice
        // call.
        handler.removeCallbacksAndMessages(null)
        controlsAnimating = false
        startControlsAnimation(createControlsFadeInAnimation())
        requireView().findViewById<View>(R.id.fl_renderer_surface_container).visibility = View.GONE
        CallsManager.getInstance()
        updateCallState(call)
        orientationHelper!!.stopListening()
    }

    /**
     * Gate for scheduleAutoHide; both methods lock on this fragment and the lock is reentrant, so
     * the nested call does not block.
     */
    @Synchronized
    fun canShowContentShare(call: ActiveCall): Boolean {
        // Show the view for video calls.
        return call.isVideoCall() || hasConnectedContentShare(call)
    }

    /**
     * Sets the actions container's top margin to the status bar height, because the fullscreen
     * layout flags let content draw under the bar. Each child fragment is added only when its
     * container is empty, so fragments already restored by the FragmentManager are not duplicated.
     * Control selection uses getActiveCall rather than getCurrentCall.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        // Place the actions below the status bar
        val btnContainer = requireView().findViewById<View>(R.id.call_actions_container)
        val params = btnContainer.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = DisplayUtils.getStatusBarHeight(requireActivity())
        btnContainer.layoutParams = params
        setFullscreenUi(true)
        orientationHelper = OrientationHelper()
        previousOrientation = requireActivity().requestedOrientation
        controlsState = ControlsState.STOPPED

        // add fragment
        var child = childFragmentManager.findFragmentById(R.id.fl_conference_participants)
        if (child == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.fl_conference_participants,
                ConferenceParticipantsFragment(),
                ConferenceParticipantsFragment::class.java.name
            ).commit()
        }
        child = childFragmentManager.findFragmentById(R.id.fl_content_share_fragment)
        if (child == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.fl_content_share_fragment,
                CallsContentShareFragment(),
                CallsContentShareFragment::class.java.name
            ).commit()
        }
        showCallControls(BlockingPolicy.getActiveCall())
        child = childFragmentManager.findFragmentById(R.id.call_actions_container)
        if (child == null) {
            childFragmentManager.beginTransaction().replace(
                R.id.call_actions_container,
                CallsOngoingActionsFragment(),
                CallsOngoingActionsFragment::class.java.name
            ).commit()
        }
    }

    /**
     * Forwards results to the content share child, found by the class-name tag given in
     * onActivityCreated; a missing child is logged and the result is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val yr1: WmcBaseFragment? =
            childFragmentManager.findFragmentByTag(CallsContentShareFragment::class.java.name) as CallsContentShareFragment?
        if (yr1 == null) {
            AppLog.info(TAG, "onActivityResult", "Content share view not available")
            return
        }
        // pass result to content share fragment
        yr1.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Acts only when the orientation differs from the last stored one, and only for a video call
     * with preview enabled. It then updates the media layer's configuration and, when
     * isApiAbove(P) is false, posts LayoutRunnable to the container.
     */
    @SuppressLint("NewApi")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == previousOrientation) {
            return
        }
        previousOrientation = orientation
        val call = BlockingPolicy.getCurrentCall() ?: return
        if (call.isVideoCall) {
            if (!CallStartUiHelper.findHandler(call).isPreviewEnabled()) {
                AppLog.info(
                    TAG,
                    "onConfigurationChanged",
                    "Camera preview is not available for this call"
                )
                return
            }

            // Update camera rotation in the media layer
            WmcMediaDeviceFactory.updateConfig(call.uri)
            val container = requireView().findViewById<ViewGroup>(R.id.fl_renderer_surface_container)
            if (!ActivityStateChecker.isApiAbove(Build.VERSION_CODES.P)) {
                container.post(LayoutRunnable(0, this, container))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the FragmentManager adds the view to container.
        return inflater.inflate(R.layout.call_ongoing_fragment, container, false)
    }

    /**
     * Releases surfaces unless ActivityUtils.isActivityOfClass reports the host activity's own
     * class. It then clears all system UI flags that setFullscreenUi set on the shared decor view,
     * stops and drops the orientation helper, and clears presenter before the base teardown.
     */
    override fun onDestroy() {
        AppLog.info(TAG, "onDestroy", "")
        if (!ActivityUtils.isActivityOfClass(requireActivity().javaClass)) {
            releaseCallSurfaces(null)
        }
        requireActivity().window.decorView.systemUiVisibility = 0
        if (orientationHelper != null) {
            orientationHelper!!.stopListening()
            orientationHelper = null
        }
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // release surfaces
        if (!ActivityUtils.isActivityOfClass(requireActivity().javaClass)) {
            releaseCallSurfaces(null)
        }
    }

    /**
     * Entering picture-in-picture cancels the auto-hide and hides both control containers and the
     * preview's parent view. Leaving it shows them again and schedules the shorter 6000 ms
     * auto-hide.
     */
    override fun onPictureInPictureModeChanged(inPictureInPicture: Boolean) {
        if (inPictureInPicture) {
            handler.removeCallbacksAndMessages(null)
            requireView().findViewById<View>(R.id.call_actions_container).visibility = View.GONE
            requireView().findViewById<View>(R.id.call_control_container).visibility = View.GONE
            if (previewSurface != null) {
                (previewSurface!!.parent as View).visibility = View.GONE
            }
        } else {
            scheduleAutoHideForCurrentCall(true)
            requireView().findViewById<View>(R.id.call_actions_container).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.call_control_container).visibility = View.VISIBLE
            if (previewSurface != null) {
                (previewSurface!!.parent as View).visibility = View.VISIBLE
            }
        }
        super.onPictureInPictureModeChanged(inPictureInPicture)
    }

    /**
     * With no current call it unsubscribes and hands off to handleNoOngoingCall. Otherwise a call
     * in state 2 gets the upgrade overlay, the controls are brought back before the UI is chosen,
     * and the touch listener is installed.
     */
    override fun onResume() {
        super.onResume()
        // first, check if the call being handled is not null
        val call = BlockingPolicy.getCurrentCall()
        if (call == null) {
            CallsManager.getInstance()
            AppLog.info(
                TAG,
                "onResume",
                "No ongoing call at the moment. Showing end call screen with existing call null"
            )
            (ContentShareManager.getInstance() as ContentShareManagerImpl).unsubscribe(this)
            handleNoOngoingCall()
            return
        }
        // show the video upgrade request for this call state
        if (call.state == 2) {
            showVideoUpgradeRequest(call)
        }

        // Show the controls again before setting the UI components
        updateControlsForFadeOut()

        // Set what UI will be shown
        setUiComponents(call)

        // Set specific view components click listeners
        setViewClickListener()

        MediaStatsTracker.get()
    }

    override fun onStop() {
        super.onStop()
        // Cancels a pending auto-hide so it cannot fire while the fragment is stopped.
        handler.removeCallbacksAndMessages(null)
        MediaStatsTracker.get()
    }

    /**
     * Uses the control container's context, so it needs the view; duration is limited to Toast's
     * two length constants.
     */
    @UiThread
    fun showToast(@StringRes messageId: Int, @IntRange(from = 0, to = 1) duration: Int) {
        Toast.makeText(
            requireView().findViewById<View>(R.id.call_control_container).context,
            messageId,
            duration
        ).show()
    }

    /**
     * Builds the upgrade overlay with decline and accept actions that share one DialogBundle
     * holding the peer and the call id; handleOverlayAction reads both back. The message is
     * formatted with the call description, and after showing the overlay the session helper is
     * started and the back stack cleared.
     */
    fun showVideoUpgradeRequest(call: ActiveCall) {
        val os = arrayOf<Any>(CallStartUiHelper.getCallDescription(call))
        val bh = DialogBundle(Bundle())
        bh.putValue("com.ixvano.android.msg.PEER", call.peerInfo)
        bh.putString("com.ixvano.android.msg.CALL_ID", call.callId)
        val fi =
            createOverlay("com.ixvano.android.msg.OVERLAY_ID_VIDEO_UPGRADE_ACCEPT")
        fi.title = R.string.new_incoming_video_request_title.toString()
        fi.message = getString(R.string.new_incoming_video_request_message, *os)
        val hi =
            createBuilder("com.ixvano.android.msg.VIDEO_SHARE_DECLINE")
        hi.title = R.string.dialog_decline.toString()
        hi.icon = ThemeResolver.resolveAttribute(R.attr.callsOverlayDeclineIcon)
        hi.data = bh
        fi.addAction(hi)
        val hi1 =
            createBuilder("com.ixvano.android.msg.VIDEO_SHARE_ACCEPT")
        hi1.title = R.string.dialog_accept.toString()
        hi1.icon = ThemeResolver.resolveAttribute(R.attr.callsOverlayAcceptIcon)
        hi1.data = bh
        fi.addAction(hi1)
        fi.show(this)
        CallMatcher.sessionHelper.onStarted()
        // clear back stack
        ActivityUtils.clearBackStack()
    }

    /**
     * Schedule UI to be hidden after a delay.
     */
    @Synchronized
    fun scheduleAutoHide(call: ActiveCall, secondRun: Boolean) {
        // Voice calls with no transferred image and no connected video share never get an
        // auto-hide.
        if (!canShowContentShare(call)) {
            return
        }

        // Clearing the handler first keeps at most one auto-hide pending. The delay is 6000 ms
        // when secondRun is true (after leaving picture-in-picture) and 15000 ms otherwise (from
        // share state changes).
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(CallControlsAutoHideRunnable(1, this, call), if (secondRun) 6000L else 15000L)
    }

    /**
     * Does nothing when there is no current call.
     */
    @Synchronized
    fun scheduleAutoHideForCurrentCall(secondRun: Boolean) {
        val call = BlockingPolicy.getCurrentCall() ?: return
        scheduleAutoHide(call, secondRun)
    }

    /**
     * Builds one rectangle from the preview's position on screen, widened to the left by the left
     * inset (floored at 0) and to the right by the right inset (capped at the screen width), with
     * the preview's own height. For example, a 320x240 preview at (700,100) with insets 0 and 48
     * on a 1080-wide screen gives Rect(700,100,1068,340). The result replaces the root view's
     * exclusion list, and previewSurface must be set.
     */
    @UiThread
    fun updateGestureExclusionRects(systemGestureInsets: Insets) {
        if (!ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.Q)) {
            return
        }
        val screen = DisplayUtils.getDisplaySize(requireActivity())
        val container = requireView().findViewById<ViewGroup>(R.id.fl_renderer_surface_container)
        // ensure that the view is at the right position
        if (!ActivityStateChecker.isApiAbove(Build.VERSION_CODES.P)) {
            container.post(LayoutRunnable(0, this, container))
        }
        val previewElementPos = IntArray(2)
        previewSurface!!.getLocationOnScreen(previewElementPos)

        // extend the preview area by the system gesture insets
        val left =
            (previewElementPos[0] - systemGestureInsets.left).coerceAtLeast(0)
        val top = previewElementPos[1]
        val right =
            (previewElementPos[0] + previewSurface!!.width + systemGestureInsets.right).coerceAtMost(
                screen.x
            )
        val bottom = top + previewSurface!!.height
        val exclusionRects = Collections.singletonList<Rect>(Rect(left, top, right, bottom))
        requireView().systemGestureExclusionRects = exclusionRects
    }
}
