/*
 * Implements ResizeListener by scheduling one task per callback on TaskScheduler:
 * scheduleResizeSkip runs PreProcessorRunnable with code 4, while scheduleProcessResize passes the
 * stored resize options, request id and listener to ProcessResizeRunnable.
 */
package unnamed

import android.util.SparseArray

class ResizeOptionsRunner(val preProcessor: PreProcessorHost, val resizeOptions: SparseArray<*>, val requestId: Int, val listener: ImageResizer.ResizeSize) : ResizeListener {

    override fun scheduleResizeSkip() {

        val rfBuilder = StrandTask.TaskBuilder("PreProcessor" + ".processResizeOptions.7")
        rfBuilder.runnable = PreProcessorRunnable(preProcessor, 4)
        TaskScheduler.schedule(rfBuilder)
    }

    override fun scheduleProcessResize() {

        val rfBuilder = StrandTask.TaskBuilder("PreProcessor" + ".processResizeOptions.6")
        rfBuilder.runnable = ProcessResizeRunnable(preProcessor, resizeOptions, requestId, listener)
        TaskScheduler.schedule(rfBuilder)
    }
}
