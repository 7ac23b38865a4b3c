package unnamed

import android.util.SparseArray

/** Has [host] resize the picture at [index] of [sizes] to [size], off the caller's thread. */
class ResizeRunnable(
    private val host: PreProcessorHost,
    private val sizes: SparseArray<*>,
    private val index: Int,
    private val size: ImageResizer.ResizeSize
) : Runnable {

    /** The size given by its ordinal [sizeOrdinal] ([ImageResizer.ResizeSize]). */
    constructor(host: PreProcessorHost, index: Int, sizes: SparseArray<*>, sizeOrdinal: Int) :
        this(host, sizes, index, ImageResizer.ResizeSize.values()[sizeOrdinal])

    override fun run() {
        host.onResize(sizes, index, size)
    }
}

/** The resize of one picture; see [ResizeRunnable]. */
typealias ProcessResizeRunnable = ResizeRunnable

/** Runs one step of a file pre-processing; see [FileTransferListenerPreProcessor]. */
typealias PreProcessorRunnable = FileTransferListenerPreProcessor
