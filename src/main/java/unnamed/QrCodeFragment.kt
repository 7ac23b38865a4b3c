package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * A screen that shows the user's QR code and can save its image to the gallery
 * ([saveQrCodeImage], run in the background); the outcome is shown to the user
 * ([onQrCodeSaved]).
 */
abstract class QrCodeFragment : BaseFragment2() {

    /** Saves the QR code image to the gallery; true when it was saved. */
    abstract fun saveQrCodeImage(): Boolean

    /** Tells the user whether the image was [saved]. */
    open fun onQrCodeSaved(saved: Boolean) {
        val context = context ?: return
        Toast.makeText(
            context,
            if (saved) R.string.media_exchange_file_saved else R.string.media_exchange_file_not_saved,
            Toast.LENGTH_SHORT
        ).show()
    }
}
