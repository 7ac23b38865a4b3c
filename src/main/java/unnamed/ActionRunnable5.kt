/*
 * Runs one deferred UI step chosen by the action code, casting target to the type that step needs.
 * The steps are scrolling, starting a sync task, adjusting an ongoing call screen, resetting the
 * chat list banner and toolbar, sharing a profile image, asking to confirm a chat share, or, for
 * any other code, processing a chat message. Target and action are fixed at construction, so each
 * instance performs the same step every time it runs. Passing a target of the wrong type for the
 * code makes the cast throw ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ScrollView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.ChatListTabNavFragment
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryID
import java.io.File

class ActionRunnable5(val target: Any, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // 130 scrolls to the bottom
                (target as ScrollView).fullScroll(130)
            }
            1 -> {
                (target as SyncTask).execute()
            }
            2 -> {
                val oc = target as OngoingCallFragment
                // The screen is kept on only when there is an active call, it yields a peer URI,
                // and content sharing with that peer is active; activity!! throws if the fragment
                // is no longer attached.
                val cmcCall = BlockingPolicy.getActiveCall()
                val cmUri = CallMatcher.getPeerUri(cmcCall)
                if (cmcCall != null && cmUri != null && ContentShareUtils.isActive(cmUri)) {
                    oc.activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                val manager = oc.childFragmentManager
                val opf = manager.findFragmentById(R.id.call_control_container) as? CallsOngoingControlFragment
                // The dialer sheet overlay is dismissed only if a control fragment sits in the
                // call control container and the overlay is currently showing.
                if (opf != null && OverlayUtils.isShowing(opf, "com.ixvano.android.msg.OVERLAY_ID_SHEET_DIALER")) {
                    OverlayUtils.dismiss(opf, "com.ixvano.android.msg.OVERLAY_ID_SHEET_DIALER")
                }
            }
            3 -> {
                val chatListTabNavFragment = target as ChatListTabNavFragment
                val db = chatListTabNavFragment.bannerController
                if (db != null) {
                    db.hide()
                }
                chatListTabNavFragment.configureToolbar()
            }
            4 -> {
                val profileImagePreviewFragment = target as ProfileImagePreviewFragment
                Logger.log(profileImagePreviewFragment.logTag, "shareImage.runnable", "Starting image share!")
                // Waits for any pending image save so the file looked up next is complete; with an
                // empty image file id no file is resolved and the step falls through to the
                // failure toast.
                profileImagePreviewFragment.waitImageSaveIfNecessary()
                val file: File?
                if (!TextUtils.isEmpty(profileImagePreviewFragment.imageFileId)) {
                    file = (FileManagerProvider.get() as FileManagerImpl).getFile(profileImagePreviewFragment.imageFileId)
                } else {
                    file = null
                }
                if (file != null) {
                    val contentType = FileIdUtils.getMimeType(file.path)
                    val uriForFile = ExternalFileUris.provider.getUri(file.path, contentType)
                    if (uriForFile == null) {
                        // Without a shareable URI the file is handed to a DispatchRunnable5 on the
                        // UI thread instead, and returning here skips the failure toast below.
                        profileImagePreviewFragment.postOnUi(DispatchRunnable5(1, profileImagePreviewFragment, file))
                        return
                    }
                    AppBackupProvider.getInstance()
                    val intent = IntentCreator.createSingleShareChooser(uriForFile, contentType)
                    // A started chooser ends the step; otherwise the missing handler is logged and
                    // the toast below is shown, which also happens when no file was found.
                    if (ActivityUtils.startActivitySafely(profileImagePreviewFragment, intent)) {
                        return
                    }
                    LogUtils.logWithValue("No application to handle intent=", intent, profileImagePreviewFragment.logTag, "shareImage.runnable")
                }
                profileImagePreviewFragment.postOnUi(Runnable { ActivityUtils.showToast(R.string.action_cant_be_started, 0, profileImagePreviewFragment.activity) })
            }
            5 -> {
                val singleChatFragment = target as SingleChatFragment
                val dialogConfig3 = DialogBundle(Bundle())
                val dialogBundle2 = DialogBundle(Bundle())
                val options = ArrayList<DialogButton>()
                val listItems = ArrayList<DialogListItem>()
                val sticker_disabled_switch_to_chat_title = R.string.dialog_sticker_disabled_switch_to_chat_title.toString()
                val sticker_disabled_switch_to_chat_description = R.string.dialog_sticker_disabled_switch_to_chat_description.toString()
                val buttonBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                buttonBuilder.label = R.string.dialog_no.toString()
                options.add(buttonBuilder.build())
                val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveButton.label = R.string.dialog_yes.toString()
                options.add(positiveButton.build())
                WmcDialogHelper.show(singleChatFragment, DialogConfig(
                    "com.ixvano.android.msg.CHAT_SHARE_ACTION_ON_DISABLED_STATE", true, true, false, sticker_disabled_switch_to_chat_title,
                    sticker_disabled_switch_to_chat_description, false, options, listItems, dialogConfig3, dialogBundle2, null, null
                ))
            }
            else -> {
                // Every action code other than 0 to 5 lands here; it builds a history id from the
                // message id and passes it, with the message peer, to the shared MessageActions
                // instance.
                val message = target as ChatMessage
                val id = HistoryID(1, message.id)
                val actions = MessageActions.instance
                val peer = message.peer
                actions.process(id, peer)
            }
        }
    }
}
