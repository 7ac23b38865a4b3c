package unnamed

/** The app's settings read by key ([SettingsManagerImpl] is the one implementation). */
interface AppSettingsManager {

    /** The value of the setting [key] (its default when the user did not change it). */
    fun <T> getSetting(key: SettingKey<T>): T
}
