/*
 * Offers logout only while an account is logged in and asks for confirmation through a dialog
 * built from a DialogConfig.
 */
package unnamed

import android.os.Bundle

import com.ixvano.android.msg.R

import java.util.ArrayList

class LogoutDialogAction: SettingsEntry.OverlayTileProvider() {
    override fun canLogout()= AccountUtils.isLoggedIn
    override fun showLogoutConfirmation(fragment: WmcBaseFragment?) {
        // The dialog shows only for a non-null fragment whose activity is active; otherwise the
        // call does nothing.
        if (fragment != null && ActivityStateChecker.isActive(fragment.activity)) {
            // The dialog gets two buttons, cancel as negative and logout as destructive. It has no
            // positive button, checkbox or radio options, and the user can cancel it.
            val buttons = ArrayList<DialogButton>()
            val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            cancelButton.label = R.string.dialog_cancel.toString()
            buttons.add(cancelButton.build())
            val logoutButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
            logoutButton.label = R.string.settings_device_logout.toString()
            buttons.add(logoutButton.build())

            val config = DialogConfig(dialogID = "com.ixvano.android.msg.SETTINGS_LOGOUT_CONFIRMATION",
                    cancelable = true,
                    hasTitle = true,
                    hasPositiveButton = false,
                    title = R.string.settings_dialog_logout_title.toString(),
                    message = R.string.settings_dialog_logout_message.toString(),
                    hasCheckbox = false,
                    buttons = buttons,
                    radioOptions = ArrayList<RadioOption>(),
                    checkInitialState = DialogBundle(Bundle()),
                    radioInitialState = DialogBundle(Bundle()),
                    contactInfoBundle = null,
                    selectionInput = null)

            WmcDialogHelper.show(fragment, config)
        }
    }

}
