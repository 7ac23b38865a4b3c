package unnamed

/** Reads the stored values of app settings through a [SettingsProvider]. */
object BaseTypes {

    /**
     * The stored on/off value of the setting [settingId] of [provider], or [defaultValue] when none
     * is stored or the provider keeps no settings.
     */
    @JvmStatic
    fun getBoolean(provider: SettingsProvider?, settingId: String, defaultValue: Boolean): Boolean {
        val settings = provider as? AppSettings ?: return defaultValue
        return PreferenceUtils.isSettingEnabled(settings, settingId, defaultValue)
    }
}
