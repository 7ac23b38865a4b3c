package unnamed

import com.dortatra.wcl.api.backup.RestoreInfo

/**
 * Redraws a restore screen on the UI thread once what the backup holds ([info]) is known; [type]
 * 5 is the restore screen.
 */
class RestoreInfoReadyRunnable(@JvmField val type: Int, @JvmField val target: Any, @JvmField val info: RestoreInfo) :
    Runnable {
    override fun run() {
        when (type) {
            5 -> {
                val fragment = target as RestoreFragment
                if (fragment.context == null) {
                    return
                }
                fragment.restoreInfo = info
                fragment.threadsInfo = ArrayList(info.threads())
                fragment.updateEnabledState()
                fragment.updateHistorySizeText()
                fragment.applySelection()
                fragment.refreshView()
            }
            else -> AppLog.warn("RestoreInfoReadyRunnable", "run", "Unknown type=$type")
        }
    }
}
