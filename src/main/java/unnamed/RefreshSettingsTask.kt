/*
 * Performs one refresh of centralized settings through the manager's service, sending the stored
 * ETag, and keeps the manager's retryCount in step with the outcome. A successful response stores
 * the new ETag, caches and applies the settings and completes the refresh. A not-modified or
 * not-found response completes without new data. Any other status, or a thrown error, schedules a
 * RetryRefreshAction. Nothing is requested while the service is missing or unavailable.
 */
package unnamed

import com.ixvano.android.msg.control.AppMigrationManager
import java.net.HttpURLConnection

class RefreshSettingsTask(@JvmField val manager: CentralizedSettingsManager,
    @JvmField val incrementRetry: Boolean) : () -> Unit {
    override fun invoke() {
        if (!(manager.service != null && manager.isServiceAvailable)) {
            AppLog.debug(
                "CentralizedSettingsManager",
                "refresh.queue",
                "service not available"
            )
        } else {
            val currentRetries: Int = manager.retryCount

            // Only exact equality with maxRetries stops the attempt: the count is reset to 0 and
            // no request is sent, so the next refresh starts a fresh round. For example, with
            // maxRetries 3 and retryCount 3 nothing is fetched.
            if (currentRetries == manager.maxRetries) {
                LogHelper.debugInt(currentRetries, "ignoring... retries done = ",
                    "CentralizedSettingsManager",
                    "refresh.queue")
                manager.retryCount = 0
            } else {
                // With incrementRetry false the count stays as it is, so this attempt does not use
                // up a retry.
                manager.retryCount = currentRetries +if (incrementRetry) 1 else 0

                LogHelper.debugInt(manager.retryCount, "Refresh try #",
                    "CentralizedSettingsManager", "refresh.queue")
                try {
                    val response =
                        manager.service!!.getSettings(manager.settingsPath, manager.etag).execute()
                    val responseCode: Int = response.raw.code
                    if (response.raw.isSuccessful()) {
                        manager.retryCount = 0
                        val newEtag: String? = response.raw.headers.get("ETag")
                        if (newEtag != null) {
                            manager.etag = newEtag
                            manager.preferences.putString(
                                "preferences_centralized_settings_last_update",
                                newEtag
                            )
                        }
                        val settings = response.body as CentralizedSettings?
                        if (settings != null) {
                            CentralizedSettingsManager.updateCache(manager, settings)
                            CentralizedSettingsManager.updateFeatures(manager, settings)
                        }
                        // Settings are applied even when the body is null, in which case the cache
                        // and features are left untouched.
                        CentralizedSettingsManager.applySettings(manager, settings)
                        CentralizedSettingsManager.onRefreshCompleted(manager)
                    } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED || responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        // Not found always applies null settings; not modified does so only when
                        // the migration state is 2, and otherwise the current settings stay.
                        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || (AppMigrationManager.getInstance() as AppMigrationManagerImpl).migrationState == 2) {
                            CentralizedSettingsManager.applySettings(manager, null)
                        }
                        manager.retryCount = 0
                        CentralizedSettingsManager.onRefreshCompleted(manager)
                    } else {
                        // Other statuses retry after a delay taken from the response, while a
                        // thrown error uses the manager's fixed retryDelay instead.
                        val errorData = manager.getRetryDelay(response)

                        CentralizedSettingsManager.scheduleRefresh(
                            manager, errorData,
                            null, RetryRefreshAction(manager), 2
                        )
                    }
                } catch (e: Throwable) {
                    AppLog.error(
                        "CentralizedSettingsManager", "refresh.queue",
                        "Error with request: " + e.message
                    )
                    CentralizedSettingsManager.scheduleRefresh(
                        manager, manager.retryDelay,
                        null, RetryRefreshAction(manager), 2
                    )
                }
            }
        }
    }
}
