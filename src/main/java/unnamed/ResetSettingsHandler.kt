package unnamed

import android.os.Bundle
import androidx.annotation.StringRes

/**
 * The action of a "reset settings" row: asks the user, in the dialog
 * "com.ixvano.android.msg.SETTINGS_RESET", to confirm restoring the settings of the screen to their
 * defaults; the settings screen does the reset on the positive answer. The message names the
 * screen ([collectionTitleRes]) when it is given (0 for none).
 */
class ResetSettingsHandler(
    @JvmField @StringRes val collectionTitleRes: Int,
    @JvmField @StringRes val dialogTitleRes: Int,
    @JvmField @StringRes val dialogMessageRes: Int,
    @JvmField val key: SettingKey<Void>,
) : DialogManager.OverlayTileProvider() {

    override fun show(context: WmcBaseFragment) {
        val title = context.getString(dialogTitleRes)
        val message = if (collectionTitleRes != 0) {
            context.getString(dialogMessageRes, context.getString(collectionTitleRes))
        } else {
            context.getString(dialogMessageRes)
        }
        val data = DialogBundle(Bundle())
        data.putString(EXTRA_SETTING_ID, key.id)
        val buttons = listOf(
            DialogButton(NEGATIVE, context.getString(android.R.string.cancel), DialogBundle(Bundle())),
            DialogButton(POSITIVE, context.getString(android.R.string.ok), DialogBundle(Bundle())),
        )
        val config = DialogConfig(DIALOG_ID, true, true, false, title, message, false, buttons, emptyList<WmcDialogOption>(),
            data, DialogBundle(Bundle()), null, null)
        WmcDialogHelper.show(context, config)
    }

    companion object {
        const val DIALOG_ID = "com.ixvano.android.msg.SETTINGS_RESET"
        const val EXTRA_SETTING_ID = "com.ixvano.android.msg.SETTING_ID"
        private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
    }
}
