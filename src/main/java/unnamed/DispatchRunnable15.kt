/*
 * Runs one deferred UI action chosen by an integer type. The constructor pairs an untyped target
 * with that type, and run() casts the target to the class its case expects, so a mismatched pair
 * throws a ClassCastException only when the runnable executes. Type 0 rebuilds a bottom bar's
 * right-hand action views. Type 1 changes the camera for the active call, type 2 shows a camera
 * fragment's preview, and type 3 reports a cancellation error through a pre-processing callback.
 * Type 4 shows a yes/no dialog from a chat composer, and any other value loads content into a web
 * view activity.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewStub
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WebviewActivity
import com.ixvano.android.msg.calls.CallsManager
import com.ixvano.android.msg.components.bottombar.BottomBar
import com.ixvano.android.msg.media.camera.CameraPhotoFragment

/**
 * Runs one of several UI actions on [target], selected by [type].
 */
class DispatchRunnable15(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val bottombar = target as BottomBar
                // The stub exists only until its first inflate, which replaces it in the layout.
                // Later runs get null here and fall back to the container already inflated under
                // its own id.
                val inflateStub = bottombar.findViewById<ViewStub>(R.id.ll_actionbar_right_actions_stub)
                val rightActionsView: ViewGroup = if (inflateStub != null) {
                    inflateStub.inflate() as ViewGroup
                } else {
                    bottombar.findViewById<ViewGroup>(R.id.ll_actionbar_right_actions)
                }
                // Clearing first lets this case run more than once; without it each run would
                // append another copy of every action view.
                rightActionsView.removeAllViews()
                // Views are added in the iteration order of the actions map's values, and an empty
                // map leaves the container empty.
                for (item in bottombar.actions.values) {
                    rightActionsView.addView(bottombar.createActionView(item, rightActionsView))
                }
            }
            1 -> {
                target as CallsContentShareFragment
                // When there is no active call this case does nothing.
                val activeCall = ActiveCallProvider.getActiveCall()
                if (activeCall != null) {
                    // Switches to the camera id that the active call itself reports.
                    WmcMediaDeviceFactory.changeCamera(activeCall.getCameraId())
                    CallsManager.getInstance()
                    activeCall.getCallId()
                }
            }
            2 -> (target as CameraPhotoFragment).showPreviewFragment()
            3 -> {
                // The host's callback is cast to PreProcessCallback, so a host holding another
                // kind of callback throws here instead of reporting the error.
                val callback = (target as PreProcessorHost).callback
                // The exception is never thrown; it only ends the operation through the callback's
                // error path.
                val e = RuntimeException("User canceled the operation, " +
                        "because of some files are greater than the warn size")
                (callback as PreProcessCallback).onError(e)
            }
            4 -> {
                val composerFragment = target as SingleChatComposerFragment
                val dialogConfig = DialogBundle(Bundle())
                val dialogInstanceState = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.dialog_sticker_disabled_switch_to_chat_title
                        .toString()
                val description = R.string.dialog_sticker_disabled_switch_to_chat_description
                        .toString()
                val buttonNo = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                buttonNo.text = R.string.dialog_no.toString()
                // Adds the negative button and starts the positive one
                val buttonYes = DialogHelpers.addButtonAndCreate(buttonNo, "value", buttons,
                        "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                buttonYes.text = R.string.dialog_yes.toString()
                // The list was passed into addButtonAndCreate, so the positive button is appended
                // after whatever that call added.
                buttons.add(buttonYes.build())
                val dialogDetails = DialogConfig("com.ixvano.android.msg.CHAT_SHARE_ACTION_ON_DISABLED_STATE",
                        true,
                        true,
                        false,
                        title,
                        description,
                        false,
                        buttons,
                        options,
                        dialogConfig,
                        dialogInstanceState,
                        null,
                        null)
                // The dialog is shown with the composer fragment passed as its host.
                WmcDialogHelper.showDialog(composerFragment, dialogDetails)
            }
            else -> {
                // Every type outside 0 to 4 lands here, so the target must be a WebviewActivity.
                val webviewActivity = target as WebviewActivity
                webviewActivity.webView.loadDataWithBaseURL(
                        "http://",
                        webviewActivity.pendingUrl,
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null)
            }
        }
    }
}
