package unnamed

import com.dortatra.wcl.COMLibApp

/**
 * Runs one of two actions chosen by [initialType]: subscribing to file transfer state changes,
 * or passing [argument] to a backup fragment's progress update.
 */
class DeferredAction(private val argument: Int, private val initialType: Int, private val value: Any?) : Runnable {

    /**
     * A type of 0 expects value to be a CallStateHolder; any other type expects a
     * BaseBackupFragment. A wrong type throws ClassCastException.
     */
    override fun run() {
        when (initialType) {
            0 -> COMLibApp.comLibInstance().apis().genericFileTransfer().subscribeStateChangedEventById(value as CallStateHolder, argument)
            else -> (value as BaseBackupFragment<*>).onItemSelected(argument)
        }
    }

    /** Runs the action now (same as [run]). */
    fun perform() = run()

}
