package unnamed

/**
 * Runs one of the actions of a fragment, chosen by [type]: 7 refreshes a [SettingsListFragment]
 * from the settings manager.
 */
class FragmentRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            7 -> (target as SettingsListFragment).refreshAdapterData()
            else -> AppLog.warn("FragmentRunnable", "run", "Unknown type=$type")
        }
    }
}
