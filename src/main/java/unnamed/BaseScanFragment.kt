package unnamed

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * The base of the QR code scanning screens. The camera permission is asked for a moment after the
 * screen shows ([requestCameraPermissionDelayed]); [requestingPermissions] is set while it is being
 * asked and [permissionsRequested] once it was. A scan that ended is started again by
 * [scanRunnable] (posted on [handler]).
 */
abstract class BaseScanFragment : WmcBaseFragment(), QRCodeScanListener {

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Starts scanning again. */
    @JvmField
    val scanRunnable = Runnable { if (ActivityStateChecker.isFragmentAvailable(this)) startScanning() }

    /** Shows the camera preview (posted on [barcodeView]). */
    val previewTask: Runnable = ActionRunnable9(this, 1)

    /** Reads codes from the preview again (posted on [barcodeView] by [resetScanState]). */
    val hintTask = Runnable { if (ActivityStateChecker.isAlive(this)) startPreview() }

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

    /** Reads the screen's arguments and finds its camera preview. */
    open fun readArguments() {
        barcodeView = requireView().findViewById(R.id.barcode_view)
    }

    /** Asks for the camera permission. */
    open fun requestPermissions() {
        requestCameraPermissionDelayed(0L)
    }

    /** Whether the client is connected. */
    fun isConnected(): Boolean = ConfigUtils.isConnected()

    /** Hands the preview's frames to a QR code reader; a code read goes to [onBarcodeScanned] on the UI thread. */
    fun startPreview() {
        val reader = QRCodeReader()
        barcodeView.decodeContinuous { data, width, height ->
            val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
            val result = try {
                reader.decode(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                null
            } finally {
                reader.reset()
            }
            if (result != null) {
                handler.post { if (scanning && barcodeView.isDecoding) onBarcodeScanned(ScanResult(result)) }
            }
        }
        onScanStarted()
    }

    /** Reads codes again once the one read was handled. */
    fun resetScanState() {
        barcodeView.post(hintTask)
    }

    /** Codes are being read from the preview. */
    open fun onScanStarted() {}

    /** The screen went away while scanning. */
    open fun onScanPaused() {}

    /** The scan ended without a code. */
    open fun onScanAborted() {}

    /** The camera preview stopped. */
    open fun onPreviewStopped() {}

    /** A code was read from the preview. */
    abstract fun onBarcodeScanned(barcodeResult: ScanResult)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
    }

    override fun onResume() {
        super.onResume()
        if (PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            requestingPermissions = false
            barcodeView.post(previewTask)
            handler.post(scanRunnable)
        } else if (!requestingPermissions) {
            requestPermissions()
        }
    }

    override fun onPause() {
        super.onPause()
        scanning = false
        if (this::barcodeView.isInitialized) {
            barcodeView.pause()
            onPreviewStopped()
        }
        onScanPaused()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        if (this::barcodeView.isInitialized) {
            barcodeView.pause()
        }
        super.onDestroyView()
    }
}
