/*
 * Turns resize-option callbacks into background tasks: one queues a resize runnable carrying the
 * host, scale and picture data, the other queues a dispatch runnable for the host, and each call
 * schedules a freshly named task.
 */
package unnamed

import android.util.SparseArray

class ResizeOptionsTask(
    @JvmField val processor: PreProcessorHost,
    @JvmField val picturePath: SparseArray<*>,
    @JvmField val scale: Int
) : ImageResizeListener {

    override fun processResizeOptions() {
        val builder = BackgroundTask.TaskBuilder("PreProcessor" + ".processResizeOptions.3")
        builder.runnable = ResizeRunnable(processor, scale, picturePath, 2)
        TaskScheduler.schedule(builder)
    }

    override fun processResizeOptionsAsync() {
        val builder = BackgroundTask.TaskBuilder("PreProcessor" + ".processResizeOptions.4")
        builder.runnable = DispatchRunnable(processor, 4)
        TaskScheduler.schedule(builder)
    }
}
