package unnamed

/**
 * The app settings as the [CentralizedSettingsManager] sees them: the value of a setting by its id
 * on the settings server ([getSetting]), and the server's values written back ([applyValue]).
 */
class SettingsSyncClient(@JvmField val settings: AppSettings, @JvmField val observer: SettingsObserver?) {

    /** The setting whose id on the settings server is [networkId], or null. */
    fun findByNetworkId(networkId: String): BaseSetting? {
        for (copies in settings.settingsMap.values) {
            val setting = copies.firstOrNull() ?: continue
            if (setting.networkId == networkId) {
                return setting
            }
        }
        return null
    }

    /** The current value of the setting with the server id of [id], or null when there is none. */
    fun getSetting(id: NetworkSettingId): Any? {
        val setting = findByNetworkId(id.networkId) ?: return null
        return when (val source = setting.behavior) {
            is BooleanSetting.DataSource -> source.getValue()
            is ListSetting.DataSource<*> -> source.getValue()
            is TextItem.DataSource -> source.getText()
            else -> null
        }
    }

    /** Writes the server's [value] of the setting with the server id [networkId]. */
    fun applyValue(networkId: String, value: String) {
        val setting = findByNetworkId(networkId) ?: return
        val preference = SettingsBackend.preferenceOf(setting.id)
        when (setting.type) {
            SettingType.BOOLEAN -> SettingsBackend.putBoolean(preference, value.toBoolean())
            SettingType.LIST -> value.toIntOrNull()?.let { SettingsBackend.putInt(preference, it) }
            SettingType.TEXT -> SettingsBackend.putString(preference, value)
            else -> AppLog.debug("CentralizedSettingsManager", "applyValue", "Ignored setting=$setting")
        }
    }
}
