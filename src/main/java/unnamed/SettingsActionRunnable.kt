package unnamed

/**
 * An action posted to the settings list [fragment] once a background step is over; [action] 9:
 * the contacts' source changed (the network address book was turned on or off), so the settings
 * are read again.
 */
class SettingsActionRunnable(@JvmField val fragment: SettingsListFragment, @JvmField val action: Int) : Runnable {
    override fun run() {
        if (!ActivityStateChecker.isFragmentAvailable(fragment)) {
            return
        }
        when (action) {
            RELOAD_SETTINGS -> fragment.reloadSettings()
            else -> AppLog.warn(fragment.logTag, "SettingsActionRunnable", "Unknown action=$action")
        }
    }

    companion object {
        const val RELOAD_SETTINGS = 9
    }
}
