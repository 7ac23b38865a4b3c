/*
 * This runnable dispatches on an integer type code and casts the payload to the type that code
 * expects. Codes 0 and the default case register a listener with the control manager and subscribe
 * it to a COM library event stream. Code 1 runs a pending action, and code 2 opens the camera for
 * a preview. Codes 3 to 5 refresh, save, or update UI objects. A payload that does not match its
 * code throws ClassCastException.
 */
package unnamed

import android.app.RecoverableSecurityException
import android.os.Build
import android.view.View

import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.media.camera.CameraPreview
import com.ixvano.android.msg.media.camera.CameraAutoFocusHandler
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.NABDefinitions

class DispatchRunnable3(val data: Any, val type: Int) : Runnable {

    override fun run() {

        when(type) {
            0 -> {
                val callback = data as NabSyncStatusSubscriber
                // The thread check comes before any registration, so a call on the wrong thread
                // stops before the listener is added.
                Utils.checkThread()

                val controlStatus = ControlManager.getInstance() as ControlStatus

                controlStatus.registerListener(callback)

                // The returned handle is kept on the subscriber itself, presumably so it can be
                // cancelled later through that object.
                callback.subscription = COMLibApp.comLibInstance().apis().nab().subscribeEventSyncStatusUpdate(callback,
                    NABDefinitions.NABTech.TECH_OMACAB)
            }
            1 -> {
                val callback = data as PendingAction
                callback.execute()
            }
            2 -> {
                val tempPreview = data as CameraPreview

                // A front-facing preview is always mirrored, and a preview already marked mirrored
                // stays mirrored.
                tempPreview.mirrored = tempPreview.mirrored or (tempPreview.facing == com.ixvano.android.msg.media.camera.CameraController.CameraFacing.CAMERA_FRONT)
                val context = tempPreview.context
                var autoFocus = tempPreview.autoFocus

                // Example: with both cameras and a front-facing preview, mirrored is true and a
                // front camera exists, so the index is 1. With a back-facing unmirrored preview,
                // the back camera exists, so the index is 0. A device with only a back camera
                // always gets 0.
                val cameraIndex = if (autoFocus.hasFrontCamera(context) || !autoFocus.hasBackCamera(tempPreview.context)) {
                    if (tempPreview.mirrored) (if (autoFocus.hasFrontCamera(tempPreview.context)) 1 else 0)
                    else (if (!autoFocus.hasBackCamera(tempPreview.context)) 1 else 0)
                } else 0

                // The preview is attached before the camera is opened, so the opened camera has a
                // surface to draw on.
                autoFocus.attachPreview(tempPreview)
                autoFocus.openCamera(cameraIndex)
            }
            3 -> {
                val fragment = data as RefreshableFragment
                fragment.refreshToolbar()
                fragment.refreshContent()
            }
            5 -> {
                val tempFragment = data as ProvisioningActivity
                // retryShown makes sure the failure dialog is shown only once. Once it has been
                // shown, input stays disabled.
                if(ProvisioningFlags.verificationFailed && !tempFragment.retryShown) {
                    tempFragment.retryShown = true
                    tempFragment.showVerificationFailDialog()
                }
                tempFragment.setRegisterLayoutVisibility(View.INVISIBLE)
                tempFragment.setInputEnabled(!tempFragment.retryShown)
            }
            4 -> {
                val eventImpl = data as QrCodeFragment
                try{
                    // Saving runs on this thread, and the result is posted back to the UI thread.
                    val saved = eventImpl.saveQrCodeImage()
                    eventImpl.postOnUiThread(QrCodeSavedRunnable(0, eventImpl, saved))
                }
                catch (e: SecurityException) {
                    AppLog.warn(eventImpl.tag, "saveQRCode", "Failed to save QRCode image: ${e.message}")

                    // From Android Q onward, a recoverable exception is handed to the permission
                    // helper with request code 1. If the helper cannot handle it, action 3 is
                    // posted to the fragment. Any other SecurityException is reported instead.
                    if(AndroidUtils.isSdkAtLeast(Build.VERSION_CODES.Q) && e is RecoverableSecurityException) {
                        if(!PermissionUtils.handleRecoverableSecurityException(e, eventImpl, 1)) {
                            eventImpl.postOnUiThread(FragmentActionRunnable(eventImpl, 3))
                        }
                    }
                    else {
                        AppLog.reportException(IllegalStateException("Security exception thrown: ${e.message}"))
                    }
                }
            }
        else -> {
                val callback = data as RegistrationEventSubscriber

                var controlStatus = ControlManager.getInstance() as ControlStatus

                controlStatus.registerListener(callback)

                COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(callback)
            }
        }
    }
}
