package unnamed

import android.util.SparseArray

/**
 * Turns resize decisions into scheduled PreProcessor tasks.
 */
class ResizeOptionsRunner(val preProcessor: PreProcessorHost, val resizeOptions: SparseArray<*>, val requestId: Int, val listener: ImageResizer.ResizeSize) : ResizeListener {

    override fun scheduleResizeSkip() {

        val rfBuilder = StrandTask.TaskBuilder("PreProcessor" + ".processResizeOptions.7")
        // Mode 4 is the skip path, so no resize options are passed.
        val rf = PreProcessorRunnable(preProcessor, 4)
        rfBuilder.runnable = rf
        TaskScheduler.schedule(rfBuilder)
    }

    override fun scheduleProcessResize() {

        val rfBuilder = StrandTask.TaskBuilder("PreProcessor" + ".processResizeOptions.6")
        val rf = ProcessResizeRunnable(preProcessor, resizeOptions, requestId, listener)
        rfBuilder.runnable = rf
        TaskScheduler.schedule(rfBuilder)
    }
}
