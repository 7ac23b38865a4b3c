package unnamed

import android.net.Uri
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.vcard.VCard
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The QR code service that [com.ixvano.android.msg.qrcode.management.QRCodeManager.getInstance] hands out. */
class QRCodeManagerImpl : QRCodeService {

    /** The screens told of QR code events (the scanning ones are [QRCodeScanListener]s). */
    val listeners = CopyOnWriteArrayList<Any>()

    /**
     * Handles the [text] of a code scanned by a screen of [scanType]: a vCard is saved to a file
     * and handed over as a contact, a link is handed over to be opened; anything else fails.
     */
    fun processScan(scanType: Int, text: String?) {
        val scanListeners = listeners.filterIsInstance<QRCodeScanListener>()
        Logger3.debug("QRCodeManager", "processScan", "scanType=$scanType")
        scanListeners.forEach { it.stopCamera() }
        if (text != null && text.trimStart().startsWith("BEGIN:VCARD", ignoreCase = true)) {
            val file = File(COMLibApp.getContext().cacheDir, "qr_code_" + System.currentTimeMillis() + ".vcf")
            file.writeText(text)
            val vCard = VCard.loadFromFile(file.absolutePath)?.firstOrNull()
            if (vCard != null) {
                scanListeners.forEach { it.onContactScanned(vCard, file.absolutePath) }
                return
            }
        } else if (text != null && Uri.parse(text.trim()).scheme != null) {
            val uri = Uri.parse(text.trim())
            scanListeners.forEach {
                it.openUri(uri)
                it.restartCamera()
            }
            return
        }
        scanListeners.forEach { it.onScanFailed(1) }
    }
}
