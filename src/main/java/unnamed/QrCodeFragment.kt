package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * The screen that shows the user's QR code and saves its image to the gallery, under the name the
 * save task ([DispatchRunnable3]) and its result ([QrCodeSavedRunnable]) use.
 */
typealias QrCodeFragment = MyQRCodeFragment

/** Saves the QR code image to the gallery (in the background); true when it was saved. */
fun MyQRCodeFragment.saveQrCodeImage(): Boolean = saveQRCodeImage()

/** Tells the user whether the QR code image was [saved]. */
fun MyQRCodeFragment.onQrCodeSaved(saved: Boolean) {
    val context = context ?: return
    Toast.makeText(
        context,
        if (saved) R.string.media_exchange_file_saved else R.string.media_exchange_file_not_saved,
        Toast.LENGTH_SHORT
    ).show()
}
