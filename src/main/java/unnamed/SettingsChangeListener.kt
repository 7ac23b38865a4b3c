package unnamed

/** Told when the app settings have been rebuilt or changed. */
interface SettingsChangeListener {
    fun onSettingsChanged()
}
