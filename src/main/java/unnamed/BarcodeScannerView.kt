package unnamed

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

/**
 * The camera preview of a code scanner. [resume] opens the back camera and shows its preview;
 * while decoding (from [decodeContinuous] until [stopDecoding]) each preview frame is handed to
 * the [FrameDecoder]; [pause] closes the camera.
 */
@Suppress("DEPRECATION")
class BarcodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    /** Decodes a preview frame (NV21 [data] of [width] x [height] pixels). */
    fun interface FrameDecoder {
        fun decode(data: ByteArray, width: Int, height: Int)
    }

    private val surface = SurfaceView(context)
    private var camera: Camera? = null
    private var surfaceReady = false
    private var resumed = false
    private var decoder: FrameDecoder? = null

    /** Whether preview frames are handed to the decoder. */
    val isDecoding: Boolean
        get() = decoder != null

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    /** Opens the camera and shows its preview. */
    fun resume() {
        resumed = true
        startPreview()
    }

    /** Closes the camera. */
    fun pause() {
        resumed = false
        releaseCamera()
    }

    /** Hands every preview frame to [frameDecoder] from now on. */
    fun decodeContinuous(frameDecoder: FrameDecoder) {
        decoder = frameDecoder
        camera?.setPreviewCallback(previewCallback)
    }

    /** Stops handing preview frames to the decoder (the preview goes on). */
    fun stopDecoding() {
        decoder = null
        camera?.setPreviewCallback(null)
    }

    private val previewCallback = Camera.PreviewCallback { data, cam ->
        val size = cam.parameters.previewSize
        decoder?.decode(data, size.width, size.height)
    }

    private fun startPreview() {
        if (!resumed || !surfaceReady || camera != null) {
            return
        }
        try {
            val opened = Camera.open() ?: return
            camera = opened
            opened.setPreviewDisplay(surface.holder)
            if (decoder != null) {
                opened.setPreviewCallback(previewCallback)
            }
            opened.startPreview()
            camera = opened
        } catch (e: Exception) {
            AppLog.error("BarcodeScannerView", "startPreview", "Unable to open the camera: ${e.message}")
            releaseCamera()
        }
    }

    private fun releaseCamera() {
        val current = camera ?: return
        camera = null
        current.setPreviewCallback(null)
        current.stopPreview()
        current.release()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        releaseCamera()
    }
}
