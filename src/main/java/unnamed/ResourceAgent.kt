package unnamed

import android.content.Context

/**
 * Main agent that holds the resource related modules and starts them.
 */
object ResourceAgent {

    val modules = ArrayList<Any>()

    /**
     * Modules are kept in this insertion order, which is the order they are registered in.
     */
    init {
        modules.add(ConfigModule())
        modules.add(WebResourceLoader())
        modules.add(FontModule())
        modules.add(StickerModule())
        modules.add(ThemeModule())
        modules.add(EmojiModule())
    }

    /**
     * Starts the resource modules on a background task.
     */
    fun start(context: Context, wclIsAvailable: WclAvailability): Unit {
        val taskBuilder = StrandTask.TaskBuilder("ResourceAgent.start")
        // The modules are started off the calling thread, as one scheduled task.
        taskBuilder.priority = 1
        taskBuilder.runnable = StartRunnable(5, context, wclIsAvailable)
        TaskScheduler.submit(taskBuilder)
    }
}
