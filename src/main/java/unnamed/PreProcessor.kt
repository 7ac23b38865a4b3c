package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.filetransfer.FileTransferManager
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

/**
 * Prepares the files of [request] before they are sent for [listener] ([FileTransferManagerImpl.send]):
 * each picture larger than the size picked in the settings ("setting_resize_size",
 * [ImageResizer.maxSide]) is resized to it, one after the other on the task scheduler ([onResize]);
 * then the files are sent (step 4) and, once they went out ([FileTransferCallback]), [listener] is
 * told (step 3).
 */
class PreProcessor(private val request: FileTransferRequest, private val listener: Any?) : PreProcessorHost, PreProcessCallback {

    override val callback: Any? get() = this

    private val files = ArrayList(request.files.orEmpty())

    private val size = ImageResizer.ResizeSize.valueOf(
        (ResizeSizeDataSource(MediaResizeSize.values().asList()).getValue() as MediaResizeSize).name)

    /** Finds the pictures larger than the picked size and resizes them; with none the files are sent at once. */
    fun start() {
        val pictures = SparseArray<String>()
        val maxSide = ImageResizer.maxSide(size)
        for ((index, item) in files.withIndex()) {
            val path = FileTransferManager.getInstance().resolvePath(item)
            if (maxSide > 0 && path != null && longestSide(path) > maxSide) {
                pictures.put(index, path)
            }
        }
        if (pictures.size() == 0) {
            onPreProcessStep(4)
        } else {
            ResizeTaskScheduler(this, pictures, pictures.keyAt(0), size).scheduleResize()
        }
    }

    override fun onResize(sizes: SparseArray<*>, index: Int, size: ImageResizer.ResizeSize) {
        val path = sizes[index] as String
        sizes.remove(index)
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap != null) {
            val scale = ImageResizer.maxSide(size).toFloat() / maxOf(bitmap.width, bitmap.height)
            val resized = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true)
            val target = File(COMLibApp.getContext().cacheDir, System.currentTimeMillis().toString() + "_" + File(path).name)
            FileOutputStream(target).use {
                resized.compress(if (path.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
            }
            files[index] = target
        } else {
            AppLog.warn(TAG, "onResize", "not a picture: $path")
        }
        if (sizes.size() > 0) {
            ResizeTaskScheduler(this, sizes, sizes.keyAt(0), size).scheduleResize()
        } else {
            ResizeTaskScheduler(this, sizes, index, size).scheduleResizeOptions()
        }
    }

    override fun onPreProcessStep(step: Int) {
        when (step) {
            4 -> {
                request.files = files
                FileTransferManager.getInstance().sendFiles(request, request.recipients.orEmpty().filterNotNull(), FileTransferCallback(this))
            }
            3 -> (listener as? FileTransferListener)?.onCompleted()
        }
    }

    override fun onError(e: Throwable) {
        AppLog.warn(TAG, "onError", e.message)
    }

    private fun longestSide(path: String): Int {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)
        return maxOf(bounds.outWidth, bounds.outHeight)
    }

    companion object {
        private const val TAG = "PreProcessor"
    }
}
