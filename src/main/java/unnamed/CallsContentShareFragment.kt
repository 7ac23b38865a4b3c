/*
 * Shows the image and video content shares of the current call and keeps them in step with a
 * shared content share manager that is keyed by the call's peer URI. onResume subscribes this
 * fragment for that peer, runs the pending actions of each existing share and rebuilds the UI.
 * onStop undoes the subscriptions, dismisses any open accept prompts and clears the activity's
 * intent action. updateUIComponents queries the displayable shares and, for zero, one or two of
 * them, routes them into a "camera" slot and a "screen" slot. The slot is chosen by the share's
 * direction, and the slots drive the surfaces, image holders and action buttons. Accept and
 * decline prompts return through the overlay and dialog callbacks, which find the share again by
 * id and ask the manager to stop conflicting shares before accepting. The surface views and the
 * draggable preview helper are fields shared by addSurfaces, removeSurfaces and
 * updateVideoPreview, and most of these methods synchronize on the fragment.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.IntRange
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.calls.media.ui.MyVideoView
import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.ixvano.android.msg.contentshare.ContentShareRequest
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.Call
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.media.MediaSurfaceView
import com.witsoftware.wmc.uicomponents.ProgressWheel
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fragment to display the content share information.
 */
class CallsContentShareFragment : WmcBaseFragment(), ContentShareManager.ContentShareListener,
    ContentShareManager.ImageShareProgressListener, OverlayActionHandler {
    /**
     * Surface view added with full size to the content share container.
     */
    var mediaSurfaceView: MediaSurfaceView? = null

    /**
     * Movable preview view that holds [videoSurface].
     */
    var videoView: MyVideoView? = null

    /**
     * Surface of [videoView].
     */
    var videoSurface: MediaSurfaceView? = null

    /**
     * Whether the intent action was already consumed.
     */
    var actionConsumed = false

    /**
     * Helper that makes [videoView] draggable.
     */
    var draggableViewHelper: DraggableViewHelper? = null

    /**
     * Last known orientation.
     */
    var requestedOrientation = 0

    /** Whether the content shares are ready to be shown ([updateContent]). */
    @JvmField
    var contentReady = false

    /**
     * Sets the tag used by every log call here, and also the key of the background strand used in
     * setLargeHolder and setSmallHolder and of the strand tasks cancelled in updateUIComponents.
     */
    init {
        logTag = "CallsContentShareFragment"
    }

    /** Shows the content shares again once they are ready. */
    fun updateContent() {
        // While contentReady is false the refresh is dropped, not queued, so another call is
        // needed once it becomes true.
        if (contentReady) {
            updateUIComponents()
        }
    }

    /**
     * The activity's requested orientation becomes the baseline for onConfigurationChanged. The
     * consumed flag is restored before processNewIntent runs, so a recreated fragment does not
     * start a second video share for an intent it already handled.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestedOrientation = requireActivity().getRequestedOrientation()
        if (savedInstanceState != null) {
            actionConsumed = savedInstanceState.getBoolean(BUNDLE_IS_ACTION_CONSUMED)
        }
        processNewIntent(requireActivity().getIntent())
    }

    /**
     * Only a change to a different orientation is handled; a repeated notification for the same
     * orientation returns at once.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation: Int = newConfig.orientation
        if (orientation == requestedOrientation) {
            return
        }
        requestedOrientation = orientation
        // The stored orientation is updated before this check, so a rotation that happens while no
        // draggable preview exists is still recorded and is not treated as new later.
        if (draggableViewHelper == null) {
            return
        }
        // Below Android P a LayoutFixRunnable is posted to the surface container, so it runs after
        // the current layout pass for the new orientation.
        if (!ActivityStateChecker.isAtLeast(Build.VERSION_CODES.P)) {
            val container: ViewGroup = requireView().findViewById(R.id.fl_gl_surface_container_content_share)
            container.post(LayoutFixRunnable(2, this, container))
        }
        // With no current call there is nothing to reconfigure. Otherwise
        // WmcMediaDeviceFactory.updateConfig is given the call's URI after the orientation change.
        val call: CallSession = BlockingPolicy.getCurrentCall() ?: return
        WmcMediaDeviceFactory.updateConfig(call.getUri())
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.content_share_fragment, container, false)
    }

    /**
     * Both surfaces are detached before super.onDestroy. removeSurfaces returns early when there
     * is no live call or the fragment is not alive, and nothing is detached in that case.
     */
    override fun onDestroy() {
        removeSurfaces(true, true)
        super.onDestroy()
    }

    /**
     * Hides the large holder's action buttons while in picture-in-picture and makes them visible
     * again on leaving it, before handing the change to the base class.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            requireView().findViewById<View>(R.id.large_holder_actions).setVisibility(View.GONE)
        } else {
            requireView().findViewById<View>(R.id.large_holder_actions).setVisibility(View.VISIBLE)
        }
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onResume() {
        super.onResume()
        // Dismisses the NotificationHelper notifications of type 9 whenever this screen comes to
        // the foreground.
        NotificationHelper.getInstance().dismissTypeNotification(9)
        CallsManager.getInstance()
        val call: CallSession? = BlockingPolicy.getCurrentCall()
        // Without a current call, nothing is subscribed and the UI is not refreshed, so the views
        // keep whatever they last showed.
        if (call == null) {
            Logger2.warn(logTag, "onResume", "current call does not exist")
            return
        }
        WebAccessManager.getInstance()
        // Subscribing first runs the pending actions of existing shares (prompts, toasts, speaker
        // changes) before the UI is rebuilt. The share is then flagged active for the call through
        // CallStartUiHelper, which onStop reverses.
        subscribeSpecificEvents()
        updateUIComponents()
        CallStartUiHelper.forCall(call).setContentShareActive(call, true)
    }

    /**
     * Persists the consumed flag so that onActivityCreated can skip an already handled start
     * action after the fragment is recreated.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putBoolean(BUNDLE_IS_ACTION_CONSUMED, actionConsumed)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Reverses what onResume set up, in this order: the content share subscription, this
     * fragment's progress listener entries, the accept overlay and dialog, the intent action, and
     * finally the active flag for the call.
     */
    override fun onStop() {
        CallsManager.getInstance()
        WebAccessManager.getInstance()
        (ContentShareManager.getInstance() as ContentShareManagerImpl).unsubscribe(this)
        // progressSubscribers maps a peer URI to a list of progress listeners. This fragment is
        // removed from every list, not only the current peer's, so it is dropped even if the
        // current call's peer differs from the one it subscribed for.
        val subscribers = (ContentShareManager.getInstance() as ContentShareManagerImpl).progressSubscribers
        for (listeners in subscribers.values as Collection<MutableList<Any>>) {
            if (listeners.contains(this)) {
                listeners.remove(this)
            }
        }
        // A second pass drops the URIs whose lists are now empty. It removes through the key
        // iterator, so the map is not changed outside the iteration.
        val keysIterator = subscribers.keys.iterator()
        while (keysIterator.hasNext()) {
            val list = subscribers[keysIterator.next() as URI] as MutableList<Any>?
            if (list != null && list.isEmpty()) {
                keysIterator.remove()
            }
        }

        // Remove VIDEO_SHARE_ACCEPT overlay
        OverlayManager.dismiss(this, OVERLAY_ID_VIDEO_SHARE_ACCEPT)

        // Remove IMAGE_SHARE_ACCEPT dialog
        WmcDialogHelper.dismiss(this, CALLS_IMAGE_SHARE_ACCEPT)

        // Clear the intent action
        val intent: Intent = requireActivity().getIntent()
        // Clearing the action means a later processNewIntent on the same intent sees null and does
        // not start another video share. The intent is set back on the activity so the change is
        // kept there.
        intent.setAction(null)
        requireActivity().setIntent(intent)
        // Turns off the active flag that onResume set through CallStartUiHelper, but only when a
        // call still exists.
        val call: CallSession? = BlockingPolicy.getCurrentCall()
        if (call != null) {
            CallStartUiHelper.forCall(call).setContentShareActive(call, false)
        }
        super.onStop()
    }

    /**
     * Tells the overlay handling which overlay id belongs to the video share accept prompt built
     * in execPendingContentShareActions.
     */
    override fun isVideoShareOverlay(overlayId: String): Boolean {
        return OVERLAY_ID_VIDEO_SHARE_ACCEPT == overlayId
    }

    /**
     * Handles the buttons of the image share accept dialog. The transfer id comes from the button
     * extras under IMAGE_SHARE_ID, and getImageShare throws IllegalArgumentException if it no
     * longer matches exactly one image share.
     */
    override fun onImageShareOverlayAction(overlayId: String, actionId: String, extraParams: DialogBundle): Boolean {
        when (overlayId) {
            CALLS_IMAGE_SHARE_ACCEPT -> {
                if (DIALOG_POSITIVE == actionId) {
                    val imageShare: ImageContentShare
                    imageShare = getImageShare(extraParams.get(IMAGE_SHARE_ID) as Int)
                    // The request names this transfer and its peer with mode 0. stopShares is
                    // handed an ImageShareCallback; only when it returns false is the share
                    // accepted here directly, so a true result leaves the accept out of this
                    // method.
                    val request: ContentShareRequest = ContentShareRequest()
                    request.ids.add(imageShare.transfer.getId())
                    request.uri = imageShare.transfer.getPeer()
                    request.mode = 0
                    if (!(ContentShareManager.getInstance() as ContentShareManagerImpl)
                            .stopShares(request, ImageShareCallback(imageShare))) {
                        (ContentShareManager.getInstance() as ContentShareManagerImpl).accept(imageShare)
                    }
                    // Returning true marks the action as handled; other overlay ids or action ids
                    // fall through to the base handler.
                    return true
                } else if (DIALOG_NEGATIVE == actionId) {
                    val imageShare: ImageContentShare
                    imageShare = getImageShare(extraParams.get(IMAGE_SHARE_ID) as Int)
                    (ContentShareManager.getInstance() as ContentShareManagerImpl).reject(imageShare)
                    return true
                }
            }
        }
        return super.onImageShareOverlayAction(overlayId, actionId, extraParams)
    }

    /**
     * Handles the three actions of the video share overlay. Each one finds the share again through
     * the call id stored under VIDEO_SHARE_ID, so getVideoShare throws if the share is gone.
     */
    override fun onVideoShareOverlayAction(overlayId: String, actionId: String,
                                           extraParams: DialogBundle): Boolean {
        when (overlayId) {
            OVERLAY_ID_VIDEO_SHARE_ACCEPT -> {
                // Plain accept mirrors the image case: stop the shares matching this call id and
                // peer with mode 0, and accept here only when stopShares returns false.
                if (VIDEO_SHARE_ACCEPT == actionId) {
                    val share: VideoContentShare
                    share = getVideoShare(extraParams.get(VIDEO_SHARE_ID) as Int)
                    val request: ContentShareRequest = ContentShareRequest()
                    request.ids.add(share.call.getId())
                    request.uri = share.call.getPeer()
                    request.mode = 0
                    if (!(ContentShareManager.getInstance() as ContentShareManagerImpl)
                            .stopShares(request, VideoShareCallback(share))) {
                        (ContentShareManager.getInstance() as ContentShareManagerImpl).accept(share)
                    }
                    return true
                } else if (VIDEO_SHARE_DECLINE == actionId) {
                    val share2: VideoContentShare
                    share2 = getVideoShare(extraParams.get(VIDEO_SHARE_ID) as Int)
                    (ContentShareManager.getInstance() as ContentShareManagerImpl).reject(share2)
                    return true
                } else if (VIDEO_SHARE_ACCEPT_AND_SHARE == actionId) {
                    val share3: VideoContentShare
                    share3 = getVideoShare(extraParams.get(VIDEO_SHARE_ID) as Int)
                    if (!PermissionHelper.hasPermissions(Manifest.permission.CAMERA)) {
                        PermissionHelper.request(58,
                            activity, BlacklistAction(share3, 3), Manifest.permission.CAMERA)
                    } else {
                        // Unlike plain accept, this request leaves mode unset. When stopShares
                        // returns false, the incoming share is accepted and an own video share
                        // toward the same peer is started straight after.
                        val request: ContentShareRequest = ContentShareRequest()
                        request.ids.add(share3.call.getId())
                        val call: Call = share3.call
                        request.uri = call.getPeer()
                        if (!(ContentShareManager.getInstance() as ContentShareManagerImpl)
                                .stopShares(request, AcceptAndShareCallback(share3))) {
                            (ContentShareManager.getInstance() as ContentShareManagerImpl).accept(share3)
                            (ContentShareManager.getInstance() as ContentShareManagerImpl).startVideoShare(call.getPeer())
                        }
                    }
                    return true
                }
            }
        }
        return super.onVideoShareOverlayAction(overlayId, actionId, extraParams)
    }

    /**
     * Executes the actions supported to a given content share
     *
     * @param contentShare current content share
     */
    fun execPendingContentShareActions(contentShare: ContentShare<*>) {
        // Set in the STATE_CONNECTED branch when the call found for the peer already had its
        // speaker on, so that ON rather than NONE is saved for that peer.
        var speakerWasOn = false
        // Dispatches on share type, then on transfer or call state. It runs for each existing
        // share when subscribeSpecificEvents is called, so the state alone decides which prompt,
        // toast or speaker change happens.
        when (contentShare.getType()) {
            ContentShare.ContentShareType.IMAGE_SHARE -> {
                val imageShare: ImageContentShare = contentShare as ImageContentShare
                val transfer: FileTransferInfo = imageShare.transfer
                // Failed, pending-resume and expired transfers show an unavailable toast;
                // cancelled ones show a cancelled toast. Both close any open accept dialog,
                // CONNECTING closes it without a toast, and only PENDING_ACCEPT opens it.
                when (transfer.getState()) {
                    FileTransferInfo.State.FT_STATE_FAILED,
                    FileTransferInfo.State.FT_STATE_PENDING_RESUME,
                    FileTransferInfo.State.FT_STATE_EXPIRED -> {
                        showToast(R.string.content_share_is_not_available, 0)
                        WmcDialogHelper.dismiss(this, CALLS_IMAGE_SHARE_ACCEPT)
                    }
                    FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY,
                    FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY -> {
                        showToast(R.string.content_share_canceled, 0)
                        WmcDialogHelper.dismiss(this, CALLS_IMAGE_SHARE_ACCEPT)
                    }
                    FileTransferInfo.State.FT_STATE_CONNECTING -> {
                        WmcDialogHelper.dismiss(this, CALLS_IMAGE_SHARE_ACCEPT)
                    }
                    FileTransferInfo.State.FT_STATE_PENDING_ACCEPT -> {
                        // Stops a second dialog being stacked when the same pending share is
                        // handled again while its dialog is still open.
                        if (WmcDialogHelper.isShowing(this, CALLS_IMAGE_SHARE_ACCEPT)) {
                            return
                        }
                        // Whether the thumbnail path is valid decides two things: the dialog
                        // message (the display name, or empty without a thumbnail) and whether
                        // image content is added.
                        val thumbnailPath: FileStorePath = transfer.getThumbnailPath()
                        val hasThumbnail: Boolean = FilePathUtils.isValid(thumbnailPath)
                        val params = ContactNameResolver.Params()
                        params.uri = transfer.getPeer()
                        val displayName: String = ContactNames.resolve(params, "params", params)
                        val extras = DialogBundle(Bundle())
                        // Both buttons get the same extras, so either action can recover the
                        // transfer id under IMAGE_SHARE_ID in onImageShareOverlayAction.
                        extras.putInt(IMAGE_SHARE_ID, transfer.getId())
                        val dialogExtras = DialogBundle(Bundle())
                        val dialogState = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val items = ArrayList<DialogListItem>()
                        val title: String = R.string.dialog_image_share_title.toString()
                        val message: String = if (hasThumbnail) displayName else ""
                        // The positive builder is passed, with the buttons list, to
                        // DialogButtonChain.addAndCreate, which returns the builder for the
                        // negative button; only that negative builder is added to the list
                        // explicitly here.
                        val positiveButton: DialogButtonBuilder =
                            DialogButtonFactory.createChecked(message, "value", DIALOG_POSITIVE)
                        positiveButton.label = R.string.dialog_accept.toString()
                        positiveButton.extras = extras
                        val negativeButton: DialogButtonBuilder =
                            DialogButtonChain.addAndCreate(positiveButton, "value", buttons, DIALOG_NEGATIVE)
                        negativeButton.label = R.string.dialog_reject.toString()
                        negativeButton.extras = extras
                        buttons.add(negativeButton.build())
                        // The dialog is keyed by CALLS_IMAGE_SHARE_ACCEPT, the same id that
                        // isShowing, dismiss and onImageShareOverlayAction all match on.
                        val dialog = DialogConfig(CALLS_IMAGE_SHARE_ACCEPT, true, false, false, title,
                            message, false, buttons, items, dialogExtras, dialogState, null, null)
                        if (hasThumbnail) {
                            // The thumbnail is decoded whole with BitmapFactory on the calling
                            // thread, with no sample size, unlike getBitmap which passes a
                            // screen-based sample size to its decoder.
                            val thumbnailFullPath: String = FileStore.fullpath(thumbnailPath)
                            val bitmap: Bitmap? = if (FileUtils.exists(thumbnailFullPath)) {
                                BitmapFactory.decodeFile(thumbnailFullPath)
                            } else {
                                null
                            }
                            val content = DialogImageContent()
                            content.text = ""
                            content.text = getString(R.string.image_share_invite_received, displayName)
                            // The bitmap is null when the thumbnail file is missing or cannot be
                            // decoded, and the image content is then left out.
                            if (bitmap != null) {
                                content.bitmap = bitmap
                                dialog.addContent(content)
                            }
                        }
                        // After the dialog is shown, CallMatcher.alertNotifier.notifyAlert is
                        // called, the same step taken after the video share overlay.
                        WmcDialogHelper.show(this, dialog)
                        CallMatcher.alertNotifier.notifyAlert()
                    }
                    else -> {}
                }
            }
            // For video shares, the state of the underlying Call decides the action: a prompt or
            // toast while it is being set up, saving the speaker state when connected, and
            // restoring it on disconnect.
            ContentShare.ContentShareType.VIDEO_SHARE -> {
                WebAccessManager.getInstance()
                val videoShare: VideoContentShare = contentShare as VideoContentShare
                val call: Call = videoShare.call
                val speakerOn = CallMatcher.SpeakerState.ON
                val videoShareType = ContentShare.ContentShareType.VIDEO_SHARE
                when (call.getState()) {
                    // An incoming share that is still calling or ringing gets the accept overlay,
                    // while an outgoing one only shows a waiting toast.
                    Call.State.STATE_CALLING, Call.State.STATE_RINGING -> {
                        if (call.getIncoming()) {
                            WebAccessManager.getInstance()
                            val params = ContactNameResolver.Params()
                            params.uri = call.getPeer()
                            val displayName = ContactNames.resolve(params, "params", params)
                            val extras = DialogBundle(Bundle())
                            // The call id in these extras is how onVideoShareOverlayAction finds
                            // this share again through getVideoShare.
                            extras.putInt(VIDEO_SHARE_ID, call.getId())
                            val overlayBuilder: OverlayConfigBuilder = OverlayConfig.builder(OVERLAY_ID_VIDEO_SHARE_ACCEPT)
                            overlayBuilder.title = R.string.new_incoming_video_request_title.toString()
                            overlayBuilder.message = getString(R.string.new_incoming_video_request_message, displayName)
                            val acceptAction: OverlayActionBuilder = OverlayAction.builder(VIDEO_SHARE_ACCEPT)
                            acceptAction.label = R.string.dialog_accept.toString()
                            acceptAction.icon = ThemeResolver.resolveAttribute(R.attr.callsOverlayAcceptIcon)
                            acceptAction.extras = extras
                            overlayBuilder.addAction(acceptAction)
                            val declineAction: OverlayActionBuilder = OverlayAction.builder(VIDEO_SHARE_DECLINE)
                            declineAction.label = R.string.dialog_decline.toString()
                            declineAction.icon = ThemeResolver.resolveAttribute(R.attr.callsOverlayDeclineIcon)
                            declineAction.extras = extras
                            overlayBuilder.addAction(declineAction)
                            val overlay: OverlayConfig = overlayBuilder.build()
                            // The query asks for video shares of this peer with mode 1, and when
                            // it finds none a third accept-and-share action is offered.
                            // startVideoShare also queries with mode 1 before starting its own
                            // share.
                            val request = ContentShareRequest()
                            request.uri = call.getPeer()
                            request.type = videoShareType
                            request.mode = 1
                            // Offer to share back only when no own video share exists
                            if ((ContentShareManager.getInstance() as ContentShareManagerImpl).query(request).isEmpty()) {
                                val acceptAndShareAction: OverlayActionBuilder =
                                    OverlayAction.builder(VIDEO_SHARE_ACCEPT_AND_SHARE)
                                acceptAndShareAction.label = R.string.dialog_accept_and_share.toString()
                                acceptAndShareAction.icon = ThemeResolver.resolveAttribute(R.attr.callsOverlayVideoIcon)
                                acceptAndShareAction.extras = extras
                                // The action is added to the built overlay's action list directly
                                // rather than through the builder, so it comes after accept and
                                // decline.
                                overlay.actions.add(OverlayAction(acceptAndShareAction.id, acceptAndShareAction.label,
                                    acceptAndShareAction.icon, acceptAndShareAction.enabled, acceptAndShareAction.extras))
                            }
                            OverlayManager.show(this, overlay)
                            CallMatcher.alertNotifier.notifyAlert()
                        } else {
                            showToast(R.string.waiting_shared_session_toast, 1)
                        }
                    }
                    // Example: on the first connected report for a peer whose call has the speaker
                    // off, NONE is saved; the check below then turns the speaker on and saves OFF.
                    // Had the speaker been on, ON is saved and the speaker is left alone. Later
                    // reports find the key and skip both steps.
                    Call.State.STATE_CONNECTED -> {
                        val uri: URI = contentShare.getPeerUri()
                        val speakerStates = (ContentShareManager.getInstance() as ContentShareManagerImpl).speakerStates
                        val containsKey: Boolean = speakerStates.containsKey(uri)
                        val speakerOff = CallMatcher.SpeakerState.OFF
                        val speakerUnset = CallMatcher.SpeakerState.NONE
                        // Remember the speaker state before the video share
                        if (!containsKey) {
                            // The call is looked up by the normalized peer URI. When no call
                            // matches, NONE is saved, which the check below treats the same as a
                            // speaker that was off.
                            val sessionCall: CallSession? = BlockingPolicy.findCall(UriNormalizer.normalize(uri))
                            if (sessionCall != null && NetworkUtils.isSpeakerOn(sessionCall.getCallId())) {
                                speakerWasOn = true
                            }
                            if (sessionCall == null) {
                                speakerStates[uri] = speakerUnset
                            } else {
                                speakerStates[uri] = if (!speakerWasOn) speakerUnset else speakerOn
                            }
                        }
                        // NONE here means the speaker is turned on for the share. Storing OFF
                        // records that it was off before, so the disconnect branch can switch it
                        // back, and it stops this block from running again.
                        if ((ContentShareManager.getInstance() as ContentShareManagerImpl).speakerStates
                                .get(contentShare.getPeerUri()) == speakerUnset) {
                            setSpeakerState(true)
                            (ContentShareManager.getInstance() as ContentShareManagerImpl).speakerStates
                                .put(contentShare.getPeerUri(), speakerOff)
                        }
                    }
                    // The toast text depends on the share's direction. Keep-screen-on and the wake
                    // lock from addSurfaces are released only when the current call is audio-only
                    // or has a video count of zero.
                    Call.State.STATE_DISCONNECTED -> {
                        showToast(if (call.getIncoming()) R.string.call_video_share_incoming_terminated
                            else R.string.call_video_share_outgoing_terminated, 0)
                        val currentCall: CallSession? = BlockingPolicy.getCurrentCall()
                        if (currentCall != null && (currentCall.isAudioOnly() || currentCall.getVideoCount() == 0)) {
                            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            WakeLockHelper.release()
                        }
                        // The speaker state is applied only when the peer has no video share left.
                        // Any saved value other than ON turns the speaker off, and the entry is
                        // removed so the next share records afresh. Example: saved OFF turns the
                        // speaker off; saved ON leaves it on.
                        val activeCall: CallSession? = BlockingPolicy.getCurrentCall()
                        if (activeCall != null) {
                            val uri: URI? = CallMatcher.getPeerUri(activeCall)
                            if (uri != null) {
                                val request = ContentShareRequest()
                                request.type = videoShareType
                                request.uri = uri
                                // Restore the speaker once no video share is left
                                if ((ContentShareManager.getInstance() as ContentShareManagerImpl)
                                        .query(request).isEmpty()) {
                                    if ((ContentShareManager.getInstance() as ContentShareManagerImpl).speakerStates
                                            .containsKey(uri)
                                        && (ContentShareManager.getInstance() as ContentShareManagerImpl).speakerStates
                                            .get(uri) != speakerOn) {
                                        setSpeakerState(false)
                                    }
                                    (ContentShareManager.getInstance() as ContentShareManagerImpl).speakerStates
                                        .remove(uri)
                                }
                            }
                        }
                        // Only incoming shares had an accept overlay shown, so only they dismiss
                        // it.
                        if (call.getIncoming()) {
                            OverlayManager.dismiss(this, OVERLAY_ID_VIDEO_SHARE_ACCEPT)
                        }
                    }
                    // A null or unknown call state is reported as a failed share; the other states
                    // fall to the empty else branch and do nothing.
                    Call.State.STATE_NULL, Call.State.STATE_UNKNOWN -> {
                        showToast(R.string.call_video_share_failed, 0)
                    }
                    else -> {}
                }
            }
            else -> {
                Logger2.warn(logTag, "execPendingContentShareActions", "Unexpected type: " + contentShare.getType())
            }
        }
    }

    /**
     * Decodes the image at the given path scaled to the screen.
     *
     * @param path      path of the image
     * @param showError whether a toast is shown when the image can't be decoded
     * @return the decoded bitmap or null
     */
    fun getBitmap(path: FileStorePath, showError: Boolean): Bitmap? {
        // An invalid path and a failed decode are handled alike: an error is logged, a toast is
        // shown if showError is set, and null is returned so callers can skip the image.
        if (!FilePathUtils.isValid(path)) {
            Logger2.error(logTag, "getBitmap", "Invalid file path: $path")
            if (showError) {
                ToastUtils.show(R.string.imageshare_unable_to_decode)
            }
            return null
        }
        // BitmapDecoder.calculateSampleSize gets the screen width, the screen height and the full
        // path, and its result is the second argument to the decode. BitmapScaler.scale then
        // adapts the decoded bitmap to the activity.
        val screenSize: Point = DisplayUtils.getScreenSize(activity)
        val fullPath: String = FileStore.fullpath(path)
        val bitmap: Bitmap? = BitmapDecoder.decode(-1,
            BitmapDecoder.calculateSampleSize(screenSize.x, screenSize.y, fullPath), FileStore.fullpath(path))
        if (bitmap == null) {
            Logger2.error(logTag, "getBitmap", "Invalid file path: $path")
            if (showError) {
                ToastUtils.show(R.string.imageshare_unable_to_decode)
            }
            return null
        }
        return BitmapScaler.scale(bitmap, activity)
    }

    /**
     * Process intent that has been set to this fragment.
     *
     * @param intent new intent to process
     */
    fun processNewIntent(intent: Intent) {
        // Check if we already consumed the intent (from the bundle or a previous call)
        if (actionConsumed) {
            return
        }
        // Only ACTION_START_VIDEO_SHARE is handled. Any other action, including the null left
        // after onStop cleared it, is logged as unexpected and leaves actionConsumed false.
        val action: String? = intent.getAction()
        DebugLog.log("action=", action, logTag, "processNewIntent")
        if (ACTION_START_VIDEO_SHARE == action) {
            // When permissions are missing, the action stays unconsumed and the request is made
            // with ShareIntentRetryRunnable, so the intent can be processed again later.
            if (!PermissionHelper.hasPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)) {
                // Uses request code 63 and a ShareIntentRetryRunnable for this fragment, asking
                // for camera and microphone together.
                PermissionHelper.request(63,
                    activity, ShareIntentRetryRunnable(this, 2), Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO)
                return
            }
            // The flag is set only once both permissions are held and before the share starts, so
            // a recreated fragment or a repeated call with the same intent does not start it
            // twice.
            actionConsumed = true

            // Start the video share
            startVideoShare()
        } else {
            WarnLog.log("Unexpected action: ", action, logTag, "processNewIntent")
        }
    }

    fun updateActionButtons(shareCamera: ContentShare<*>?,
                                    shareScreen: ContentShare<*>?) {
        // The large holder's actions follow the camera share when there is one, otherwise the
        // screen share. The preview gets its small controls only when both exist. Example: with
        // only a screen share, updateVideoPreview(false, screen) makes a connected video preview
        // fullscreen.
        if (shareCamera != null && shareScreen != null) {
            updateLargeHolderActions(true, shareCamera)
            updateVideoPreview(true, shareScreen)
        } else if (shareCamera != null) {
            updateLargeHolderActions(true, shareCamera)
            updateVideoPreview(false, null)
        } else if (shareScreen != null) {
            updateLargeHolderActions(true, shareScreen)
            updateVideoPreview(false, shareScreen)
        } else {
            updateLargeHolderActions(false, null)
            updateVideoPreview(false, null)
        }
    }

    @SuppressLint("StaticFieldLeak")
    fun setLargeHolder(contentShare: ContentShare<*>) {
        // Image shares are loaded by a LargeHolderTask on the strand registered under logTag, at
        // priority 6. For video shares the large holder is hidden, and their content goes to the
        // surfaces that updateSurfaces adds.
        Logger2.debug(logTag, "setLargeHolder", "contentShare=$contentShare")
        when (contentShare.getType()) {
            ContentShare.ContentShareType.IMAGE_SHARE -> {
                val imageShare: ImageContentShare = contentShare as ImageContentShare
                val taskBuilder = BackgroundTask.Builder(logTag)
                val strand: Strand = Strand.Registry.get(logTag)
                taskBuilder.strand = strand
                taskBuilder.priority = 6
                taskBuilder.runnable = LargeHolderTask(3, this, imageShare)
                TaskRunner.submit(taskBuilder)
            }
            ContentShare.ContentShareType.VIDEO_SHARE -> {
                requireView().findViewById<View>(R.id.large_holder).setVisibility(View.GONE)
            }
            else -> {
                Logger2.warn(logTag, "setLargeHolder", "Unexpected type: " + contentShare.getType())
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    fun setSmallHolder(cs: ContentShare<*>) {
        Logger2.debug(logTag, "setSmallHolder", "contentShare=$cs")
        when (cs.getType()) {
            ContentShare.ContentShareType.IMAGE_SHARE -> {
                val imageShare: ImageContentShare = cs as ImageContentShare
                // Unlike setLargeHolder, the file path is checked here before any task is
                // scheduled, and a toast is shown when it is invalid. The valid path is passed
                // into SmallHolderTask.
                val imageShareFilePath: FileStorePath = imageShare.transfer.getFilePath()
                if (!FilePathUtils.isValid(imageShareFilePath)) {
                    Logger2.error(logTag, "setSmallHolder", "Invalid file path: $imageShareFilePath")
                    ToastUtils.show(R.string.imageshare_unable_to_decode)
                    return
                }
                val taskBuilder = BackgroundTask.Builder(logTag)
                val strand: Strand = Strand.Registry.get(logTag)
                taskBuilder.strand = strand
                taskBuilder.priority = 6
                taskBuilder.runnable = SmallHolderTask(this, imageShare, 1, imageShareFilePath)
                TaskRunner.submit(taskBuilder)
            }
            ContentShare.ContentShareType.VIDEO_SHARE -> {
                requireView().findViewById<View>(R.id.small_holder).setVisibility(View.GONE)
            }
            else -> {
                Logger2.warn(logTag, "setSmallHolder", "Unexpected type: " + cs.getType())
            }
        }
    }

    /**
     * Enable/Disable speaker audio playback.
     *
     * @param enable true to enable and false to disable the speaker
     */
    fun setSpeakerState(enable: Boolean) {
        // With no current call, id 0 is passed to NetworkUtils.forCall. The outcome of the change
        // is reported to a new SpeakerStateCallback.
        val call: CallSession? = BlockingPolicy.getCurrentCall()
        Logger2.debug(logTag, "setSpeakerState", "request set speaker enable: $enable for call: $call")
        NetworkUtils.forCall(if (call == null) 0 else call.getCallId())
            .setSpeakerEnabled(enable, SpeakerStateCallback())
    }

    /**
     * Update surfaces according to the given content shares.
     */
    fun updateSurfaces(shareCamera: ContentShare<*>?,
                               shareScreen: ContentShare<*>?) {
        // A surface is added only for a slot that holds a connected video share, and both surfaces
        // are removed when neither slot does. Example: camera is a connected video share and
        // screen an image share, so addSurfaces(true, false) keeps the capture surface and removes
        // the movable preview.
        if (shareCamera != null && shareScreen != null) {
            if (isVideoShare(shareCamera) || isVideoShare(shareScreen)) {
                if (isVideoShare(shareCamera) && isVideoShare(shareScreen)) {
                    addSurfaces(true, true)
                } else if (isVideoShare(shareCamera)) {
                    addSurfaces(true, false)
                } else if (isVideoShare(shareScreen)) {
                    addSurfaces(false, true)
                }
            } else {
                removeSurfaces(true, true)
            }
        } else if (shareCamera != null) {
            if (isVideoShare(shareCamera)) {
                addSurfaces(true, false)
            } else {
                removeSurfaces(true, true)
            }
        } else if (shareScreen != null) {
            if (isVideoShare(shareScreen)) {
                addSurfaces(false, true)
            } else {
                removeSurfaces(true, true)
            }
        } else {
            removeSurfaces(true, true)
        }
    }

    /**
     * Shows a toast message through the parent ongoing call fragment.
     *
     * @param message  ID of the message to be shown
     * @param duration duration of the toast (0 or 1)
     */
    fun showToast(@StringRes message: Int, @IntRange(from = 0, to = 1) duration: Int) {
        // Toasts are shown by the parent OngoingCallFragment on its UI thread; with any other
        // parent, or none, the message is dropped.
        val toastParentFragment: Fragment? = parentFragment
        if (toastParentFragment is OngoingCallFragment) {
            val toastOngoingFragment: OngoingCallFragment = toastParentFragment
            toastOngoingFragment.runOnUi(Runnable { toastOngoingFragment.showToast(message, duration) })
        }
    }

    /**
     * Start a videoShare session.
     */
    fun startVideoShare() {
        // Needs a current call and its peer URI, and logs a warning and returns when either is
        // missing.
        val call: CallSession? = BlockingPolicy.getCurrentCall()
        if (call == null) {
            Logger2.warn(logTag, "startVideoShare", "invalid call")
            return
        }
        val destination: URI? = CallMatcher.getPeerUri(call)
        if (destination == null) {
            Logger2.warn(logTag, "startVideoShare", "invalid uri")
            return
        }
        val request: ContentShareRequest = ContentShareRequest()
        request.uri = destination
        request.mode = 1
        // With no existing share for the peer in mode 1, the video share starts here. Otherwise
        // those shares are stopped, and StartVideoShareCallback receives the destination instead
        // of the share being started directly.
        if ((ContentShareManager.getInstance() as ContentShareManagerImpl).query(request).isEmpty()) {
            (ContentShareManager.getInstance() as ContentShareManagerImpl).startVideoShare(destination)
        } else {
            (ContentShareManager.getInstance() as ContentShareManagerImpl)
                .stopShares(request, StartVideoShareCallback(destination))
        }
    }

    fun subscribeSpecificEvents() {
        Logger2.debug(logTag, "subscribeSpecificEvents", "")
        // Nothing is subscribed without a current call and a peer URI, so onResume then refreshes
        // the UI with no subscription in place.
        val call: CallSession = BlockingPolicy.getCurrentCall() ?: return
        val destination: URI = CallMatcher.getPeerUri(call) ?: return
        Logger2.debug(logTag, "subscribeSpecificEvents", "subscribe for uri=$destination")
        (ContentShareManager.getInstance() as ContentShareManagerImpl).subscribe(destination, this)
        // Adds this fragment once to the peer's progress listener list, creating a
        // CopyOnWriteArrayList on first use. A duplicate is logged and skipped, so repeated
        // onResume calls keep a single entry, which onStop removes.
        val subscribers = (ContentShareManager.getInstance() as ContentShareManagerImpl).progressSubscribers
        if (!subscribers.containsKey(destination)) {
            subscribers[destination] = CopyOnWriteArrayList<ContentShareManager.ImageShareProgressListener>()
            (subscribers[destination] as MutableList<Any>).add(this)
        } else if ((subscribers[destination] as MutableList<Any>).contains(this)) {
            Logger2.warn("ContentShareManager", "subscribeImageShareProgressUpdatedEvents",
                "Discarded a duplicate subscriber")
        } else {
            (subscribers[destination] as MutableList<Any>).add(this)
        }

        // Run the pending actions of the existing shares
        val request: ContentShareRequest = ContentShareRequest()
        // Only the peer is set, so the query returns every share for the peer, whatever its type
        // or direction, and each one's pending actions run straight after subscribing.
        request.uri = destination
        for (share: ContentShare<*> in (ContentShareManager.getInstance() as ContentShareManagerImpl)
                .query(request)) {
            execPendingContentShareActions(share)
        }
    }

    /**
     * Synchronized on the fragment, like addSurfaces, removeSurfaces and onContentShareChanged, so
     * two refreshes cannot run their surface and holder changes at the same time.
     */
    @Synchronized
    fun updateUIComponents() {
        Logger2.debug(logTag, "updateUIComponents", "")
        // Returns when the fragment is no longer alive, before any requireView lookup below.
        if (!ActivityStateChecker.isAlive(this)) {
            return
        }
        WebAccessManager.getInstance()
        Logger2.debug(logTag, "updateWebAccessVideoShareUI",
            "isWebAccessVideoSharing=false")
        // RefreshRunnable is posted to the UI thread first. Then any strand tasks registered under
        // logTag are cancelled, before new holder tasks are submitted below.
        runOnUi(RefreshRunnable(this))
        StrandTask.getInstance().cancel(logTag)
        val shares: ArrayList<ContentShare<*>> = getCallContentShares()
        // More than two shares match no branch, so surfaces, holders and buttons are left as they
        // were and only the background colour is updated.
        when (shares.size) {
            0 -> {
                updateSurfaces(null, null)
                runOnUi(RegistrationStateRunnable(this, 4))
                runOnUi(DispatchRunnable16(this, 2))
                updateActionButtons(null, null)
            }
            // A single share goes into the camera slot when incoming and into the screen slot when
            // outgoing, for both surfaces and buttons; setLargeHolder gets it either way.
            1 -> {
                val cs: ContentShare<*> = shares[0]
                if (cs.isIncoming()) {
                    updateSurfaces(cs, null)
                } else {
                    updateSurfaces(null, cs)
                }

                // Share image if it's image share
                setLargeHolder(cs)
                runOnUi(RegistrationStateRunnable(this, 4))
                if (cs.isIncoming()) {
                    updateActionButtons(cs, null)
                } else {
                    updateActionButtons(null, cs)
                }
            }
            // The first share's direction picks the slots. Example: [outgoing video, incoming
            // image] gives camera = the incoming image and screen = the outgoing video; the camera
            // share fills the large holder and the screen share the small one.
            2 -> {
                val camera: ContentShare<*>
                val screen: ContentShare<*>
                if (shares[0].isIncoming()) {
                    camera = shares[0]
                    screen = shares[1]
                } else {
                    camera = shares[1]
                    screen = shares[0]
                }
                updateSurfaces(camera, screen)

                // Share image if it's image share
                setLargeHolder(camera)
                setSmallHolder(screen)
                updateActionButtons(camera, screen)
            }
        }
        // The container uses the empty-background theme colour when no displayable share is left,
        // and the normal one otherwise.
        val backgroundResId: Int = ThemeResolver.resolveAttribute(if (shares.isEmpty()) {
            R.attr.callContentShareContainerEmptyBackgroundColor
        } else {
            R.attr.callContentShareContainerBackgroundColor
        })
        requireView().findViewById<View>(R.id.fl_content_share)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), backgroundResId))
    }

    /**
     * Change events are handed to the UI thread through ContentShareTask; the method itself does
     * no UI work.
     */
    @Synchronized
    override fun onContentShareChanged(cs: ContentShare<*>) {
        runOnUi(ContentShareTask(3, this, cs))
    }

    /**
     * A full refresh request is posted to the UI thread as a ReloadRunnable.
     */
    override fun onContentShareRefresh() {
        runOnUi(ReloadRunnable(this, 2))
    }

    /**
     * Progress may be null and is passed through to ProgressTask on the UI thread;
     * updateProgressWheel shows a null progress as 0.
     */
    override fun onImageShareProgress(cs: ImageContentShare,
                                      progress: ContentShareManager.TransferProgress?) {
        runOnUi(ProgressTask(this, cs, 1, progress))
    }

    /**
     * Add Media Surfaces (video view) to start previewing them on the screen.
     *
     * @param addMySurface      flag to indicate my surface should be added
     * @param addRemoteSurfaces flag to indicate remote surface should be added
     */
    @Synchronized
    fun addSurfaces(addMySurface: Boolean, addRemoteSurfaces: Boolean) {
        // Does nothing without a current call, or when that call is terminated.
        val call: CallSession = BlockingPolicy.getCurrentCall() ?: return
        if (call.isTerminated()) {
            return
        }
        val container: ViewGroup = requireView()
            .findViewById(R.id.fl_gl_surface_container_content_share)

        // Create surface layout params
        val surfaceParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        surfaceParams.gravity = Gravity.CENTER

        // Add flag to prevent the device from sleeping
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Every call sets FLAG_KEEP_SCREEN_ON and acquires the wake lock, even one that only
        // removes a surface. In the shown code they are released only in the disconnected branch
        // of execPendingContentShareActions.
        WakeLockHelper.acquire()
        // Each surface has three cases: create it when wanted and missing, bind it again to the
        // call URI when wanted and present, or remove it through removeSurfaces when not wanted.
        if (addMySurface && mediaSurfaceView == null) {
            mediaSurfaceView = MediaSurfaceView(requireContext())
            // The surface is inserted just below the container's last child, so a later child
            // stays above it. With an empty container the index is -1, which addView treats as
            // appending.
            container.addView(mediaSurfaceView, container.childCount - 1,
                surfaceParams)
            container.setVisibility(View.VISIBLE)
            val uri: URI = call.getUri()
            WmcMediaDeviceFactory.setCaptureSurface(uri, mediaSurfaceView!!)
        } else if (addMySurface) {
            val uri: URI = call.getUri()
            WmcMediaDeviceFactory.setCaptureSurface(uri, mediaSurfaceView!!)
        } else if (!addMySurface && mediaSurfaceView != null) {
            removeSurfaces(true, false)
        }
        // The movable preview is added at index 0, then brought to the front. Its surface gets
        // setZOrderMediaOverlay(true) before it is bound as the renderer surface for the call URI.
        if (addRemoteSurfaces && videoSurface == null) {
            videoView = MyVideoView(requireContext()).also({ myView ->
                container.addView(myView, 0)
                container.setVisibility(View.VISIBLE)
                videoSurface = myView.getSurface()
                videoSurface!!.setZOrderMediaOverlay(true)
                myView.bringToFront()
                WmcMediaDeviceFactory.setRendererSurface(call.getUri(), videoSurface!!)

                // Apply the call orientation
                val uri: URI = call.getUri()
                // The call's orientation is applied to the camera controller when
                // WmcMediaDeviceFactory finds one for the URI; otherwise it is skipped.
                val orientation: Int = call.orientation
                val cameraController: CameraController? = WmcMediaDeviceFactory.findCameraController(uri)
                if (cameraController != null) {
                    cameraController.setOrientation(orientation)
                }

                // Hide the switch camera button
                myView.getSwitchCamera().setVisibility(View.GONE)
            })
        } else if (addRemoteSurfaces) {
            val uri: URI = call.getUri()
            WmcMediaDeviceFactory.setRendererSurface(uri, videoSurface!!)
        } else if (!addRemoteSurfaces && videoSurface != null) {
            removeSurfaces(false, true)
        }
    }

    /**
     * Removes the surfaces from the container. Once the container is empty its visibility is
     * changed to GONE.
     *
     * @param removeMySurface      flag to indicate my surface should be removed
     * @param removeRemoteSurfaces flag to indicate remote surface should be removed
     */
    @Synchronized
    fun removeSurfaces(removeMySurface: Boolean, removeRemoteSurfaces: Boolean) {
        // Also returns when the call is terminated or the fragment is not alive, and the views and
        // bindings are then left as they were.
        val call: CallSession = BlockingPolicy.getCurrentCall() ?: return
        if (call.isTerminated()) {
            return
        }
        if (!ActivityStateChecker.isAlive(this)) {
            return
        }
        val container: ViewGroup = requireView()
            .findViewById(R.id.fl_gl_surface_container_content_share)
        val uri: URI = call.getUri()
        if (removeMySurface) {
            if (mediaSurfaceView != null) {
                // Remove surface view from the container
                container.removeView(mediaSurfaceView)
                // The capture surface's IO is detached from the renderer controller's output only
                // when a controller exists for the call URI. The field is cleared either way.
                val rc: RendererController? = WmcMediaDeviceFactory.findRendererController(uri)
                if (rc != null) {
                    mediaSurfaceView!!.removeSurfaceIO(rc.getMediaOutput().getSurfaceIO())
                }
                mediaSurfaceView = null
            }
        }
        // The draggable helper is torn down before the preview leaves the container: its layout
        // listener on the preview's parent, its touch listener and its fragment reference are all
        // cleared.
        if (removeRemoteSurfaces && videoSurface != null) {
            val helper: DraggableViewHelper? = draggableViewHelper
            if (helper != null) {
                val helperView: View = helper.view
                (helperView.parent as View).removeOnLayoutChangeListener(helper)
                helperView.setOnTouchListener(null)
                helper.fragment = null
                draggableViewHelper = null
            }

            // Remove surface view from the container
            container.removeView(videoView)
            WmcMediaDeviceFactory.removeRendererSurface(uri, videoSurface!!)
            videoSurface = null
            videoView = null
        }
        // The container is hidden only when it has no children at all.
        if (container.getChildCount() == 0) {
            container.setVisibility(View.GONE)
        }
    }

    /**
     * Update active large holder actions visibility according to camera state.
     *
     * @param updateActions state of the actions
     * @param contentShare  current contentShare
     */
    fun updateLargeHolderActions(updateActions: Boolean,
                                                         contentShare: ContentShare<*>?) {
        // The cancel button gets a listener bound to this share each time, replacing any earlier
        // one; the switch camera button gets a SwitchCameraClickListener.
        val actions: View = requireView().findViewById(R.id.large_holder_actions)
        if (updateActions && contentShare != null) {
            // Display action buttons
            actions.setVisibility(View.VISIBLE)
            actions.bringToFront()

            // Show cancel button
            val cancelButton: View = actions.findViewById(R.id.ah_iv_cancel)
            cancelButton.setVisibility(View.VISIBLE)
            cancelButton.setOnClickListener(CancelShareClickListener(contentShare, 1))
            val switchCameraButton: View = actions.findViewById(R.id.ah_iv_switch_camera)
            // Switch camera is shown only for outgoing shares.
            switchCameraButton.setVisibility(
                if (contentShare.isIncoming()) {
                    View.GONE
                } else {
                    View.VISIBLE
                })
            switchCameraButton.setOnClickListener(SwitchCameraClickListener(this, 0))
        } else {
            actions.setVisibility(View.GONE)
        }
    }

    /**
     * Update preview visibility according to camera state.
     *
     * @param updatePreview state of the view
     * @param contentShare  current contentShare
     */
    fun updateVideoPreview(updatePreview: Boolean,
                                                  contentShare: ContentShare<*>?) {
        // Has effect only while both the preview and its surface exist, that is, after addSurfaces
        // created them.
        if (videoView != null && videoSurface != null) {
            // With a share to preview, the view leaves fullscreen and gets a cancel listener for
            // that share. For a video share it also shows the switch camera button and becomes
            // draggable.
            if (updatePreview && contentShare != null) {
                videoView!!.setFullscreen(false)

                // Show cancel button
                videoView!!.getCancel().setVisibility(View.VISIBLE)
                videoView!!.getCancel().setOnClickListener(PreviewCancelClickListener(contentShare, 0))
                if (contentShare.getType() == ContentShare.ContentShareType.VIDEO_SHARE) {
                    videoView!!.getSwitchCamera().setVisibility(View.VISIBLE)
                    videoView!!.getSwitchCamera().setOnClickListener(PreviewSwitchCameraClickListener(
                        this, 0))
                    videoView!!.getSwitchCamera().setImageResource(
                        ThemeResolver.resolveAttribute(R.attr.contentShareRotateVideoIcon))
                    // Example: a 1080 px screen, a 16 px right margin and a 320 px preview width
                    // give a minimum x of 744 px, which is handed to DraggableViewHelper.
                    val pointX: Int = DisplayUtils.getScreenSize(requireActivity()).x
                    val minCameraPositionX: Int = pointX -
                            getResources().getDimensionPixelSize(R.dimen.calls_content_share_preview_right_margin) -
                            getResources().getDimensionPixelSize(R.dimen.camera_video_preview_width)

                    // Remove the callback for the previous helper
                    val previousHelper: DraggableViewHelper? = draggableViewHelper
                    // The previous helper's listeners are removed first, so that only one helper
                    // is ever attached to the preview and its parent.
                    if (previousHelper != null) {
                        val helperView: View = previousHelper.view
                        (helperView.parent as View).removeOnLayoutChangeListener(previousHelper)
                        helperView.setOnTouchListener(null)
                        previousHelper.fragment = null
                        draggableViewHelper = null
                    }

                    // Enable draggable mycamera
                    val margin: Int = getResources()
                        .getDimensionPixelSize(R.dimen.calls_content_share_preview_top_margin)
                    // The helper is given the preview, the minimum x, the top margin and this
                    // fragment, and it also becomes the preview's touch listener.
                    draggableViewHelper =
                        DraggableViewHelper(videoView!!, minCameraPositionX,
                            margin, this, null)
                    videoView!!.setOnTouchListener(draggableViewHelper)

                    // Below Android P a LayoutFixRunnable is posted to the container, the same as
                    // after a rotation.
                    if (!ActivityStateChecker.isAtLeast(Build.VERSION_CODES.P)) {
                        val container: ViewGroup = requireView().findViewById(R.id.fl_gl_surface_container_content_share)
                        container.post(LayoutFixRunnable(2, this, container))
                    }
                } else {
                    // Hide the switch camera button
                    videoView!!.getSwitchCamera().setVisibility(View.GONE)
                }
            } else if (isVideoShare(contentShare)) {
                // Without a share to preview but with a connected video share, the preview goes
                // fullscreen and its helper is removed, so it can no longer be dragged.
                videoView!!.setFullscreen(true)

                // Stop dragging the fullscreen preview
                val helper: DraggableViewHelper? = draggableViewHelper
                if (helper != null) {
                    val helperView: View = helper.view
                    (helperView.parent as View).removeOnLayoutChangeListener(helper)
                    helperView.setOnTouchListener(null)
                    helper.fragment = null
                    draggableViewHelper = null
                }
            }
        }
    }

    companion object {
        /**
         * Key of the consumed flag in the saved instance state.
         */
        private const val BUNDLE_IS_ACTION_CONSUMED: String = "BUNDLE_IS_ACTION_CONSUMED"
        /**
         * The overlay and dialog ids must match between where prompts are shown and where their
         * actions are handled. The share id keys carry the transfer or call id in the button
         * extras.
         */
        private const val OVERLAY_ID_VIDEO_SHARE_ACCEPT: String = "com.ixvano.android.msg.OVERLAY_ID_VIDEO_SHARE_ACCEPT"
        private const val CALLS_IMAGE_SHARE_ACCEPT: String = "com.ixvano.android.msg.CALLS_IMAGE_SHARE_ACCEPT"
        private const val IMAGE_SHARE_ID: String = "com.ixvano.android.msg.IMAGE_SHARE_ID"
        private const val VIDEO_SHARE_ID: String = "com.ixvano.android.msg.VIDEO_SHARE_ID"
        private const val VIDEO_SHARE_ACCEPT: String = "com.ixvano.android.msg.VIDEO_SHARE_ACCEPT"
        private const val VIDEO_SHARE_DECLINE: String = "com.ixvano.android.msg.VIDEO_SHARE_DECLINE"
        private const val VIDEO_SHARE_ACCEPT_AND_SHARE: String = "com.ixvano.android.msg.VIDEO_SHARE_ACCEPT_AND_SHARE"
        private const val ACTION_START_VIDEO_SHARE: String = "com.ixvano.android.msg.intent.action.START_VIDEO_SHARE"
        /**
         * Action ids compared with actionId in onImageShareOverlayAction to tell accept from
         * reject.
         */
        private const val DIALOG_POSITIVE: String = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val DIALOG_NEGATIVE: String = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"

        /**
         * Returns the content shares of the current call that can be displayed.
         */
        @JvmStatic
        fun getCallContentShares(): ArrayList<ContentShare<*>> {
            // Returns an empty list when there is no call or peer URI. Otherwise it queries every
            // share for the peer and removes non-displayable ones in place through the iterator.
            val call: CallSession = BlockingPolicy.getCurrentCall() ?: return ArrayList<ContentShare<*>>(0)
            val uri: URI = CallMatcher.getPeerUri(call)
                    ?: return ArrayList<ContentShare<*>>(0)
            val request: ContentShareRequest = ContentShareRequest()
            request.uri = uri
            val shares: ArrayList<ContentShare<*>> =
                (ContentShareManager.getInstance() as ContentShareManagerImpl).query(request)
            val shareIterator: MutableIterator<ContentShare<*>> = shares.iterator()
            while (shareIterator.hasNext()) {
                if (!ContentShareUtils.isDisplayable(shareIterator.next())) {
                    shareIterator.remove()
                }
            }
            return shares
        }

        /**
         * Get the image share object that matches the given id.
         *
         * @param id represent the id to match
         * @return the image share with the given id.
         */
        @JvmStatic
        fun getImageShare(id: Int): ImageContentShare {
            // The request always carries the id and adds the current call's peer when one is
            // known.
            val request: ContentShareRequest = ContentShareRequest()
            request.id = ListUtils.wrap(id)
            val call: CallSession? = BlockingPolicy.getCurrentCall()
            if (call != null) {
                val uri: URI? = CallMatcher.getPeerUri(call)
                if (uri != null) {
                    request.uri = uri
                }
            }
            val shares: ArrayList<*> = (ContentShareManager.getInstance() as ContentShareManagerImpl).query(request)
            // Exactly one image share must match. Example: a query that returns no shares, two
            // shares, or one video share throws IllegalArgumentException, which the overlay
            // handlers do not catch.
            if (shares.size != 1 || (shares[0] as ContentShare<*>).getType() != ContentShare.ContentShareType.IMAGE_SHARE) {
                throw IllegalArgumentException("doAcceptVideoShare. Video share not found")
            }
            return shares[0] as ImageContentShare
        }

        /**
         * Get the video share object that matches the given id.
         *
         * @param id represent the id to match
         * @return the video share with the given id.
         */
        @JvmStatic
        fun getVideoShare(id: Int): VideoContentShare {
            // Same lookup as getImageShare, but the single match must be a video share, whose id
            // is the call id stored under VIDEO_SHARE_ID.
            val request: ContentShareRequest = ContentShareRequest()
            request.id = ListUtils.wrap(id)
            val call: CallSession? = BlockingPolicy.getCurrentCall()
            if (call != null) {
                val uri: URI? = CallMatcher.getPeerUri(call)
                if (uri != null) {
                    request.uri = uri
                }
            }
            val shares: ArrayList<*> = (ContentShareManager.getInstance() as ContentShareManagerImpl).query(request)
            if (shares.size != 1 || (shares[0] as ContentShare<*>).getType() != ContentShare.ContentShareType.VIDEO_SHARE) {
                throw IllegalArgumentException("doAcceptVideoShare. Video share not found")
            }
            return shares[0] as VideoContentShare
        }

        /**
         * Check whether the received share type is video share and call state is connected.
         *
         * @return true when share type is video share and call state is connected
         */
        @JvmStatic
        fun isVideoShare(contentShare: ContentShare<*>?): Boolean {
            // A null share gives false. The cast to VideoContentShare relies on the type check
            // before it, and only a connected call counts.
            return contentShare != null && contentShare.getType() == ContentShare.ContentShareType.VIDEO_SHARE &&
                    (contentShare as VideoContentShare).call.getState() == Call.State.STATE_CONNECTED
        }

        /**
         * Updates the provided progress wheel
         *
         * @param progressWheel     progress wheel being updated
         * @param progressInfo progress information
         */
        @JvmStatic
        fun updateProgressWheel(progressWheel: ProgressWheel, progressInfo: ContentShareManager.TransferProgress?) {
            // Example: 512 transferred of 2048 total gives 0.25 × 100 = 25. A null progress or a
            // total of 0 shows 0 instead of dividing by zero, and fractions are truncated, not
            // rounded.
            var prog: Int = 0
            if (progressInfo != null && progressInfo.total != 0L) {
                prog = (progressInfo.transferred.toDouble() / progressInfo.total * 100.0).toInt()
            }
            progressWheel.setVisibility(View.VISIBLE)
            progressWheel.setProgress(prog, 100, prog)
        }
    }
}
