/*
 * This task decides on a background thread whether an upgrade check is due, and starts one if so.
 * It uses the shared isCheckingForUpdate flag on AppUpgradeManager as a guard against overlapping
 * runs. It reads and writes the last-check timestamp in preferences. It schedules the next run and
 * sends the request through the upgrade API with an AppUpgradeCallback.
 */
package unnamed

import com.ixvano.android.msg.appstate.AppStateManager
import com.ixvano.android.msg.upgradesystem.AppUpgradeManager

/**
 * Checks for a new update once [updateRepeatInterval] has passed since the last check.
 */
class CheckForUpdateTask(val updateRepeatInterval: Long) : ()-> Unit {
    /**
     * Every early exit clears the checking flag after setting it. On the path that issues a
     * request, this method leaves the flag set and does not clear it.
     */
    override operator fun invoke() {
        AppUpgradeManager.apply {
            if (isCheckingForUpdate) {
                AppLog.debug("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "Already checking for a new update!")
            }
            else {
                setCheckingForUpdate(true)
                // No check is made while the app is in the background, and the timestamp is left
                // untouched, so the next foreground run can check.
                if ((AppStateManager.getInstance() as AppStateManagerImpl).isInBackground) {
                    AppLog.debug("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "App is on background state!")
                    setCheckingForUpdate(false)
                }
                else {
                    val upgrade = upgradeApi
                    if (upgrade == null) {
                        AppLog.error("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "Upgrade API not available!")
                        setCheckingForUpdate(false)
                    } else {
                        // When no timestamp is stored, the default is 0. The elapsed time is then
                        // the whole current epoch time, which normally exceeds the interval, so
                        // the first run checks.
                        val lastCheckTimeMillis = Preferences.getInstance(true).getLong("last_upgrade_check_timestamp_millis", 0L)
                        val currentTimeMillis = System.currentTimeMillis()
                        val timeElapsedBetweenChecks = currentTimeMillis - lastCheckTimeMillis

                        // A negative difference means the stored timestamp lies in the future.
                        if (timeElapsedBetweenChecks < 0) {
                            AppLog.error("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "Invalid date found!" +
                                " lastCheckTimeMillis=" + lastCheckTimeMillis + ", currentTimeMillis=" + currentTimeMillis
                                + ", updateRepeatInterval=" + updateRepeatInterval
                            )
                            setCheckingForUpdate(false)
                        } else {
                            // Example: with an interval of 86,400,000 ms, a last check at
                            // 1,000,000 and now at 50,000,000, the elapsed time is 49,000,000.
                            // That is below the interval, so the run is skipped.
                            if (timeElapsedBetweenChecks < updateRepeatInterval) {
                                setCheckingForUpdate(false)
                            } else {
                                AppLog.debug("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground",
                                    "Check for update!" +
                                    " lastCheckTimeMillis=" + lastCheckTimeMillis + ", currentTimeMillis=" + currentTimeMillis
                                    + ", updateRepeatInterval=" + updateRepeatInterval
                                )
                                // The timestamp is written before the request is sent. A request
                                // that fails therefore still waits a full interval before the next
                                // check.
                                Preferences.getInstance(true).putLong("last_upgrade_check_timestamp_millis", currentTimeMillis)
                                scheduleNextCheck(updateRepeatInterval)
                                requestUpdateCheck(upgrade, AppUpgradeCallback())
                            }
                        }
                    }
                }
            }
        }
    }
}
