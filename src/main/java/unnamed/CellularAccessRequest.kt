package unnamed

import android.os.Bundle
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R

/**
 * Asks the user, on the screen in front, whether the app may use the mobile network for
 * provisioning (COMLib's request through [ProvisioningUserInput.requestCellularNetworkAccess]):
 * the dialog "com.ixvano.android.msg.USER_INPUT_REQUEST_CELLULAR_NETWORK" with an allow (POSITIVE)
 * and a cancel (NEGATIVE) button, which outlives its screen until answered or withdrawn. Runs on
 * the main thread.
 */
class CellularAccessRequest : Runnable {

    override fun run() {
        val host = BaseActivity.currentActivity
        AppLog.log(TAG, "run", "Asking for cellular network access. host=$host")
        val buttons = ArrayList<DialogButton>()
        val negative = DialogButtonBuilder(BUTTON_NEGATIVE)
        negative.text = R.string.dialog_cancel.toString()
        buttons.add(negative.build())
        val positive = DialogButtonBuilder(BUTTON_POSITIVE)
        positive.text = R.string.dialog_allow.toString()
        buttons.add(positive.build())
        val config = DialogConfig(DIALOG_ID, false, false, true,
            R.string.dialog_cellular_network_access_title.toString(),
            R.string.dialog_cellular_network_access_message.toString(), false, buttons,
            ArrayList<WmcDialogOption>(), DialogBundle(Bundle()), DialogBundle(Bundle()), null, null)
        WmcDialogHelper.show(host, config)
    }

    private companion object {
        const val TAG = "UserInput"
        const val DIALOG_ID = "com.ixvano.android.msg.USER_INPUT_REQUEST_CELLULAR_NETWORK"
        const val BUTTON_POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
        const val BUTTON_NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
    }
}
