package unnamed

/**
 * Watches the app settings for the settings manager: each time they change, the settings that have
 * an id on the settings server are handed to [AppSettings.syncSettings], which sends the ones whose
 * value differs from the server's.
 */
class SettingsObserver(@JvmField val settings: AppSettings) : SettingsChangeListener {

    init {
        settings.settingsListeners.add(this)
    }

    override fun onSettingsChanged() {
        val ids = ArrayList<NetworkSettingId>()
        synchronized(settings.lock) {
            for (copies in settings.settingsMap.values) {
                val setting = copies.firstOrNull() ?: continue
                if (setting.networkId.isNotEmpty() && settings.boundSettingIds.contains(setting.id)) {
                    ids.add(NetworkSettingId(null, setting.networkId))
                }
            }
        }
        if (ids.isNotEmpty()) {
            settings.syncSettings(*ids.toTypedArray())
        }
    }
}
