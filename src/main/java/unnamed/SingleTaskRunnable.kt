package unnamed

/** Runs [action] on [target]: 7 stops a [FileProcessor] whose media type was refused. */
class SingleTaskRunnable(private val target: Any, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            7 -> (target as FileProcessor).onMediaTypeRefused()
            else -> AppLog.warning("SingleTaskRunnable", "run", "Unknown action $action for $target")
        }
    }
}
