package unnamed

/**
 * A named unit of work handed to an executor; running it runs [runnable]. Executors hold these
 * as plain Runnables, so filters cast them back (see [TaskFilter]).
 */
open class WMCTask(@JvmField val name: String, @JvmField val runnable: Runnable?) : Runnable {

    override fun run() {
        runnable?.run()
    }

    override fun toString(): String = "WMCTask[name=$name]"
}
