package unnamed

import android.widget.Toast
import com.ixvano.android.msg.R

/**
 * Work posted for a QR code screen, chosen by [kind]: 3, the user's QR code ([MyQRCodeFragment])
 * could not be saved for sharing, so the user is told; 7, the scan of a scanning screen
 * ([ScanQRCodeFragment]) timed out, so scanning stops.
 */
class FragmentTask(private val fragment: Any, private val kind: Int) : Runnable {
    override fun run() {
        when {
            kind == 3 && fragment is MyQRCodeFragment -> {
                val context = fragment.context ?: return
                Toast.makeText(context, R.string.media_exchange_file_not_saved, Toast.LENGTH_SHORT).show()
            }
            kind == 7 && fragment is ScanQRCodeFragment -> {
                if (ActivityStateChecker.isAlive(fragment)) {
                    fragment.onScanAborted()
                }
            }
            else -> AppLog.error("FragmentTask", "run", "Unsupported kind=$kind for $fragment")
        }
    }
}
