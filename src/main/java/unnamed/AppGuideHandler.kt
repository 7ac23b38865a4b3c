/*
 * Builds a two-button dialog, restart and cancel, with a fixed dialog id and empty data bundles,
 * and hands it to WmcDialogHelper for display.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

class AppGuideHandler : DialogManager.OverlayTileProvider() {

    override fun show(context: WmcBaseFragment) {
        val positiveData = DialogBundle(Bundle())
        val negativeData = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val title = R.string.setting_reset_initial_app_guide_title.toString()
        val message = R.string.setting_reset_initial_app_guide_message.toString()
        val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE").apply {
            text = R.string.dialog_restart.toString()
        }
        // Adds the positive button to the list and starts the negative one
        val negativeButton = DialogButtonHelper.addButton(
            positiveButton,
            "value",
            buttons,
            "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE",
        )
        // The helper returns the negative button's builder unbuilt, so its text must be set here,
        // before build.
        negativeButton.text = R.string.dialog_cancel.toString()
        // The built negative button is added after the positive one, so the list holds positive
        // first, then negative.
        negativeButton.build().also {
            buttons.add(it)
        }
        // The buttons, options and both data bundles are passed as the same objects created above.
        val config = DialogConfig(
            "com.ixvano.android.msg.SETTINGS_RESTART_APP_GUIDE",
            true,
            true,
            false,
            title,
            message,
            false,
            buttons,
            options,
            positiveData,
            negativeData,
            null,
            null,
        )
        // The context fragment is passed along as the host that shows the dialog.
        WmcDialogHelper.show(context, config)
    }
}
