/*
 * When invoked, resets the centralized settings manager to an unsynced state, clearing the cached
 * network setting ids and values, the last-update stamp in memory and in preferences, and the
 * pending and error counters.
 */
package unnamed

class ResetSettingsAction(val manager: CentralizedSettingsManager) : Function0<Unit> {
    override fun invoke() {
        Logger.logInfo("CentralizedSettingsManager", "reset.queue", "")
        manager.networkSettingIds.let { set ->
            if (set.isNotEmpty()) {
                set.clear()
                CentralizedSettingsManager.notifyIdsChanged(manager)
            }
        }
        manager.networkSettingValues.let { set ->
            if (set.isNotEmpty()) {
                set.clear()
                CentralizedSettingsManager.notifyValuesChanged(manager)
            }
        }
        manager.lastUpdate = ""
        manager.preferences.putString("preferences_centralized_settings_last_update", "")
        manager.storedPendingCount = 0
        manager.storedErrorCount = 0
        manager.isSynced = false
    }
}
