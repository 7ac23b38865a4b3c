package unnamed

/** Reads of settings by id; same as [SettingsUtils]. */
object SettingUtils {
    /** The on/off value of [settingId] in [manager], or [defaultValue] while none is stored. */
    @JvmStatic
    fun getSetting(manager: DefaultSettingsManager, settingId: String, defaultValue: Boolean): Boolean =
        SettingsUtils.getBoolean(manager, settingId, defaultValue)
}
