package unnamed

import android.view.View

/**
 * Taps on the user's QR code screen, chosen by [action]: 3, a tap on the code or the reload
 * button over it (clickable only when the code expired or could not be made) asks a new code.
 */
class ClickActionDispatcher(private val fragment: MyQRCodeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action != 3 || !ActivityStateChecker.isViewAvailable(fragment)) {
            return
        }
        fragment.requestQrCodeRefresh(fragment.qrCodeExpired)
    }
}
