package unnamed

/** Binds settings of a module into the app settings, so they are shown and read. */
object SettingsBinder {

    /** Binds [settingId] into [settings] and returns them, for the next bind. */
    @JvmStatic
    fun bind(settings: AppSettings, settingId: String): Any {
        settings.bindSetting(settingId)
        return settings
    }
}
