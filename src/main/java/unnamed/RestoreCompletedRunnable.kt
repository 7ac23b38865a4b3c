package unnamed

/**
 * Redraws a backup screen on the UI thread once a restore ended, chosen by [type]: 3 the restore
 * screen; 0 the backup list, told the restore's result [code].
 */
class RestoreCompletedRunnable(@JvmField val target: Any, @JvmField val type: Int, @JvmField val code: Pair<Int, String>?) :
    Runnable {

    constructor(target: Any, type: Int) : this(target, type, null)

    constructor(type: Int, code: Pair<Int, String>, target: Any) : this(target, type, code)

    override fun run() {
        when (type) {
            3 -> {
                val fragment = target as RestoreFragment
                if (fragment.context == null) {
                    return
                }
                fragment.updateEnabledState()
                fragment.refreshView()
            }
            0 -> {
                AppLog.debug("BackupListFragment", "onRestoreCompleted", "code=$code")
                (target as? WmcBaseFragment)?.view?.invalidate()
            }
            else -> AppLog.warn("RestoreCompletedRunnable", "run", "Unknown type=$type")
        }
    }
}
