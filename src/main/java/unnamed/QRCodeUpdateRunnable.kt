package unnamed

import com.ixvano.android.msg.qrcode.management.QRCodeManager

/**
 * Shows the user's QR code again on [fragment] (UI thread): [forceRefresh] asks a new code,
 * otherwise the current one is asked for again.
 */
class QRCodeUpdateRunnable(private val fragment: MyQRCodeFragment, private val forceRefresh: Boolean) : Runnable {
    override fun run() {
        if (!ActivityStateChecker.isViewAvailable(fragment)) {
            return
        }
        if (forceRefresh) {
            fragment.requestQrCodeRefresh(false)
        } else {
            (QRCodeManager.getInstance() as QRCodeManagerImpl).start()
        }
    }
}
