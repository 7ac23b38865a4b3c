/*
 * Runnable whose id selects one of eight actions, each casting obj to its own type. The actions
 * unsubscribe the backup manager from registration events, show a background load error, reopen
 * the camera on its current side, or post a chat notification. The rest show a contact photo,
 * start a chatbot file transfer, refresh group details, or save a QR code. A wrong obj for the id
 * throws ClassCastException.
 */
package unnamed

import android.app.RecoverableSecurityException
import android.view.View
import android.widget.ImageView
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.media.camera.CameraController.CameraFacing
import com.ixvano.android.msg.media.camera.CameraPreview
import com.ixvano.android.msg.notifications.MessageNotifications
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntryData

class SwitchTask(
    val obj: Any,
    val id: Int,
) : Runnable {

    override fun run() {
        when (id) {
            0 -> {
                val manager = obj as BackupManager
                COMLibApp.comLibInstance().apis().session()
                    .unsubscribeRegistrationEvent(manager)
            }

            1 -> {
                val fragment = obj as BaseChatFragment
                val tag = fragment.logTag
                AppLog.error(tag, "showChangeBackgroundError", "Error loading background image")
                val content_id = android.R.id.content
                // The snackbar anchors to the activity's content view; the assertion throws if the
                // fragment has no activity.
                val parent = fragment.activity!!.findViewById<View>(content_id)
                Snackbar.make(
                    parent,
                    R.string.chat_background_not_loaded,
                    Snackbar.LENGTH_SHORT
                ).show()
            }

            2 -> {
                val preview = obj as CameraPreview
                val camera = preview.cameraController
                val context = preview.context
                // The flag is cleared and the camera reopened while holding the controller's
                // monitor. The nested blocks take the same monitor again, which reentrant JVM
                // monitors allow.
                synchronized(camera) {
                    camera.pendingRestart = false
                    val cameraFacing = camera.cameraFacing
                    if (camera.canUseCamera(context)) {
                        val cameraFront = CameraFacing.CAMERA_FRONT
                        // Reopens the side that was active: front closes and opens front, back
                        // closes and opens back, and a facing that is neither reopens nothing.
                        if (cameraFacing === cameraFront) {
                            synchronized(camera) {
                                if (camera.cameraFacing === cameraFront) {
                                    camera.closeCamera()
                                    camera.openFrontCamera()
                                }
                            }
                        } else {
                            synchronized(camera) {
                                val currentFacing = camera.cameraFacing
                                val applicationContext = COMLibApp.getContext()
                                // The back branch checks camera use again with the application
                                // context and requires the facing to still be CAMERA_BACK.
                                if (camera.canUseCamera(applicationContext) &&
                                    currentFacing === CameraFacing.CAMERA_BACK
                                ) {
                                    camera.closeCamera()
                                    camera.openBackCamera()
                                }
                            }
                        }
                    }
                }
                // Runs outside the lock, whether or not the camera was reopened.
                preview.cameraController.updatePreview()
            }

            3 -> {
                val message = obj as ChatMessage
                message.content
                FeatureFlags.load()
                // GroupChatMessage instances get a group notification and every other ChatMessage
                // a one-to-one notification, each with a history entry built from the message.
                if (message is GroupChatMessage) {
                    MessageNotifications.notifyGroupChatMessage(
                        message,
                        HistoryEntryUtils.createEntry(message)
                    )
                } else {
                    MessageNotifications.notifyChatMessage(
                        message,
                        HistoryEntryUtils.createEntry(message)
                    )
                }
            }

            4 -> {
                val fragment = obj as ContactEditorFragment
                val view = fragment.view!!.findViewById<ImageView>(R.id.iv_photo)
                val bitmap = fragment.photo
                if (bitmap != null) {
                    val width = bitmap.width
                    val height = fragment.photo!!.height
                    // The bitmap is resized to its own width and height; without a photo, the
                    // theme's default avatar is shown.
                    view.setImageBitmap(BitmapHelper.resize(bitmap, width, height))
                } else {
                    val holder = ThemeResolver.resolveAttribute(R.attr.avatarDefaultPlaceholder)
                    view.setImageResource(holder)
                }
            }

            5 -> {
                val message = obj as ChatbotMessage
                val autoAccept = ChatbotUtils.isAutoAccept(message)
                // Both casts throw if the message's entry data is not a HistoryEntryData holding a
                // FileTransferInfo.
                val fileTransferInfo = (HistoryEntryUtils.getEntryData(message) as HistoryEntryData)
                    .data as FileTransferInfo
                // The auto-accept flag comes from ChatbotUtils for this message, and the chatbot's
                // info is passed along with the transfer.
                FileTransferManager.startTransfer(
                    fileTransferInfo,
                    message.displayed,
                    false,
                    true,
                    autoAccept,
                    null,
                    ChatbotUtils.getChatbotInfo(message)
                )
            }

            6 -> {
                val fragment = obj as GroupChatDetailsFragment
                fragment.updateAvatar()
                fragment.refreshParticipantsEntries()
            }

            else -> {
                val fragment = obj as MyQRCodeFragment
                try {
                    // A successful save posts DelayedRunnable with id 1; a false return posts
                    // FragmentTask with id 3.
                    if (fragment.saveQRCodeImage()) {
                        fragment.postOnUi(
                            DelayedRunnable(
                                fragment,
                                1
                            )
                        )
                    } else {
                        fragment.postOnUi(
                            FragmentTask(fragment, 3)
                        )
                    }
                } catch (e: SecurityException) {
                    AppLog.warn(
                        fragment.logTag, "shareQRCode",
                        "Failed to save QRCode image: " + e.message
                    )
                    // RecoverableSecurityException exists only from API 29, so the level is
                    // checked before the type test.
                    if (ActivityStateChecker.isApiLevelAtLeast(29)
                        && e is RecoverableSecurityException
                    ) {
                        // If handleRecoverableSecurityException returns false, the same failure
                        // task as a false save is posted.
                        if (!RecordingUtils.handleRecoverableSecurityException(e, fragment, 2)) {
                            fragment.postOnUi(
                                FragmentTask(fragment, 3)
                            )
                        }
                    } else {
                        // Any other security exception is reported, and nothing further is posted
                        // to the UI.
                        AppLog.reportException(
                            IllegalStateException("Security exception thrown: " + e.message)
                        )
                    }
                }
            }
        }
    }
}
