package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The base of the QR code scanning screens. The camera permission is asked for a moment after the
 * screen shows ([requestCameraPermissionDelayed]); [requestingPermissions] is set while it is being
 * asked and [permissionsRequested] once it was. A scan that ended is started again by
 * [scanRunnable] (posted on [handler]).
 */
abstract class BaseScanFragment : BaseFragment2() {

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Starts scanning again. */
    @JvmField
    val scanRunnable = Runnable { if (ActivityStateChecker.isFragmentAvailable(this)) startScanning() }

    /** The camera preview the codes are scanned from; set up with the screen's view. */
    lateinit var barcodeView: BarcodeScannerView

    /** Whether the camera permission is being asked for now. */
    @JvmField
    var requestingPermissions: Boolean = false

    /** Whether the camera permission was asked for. */
    @JvmField
    var permissionsRequested: Boolean = false

    /** Whether a scan is running. */
    @JvmField
    var scanning: Boolean = false

    /** Starts (or restarts) the scan; the screens start their scanner on top of this. */
    open fun startScanning() {
        scanning = true
    }

    /** Asks for the camera permission after [delayMs]. */
    fun requestCameraPermissionDelayed(delayMs: Long) {
        handler.postDelayed(DispatchRunnable14(this, 2), delayMs)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        if (this::barcodeView.isInitialized) {
            barcodeView.pause()
        }
        super.onDestroyView()
    }
}
