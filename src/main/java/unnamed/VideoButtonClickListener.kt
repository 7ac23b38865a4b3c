/*
 * Handles taps on the ongoing-call video button and picks one of three paths from the active
 * call's state. If a video upgrade is in progress, it cancels it; if video can be captured, it
 * starts video share; otherwise it shows a camera-unavailable alert. A visible progress wheel is
 * what marks an upgrade as pending. Starting video share sends the invite first, then either
 * starts sharing in the fragment or asks for camera permission.
 */
package unnamed

import android.Manifest
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.components.LoadingImageView
import com.dortatra.wcl.CallDefinitions
import com.witsoftware.wmc.uicomponents.ProgressWheel

/**
 * Listener to control the behavior of the video button, used in [CallsOngoingControlFragment].
 */
class VideoButtonClickListener(private val fragment: CallsOngoingControlFragment,
                               private val progressWheel: ProgressWheel,
                               private val videoButton: ImageView,
                               loadingImageView: LoadingImageView,
                               imageView: ImageView) : View.OnClickListener {

    override fun onClick(v: View) {
        val activeCall = CallUtils.getActiveCall()
        // Without an active call nothing happens except an error log.
        if (activeCall == null) {
            Logger2.error(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "video button, call does not exist")
            return
        }

        // A video upgrade is in progress: restore the video button image
        if (progressWheel.visibility == View.VISIBLE) {
            // Stops the incoming video share for this call, then restores the upgrade image on the
            // button.
            CallsManager.getInstance().stopVideoShareIncoming(activeCall.getId())
            CallsOngoingControlFragment.setVideoUpgradeImage(videoButton, progressWheel)
        } else if (activeCall.isVideoCaptureEnabled() || Camera.getNumberOfCameras() > 0) {
            // This branch runs when the call reports video capture enabled or the device has at
            // least one camera. The invite is sent before the permission check, so it goes out
            // even when permission still has to be requested.
            CallsManager.getInstance().sendVideoShareInvite(CallDefinitions.CallType.CALLTYPE_UNKNOWN)
            Logger2.debug(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Video Share button")
            if (PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
                fragment.startVideoShare()
            } else {
                // Without camera permission, request code 58 is used and the VideoShareDenied
                // handler receives the video button.
                PermissionHelper.requestPermissions(58, fragment.activity, VideoShareDenied(videoButton, 2), Manifest.permission.CAMERA)
            }
        } else {
            // Show alert message
            val arguments = DialogBundle(Bundle())
            val extras = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val title = R.string.dialog_title_video_call.toString()
            val message = R.string.call_camera_operation_fail.toString()
            // The alert offers only a negative cancel button.
            val cancelButton = StringDialogResult("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            cancelButton.label = R.string.cancel.toString()
            buttons.add(cancelButton.build())
            DialogManager2.showDialog(fragment, StringDialogParams(
                    "com.ixvano.android.msg.CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE", true, true, false, title,
                    message, false, buttons, choices, arguments, extras, null, null))
        }
    }


}
