/*
 * Runs one of eight deferred actions chosen by kind, casting target to the type each kind expects.
 * Kinds 0 to 6 cover these actions: audio-recorder view refresh, a background-load error snackbar,
 * camera resume work, file-transfer listener registration, a file-save feedback snackbar,
 * provisioning input reset and backup-request cancellation. Any other kind recounts unread URIs.
 * Branches 2 and 5 check fragment or activity state first, because the work may run after the
 * screen has moved on. A target of the wrong type for its kind throws ClassCastException.
 */
package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.media.camera.CameraController
import com.ixvano.android.msg.media.camera.CameraPhotoFragment
import com.ixvano.android.msg.media.camera.CameraPreview
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity
import com.dortatra.wcl.COMLibApp

class DispatchRunnable11(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                // If some request was pending, cancel it
                with(target as BackupServerManager) {
                    // Only the last pending request and the last pending response are cancelled;
                    // earlier entries in either list are left alone.
                    if (pendingRequests.isNotEmpty()) {
                        (pendingRequests.last() as CancellableRequest).cancel()
                    }
                    if (pendingResponses.isNotEmpty()) {
                        (pendingResponses.last() as CancellableRequest).cancel()
                    }
                }
            }

            2 -> {
                with(target as CameraPhotoFragment) {
                    // Since this is posted, it may not be in resumed state anymore
                    if (!isResumed) {
                        Logger.debug(
                            logTag,
                            "onResume.post",
                            "Fragment is no longer resumed"
                        )
                    } else {
                        // Without a preview, cameraReady keeps its previous value, so the splash
                        // may stay visible.
                        if (cameraPreview != null) {
                            listener!!.onPreviewAttached(this)
                            // Outside preview mode, the surface holder is reattached only when the
                            // preview already has a surface. Readiness is then read from the
                            // listener, which must be a CameraController or the cast throws.
                            if (!inPreviewMode) {
                                val preview: CameraPreview = cameraPreview!!
                                if (preview.hasSurface) {
                                    preview.attachSurfaceHolder()
                                }
                                cameraReady = (listener as CameraController).ready
                            }
                        }

                        if (cameraReady) {
                            splashView!!.visibility = View.GONE
                        }

                        if (mode !== CameraMode.SELFIE_STICKER) {
                            flashButton!!.isEnabled = true
                            // The switch button is enabled only when both front and back cameras
                            // exist; in selfie-sticker mode neither button is touched.
                            switchButton!!.isEnabled = hasFrontCamera && hasBackCamera
                        }
                    }
                }
            }

            // The snackbar anchors to the activity's content view, so activity!! throws if the
            // fragment is detached when this runs.
            1 -> with(target as ChatComposerFragment) {
                Logger.error(
                    logTag, "onLoadFailed.runOnUiThread",
                    "Error loading background image"
                )
                // Show snackbar on screen
                Snackbar.make(
                    activity!!.findViewById<View>(android.R.id.content),
                    R.string.chat_background_not_loaded,
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            0 -> {
                with(target as AudioRecorderFragment) {
                    updateViews()
                }
            }

            5 -> {
                val activity = target as ProvisioningActivity
                // None of the three view updates run when ActivityStateChecker rejects the
                // activity.
                if (!ActivityStateChecker.isActivityValid(activity)) {
                    return
                }
                // INVISIBLE hides the registration layout but keeps its space, then input is
                // re-enabled and the MSISDN entry is shown again.
                activity.setRegisterLayoutVisibility(View.INVISIBLE)
                activity.setInputEnabled(true)
                activity.showMsisdnInput()
            }

            4 -> {
                with(target as MediaExchangeFragment) {

                    // Show feedback message
                    val message = getString(
                        if (multipleFilesSave) {
                            // Two flags pick the string: multipleFilesSave chooses plural or
                            // singular wording, and a true saveInProgress chooses the error text.
                            // For example, a multi-file save with saveInProgress false shows
                            // save_files_action_success_message.
                            when (saveInProgress) {
                                true -> R.string.save_files_action_error_message
                                else -> R.string.save_files_action_success_message
                            }
                        } else {
                            when (saveInProgress) {
                                true -> R.string.save_file_action_error_message
                                else -> R.string.save_file_action_success_message
                            }
                        }
                    )
                    Snackbar.make(view!!, message, Snackbar.LENGTH_SHORT).show()
                }
            }

            3 -> {
                with(target as FileTransferChangeListener) {
                    (ControlManager.getInstance() as ControlManagerImpl).addStateListener(this)
                    COMLibApp.comLibInstance().apis().conversation()
                        .subscribeFileTransferChangedEvent(this)
                }
            }

            else -> {
                with(target as UnreadCounterManagerImpl) {
                    // A recent-unread event, not a call-unread event, is sent only when
                    // recountKnownAndJunkUris returns true.
                    if (recountKnownAndJunkUris()) {
                        sendEvent(isRecentUnreadEvent = true, isCallUnreadsEvent = false)
                    }
                }
            }
        }
    }
}
