package unnamed

/** Reads of settings by id. */
object SettingsUtils {
    /** The on/off value of [settingId] in [manager], or [defaultValue] while none is stored. */
    @JvmStatic
    fun getBoolean(manager: DefaultSettingsManager, settingId: String, defaultValue: Boolean): Boolean =
        manager.getBooleanSetting(settingId, defaultValue)
}
