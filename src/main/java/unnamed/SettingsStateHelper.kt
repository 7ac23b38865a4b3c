package unnamed

/** Reads the on/off state of app settings (see [PreferenceUtils.isSettingEnabled]). */
object SettingsStateHelper {
    /** The stored on/off value of the setting [settingId], or [defaultValue] when none is stored. */
    @JvmStatic
    fun getBoolean(settings: AppSettings, settingId: String, defaultValue: Boolean): Boolean =
        PreferenceUtils.isSettingEnabled(settings, settingId, defaultValue)
}
