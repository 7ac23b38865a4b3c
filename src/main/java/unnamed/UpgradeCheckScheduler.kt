package unnamed

/**
 * Keeps the latest version of the app that the upgrade check found, which later checks and the
 * optional upgrade dialog compare with: none ([schedule] with null) means the installed version is
 * the latest.
 */
object UpgradeCheckScheduler {

    @JvmStatic
    fun schedule(latestVersion: String?) {
        AppLog.debug("AppUpgradeManager", "schedule", "latestVersion=$latestVersion")
        PreferenceStore.getInstance(true).putString("app_upgrade_app_latest_version", latestVersion)
    }
}
