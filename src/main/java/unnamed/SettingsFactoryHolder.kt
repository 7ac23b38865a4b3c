package unnamed

/** Holds the one [SettingsFactory] the settings manager builds its settings with, once made. */
object SettingsFactoryHolder {
    @JvmField
    @Volatile
    var instance: SettingsFactory? = null
}
