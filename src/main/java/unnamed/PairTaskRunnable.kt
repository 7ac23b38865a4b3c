package unnamed

/** Runs [action] on [target] with [data]: 2 has a [FileProcessor] process the files [data]. */
class PairTaskRunnable(private val action: Int, private val target: Any, private val data: Any) : Runnable {
    override fun run() {
        when (action) {
            2 -> (target as FileProcessor).onMediaTypeAccepted(data as List<*>)
            else -> AppLog.warning("PairTaskRunnable", "run", "Unknown action $action for $target")
        }
    }
}
