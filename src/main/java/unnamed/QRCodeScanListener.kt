package unnamed

import android.net.Uri
import com.dortatra.wcl.vcard.VCard

/** A scanning screen ([BaseScanFragment]), told by [QRCodeManagerImpl.processScan] what a scanned code held. */
interface QRCodeScanListener {
    /** The code held nothing the app can use ([error] 1). */
    fun onScanFailed(error: Int)

    /** The code held the contact [vCard], saved in [filePath]. */
    fun onContactScanned(vCard: VCard, filePath: String)

    /** The code held the link [uri]. */
    fun openUri(uri: Uri)

    /** The code is being handled: the camera stops reading codes. */
    fun stopCamera()

    /** The code was handled: the camera reads codes again. */
    fun restartCamera()
}
