package unnamed

/**
 * A screen that shows settings and rebuilds its list when the state of one of them changes.
 */
interface SettingsUpdateListener : SettingsChangeListener {
    fun onSettingStateChanged()

    /** The settings have been rebuilt (for instance after a configuration change). */
    fun onSettingsUpdated() {}

    /** The settings have been cleared. */
    fun onSettingsCleared() {}

    override fun onSettingsChanged() = onSettingsUpdated()
}
