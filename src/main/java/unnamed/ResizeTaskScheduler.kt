/*
 * Implements ImageResizeListener by queuing work on TaskScheduler. One callback schedules a
 * DeferredTask on the preprocessor with code 4. The other schedules a ResizeRunnable that carries
 * the size table, the index and the target size.
 */
package unnamed

import android.util.SparseArray

class ResizeTaskScheduler(val preProcessor: PreProcessorHost, val sizes: SparseArray<*>, val index: Int, val resizeSize: ImageResizer.ResizeSize) : ImageResizeListener {
    override fun scheduleResizeOptions() {
        val builder6 = StrandTask.TaskBuilder("PreProcessor.processResizeOptions.9")
        val deferredTask = DeferredTask(preProcessor,4)
        builder6.runnable = deferredTask
        TaskScheduler.schedule(builder6)
    }

    override fun scheduleResize() {
        val builder = StrandTask.TaskBuilder("PreProcessor.processResizeOptions.8")
        val resizeRunnable = ResizeRunnable(preProcessor, sizes, index, resizeSize)
        builder.runnable = resizeRunnable
        TaskScheduler.schedule(builder)
    }
}
