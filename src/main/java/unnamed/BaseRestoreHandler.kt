package unnamed

/**
 * The state of a running restore as a backup screen shows it: its [progress] (0 to 100) and
 * whether it [failed]. The screen starts the handler listening to the backup manager while it is
 * shown ([startListening], [stopListening]) and is told of each change through [onChanged].
 */
abstract class BaseRestoreHandler(@JvmField val tag: String) : BasePresenter() {

    /** The restore's progress, from 0 to 100. */
    @Volatile
    var progress: Int = 0
        private set

    /** Whether the restore failed. */
    @Volatile
    var failed: Boolean = false
        private set

    /** Told on each change of [progress] or [failed]; null for nobody. */
    @Volatile
    var onChanged: Runnable? = null

    fun setProgress(value: Int) {
        progress = value.coerceIn(0, 100)
        onChanged?.run()
    }

    fun setFailed(value: Boolean) {
        failed = value
        onChanged?.run()
    }

    fun startListening() {
        AppLog.debug(tag, "startListening", "")
        onStartListening()
    }

    fun stopListening() {
        AppLog.debug(tag, "stopListening", "")
        onStopListening()
    }

    /** Starts listening to the backup manager. */
    protected abstract fun onStartListening()

    /** Stops listening to the backup manager. */
    protected abstract fun onStopListening()
}
