package unnamed

/** Redraws a restore screen on the UI thread once the restore was cancelled ([type] 7). */
class RestoreCancelledRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            7 -> (target as RestoreFragment).refreshView()
            else -> AppLog.warn("RestoreCancelledRunnable", "run", "Unknown type=$type")
        }
    }
}
