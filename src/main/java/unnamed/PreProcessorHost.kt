package unnamed

import android.util.SparseArray

/**
 * The owner of a file pre-processing (resize options, compression) that goes step by step; each
 * step is run off the UI thread by a [FileTransferListenerPreProcessor].
 */
interface PreProcessorHost {
    /** Told how the pre-processing ended (a [PreProcessCallback]). */
    val callback: Any?

    /** Runs pre-processing [step]. */
    fun onPreProcessStep(step: Int)

    /** Resizes the picture at [index] of [sizes] to [size]. */
    fun onResize(sizes: SparseArray<*>, index: Int, size: ImageResizer.ResizeSize)
}
