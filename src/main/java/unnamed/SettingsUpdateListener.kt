package unnamed

/**
 * A screen that shows settings and rebuilds its list when the state of one of them changes.
 */
interface SettingsUpdateListener {
    fun onSettingStateChanged()
}
