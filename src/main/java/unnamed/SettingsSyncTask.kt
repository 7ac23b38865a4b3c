/*
 * Runs one round of pushing device-side changes through the manager's service. Every outcome
 * decides what is scheduled next: a refresh after success or when nothing is pending, another sync
 * after a failed or throwing request, and nothing when the service is missing or the retry limit
 * is reached.
 */
package unnamed

/**
 * Sends the settings changed on the device ([CentralizedSettingsManager.pendingIds]) to the
 * settings server, then fetches the server's settings. A failure is tried again after a delay, up
 * to [CentralizedSettingsManager.maxRetries] times; [incrementRetry] false re-sends without using
 * up a try.
 */
class SettingsSyncTask(@JvmField val manager: CentralizedSettingsManager, @JvmField val incrementRetry: Boolean) :
    () -> Unit {

    override fun invoke() {
        val service = manager.service
        // No task is scheduled here, so syncing stops until something else schedules it again.
        if (service == null || !manager.isServiceAvailable) {
            AppLog.debug(TAG, "sync.queue", "service not available")
            return
        }
        // This snapshot is what gets removed on success, so ids added while the request runs stay
        // pending.
        val pending = manager.pendingChanges()
        if (pending.isEmpty()) {
            manager.schedule(name = "CentralizedSettingsManager.refresh", task = RefreshSettingsTask(manager, false))
            return
        }
        // With maxRetries 3 and incrementRetry true, the counter goes 1, 2, 3 over three failed
        // requests. The fourth call sees 3 >= 3, resets to 0 and schedules nothing, leaving the
        // ids pending.
        if (manager.syncAttempts >= manager.maxRetries) {
            AppLog.debug(TAG, "sync.queue", "ignoring... retries done = " + manager.syncAttempts)
            manager.syncAttempts = 0
            return
        }
        if (incrementRetry) {
            manager.syncAttempts++
        }
        val values = HashMap<String, String>()
        for (id in pending) {
            // Ids with no current value are left out of the request, yet removeAll below still
            // drops them from pending.
            val value = manager.store.getSetting(id) ?: continue
            values[id.networkId] = value.toString()
        }
        try {
            val response = service.putSettings(manager.settingsPath, values).execute()
            if (response.raw.isSuccessful()) {
                manager.syncAttempts = 0
                synchronized(manager.networkSettingValues) { manager.networkSettingValues.putAll(values) }
                synchronized(manager.pendingIds) { manager.pendingIds.removeAll(pending) }
                manager.persist()
                manager.schedule(name = "CentralizedSettingsManager.refresh", task = RefreshSettingsTask(manager, false))
            } else {
                // A non-successful response waits a delay derived from that response; a thrown
                // exception waits the fixed retryDelay instead.
                manager.schedule(manager.getRetryDelay(response), "CentralizedSettingsManager.sync",
                    SettingsSyncTask(manager, true))
            }
        } catch (e: Exception) {
            AppLog.error(TAG, "sync.queue", "Error with request: " + e.message)
            manager.schedule(manager.retryDelay, "CentralizedSettingsManager.sync", SettingsSyncTask(manager, true))
        }
    }

    private companion object {
        const val TAG = "CentralizedSettingsManager"
    }
}
