package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

/**
 * Posted to the UI thread when a scanned code held a contact ([identification], saved in
 * [filePath]); kind 2: the screen asks whether to open it (the answer goes to its onDialogResult).
 */
class ContactScanTask(
    private val fragment: ScanQRCodeFragment,
    private val identification: String,
    private val kind: Int,
    private val filePath: String
) : Runnable {
    override fun run() {
        if (kind != 2 || !ActivityStateChecker.isAlive(fragment)) {
            return
        }
        val data = DialogBundle(Bundle())
        data.put("com.ixvano.android.msg.FILE_PATH", filePath)
        val buttons = ArrayList<DialogButton>()
        val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL")
        negative.text = R.string.dialog_cancel.toString()
        buttons.add(negative.build())
        val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positive.text = R.string.dialog_ok.toString()
        buttons.add(positive.build())
        WmcDialogHelper.show(
            fragment, DialogConfig(
                "com.ixvano.android.msg.QR_CODE_SCAN_CONFIRMATION", true, true, false,
                R.string.scan_qr_code_screen_title.toString(),
                fragment.getString(R.string.scan_qr_code_contact_message, identification),
                false, buttons, ArrayList(), data, DialogBundle(Bundle()), null, null
            )
        )
    }
}
