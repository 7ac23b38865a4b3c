package unnamed

/** Told how a check for a new version of the app ended (see [UpgradeApi.checkForNewVersion]). */
interface UpdateCheckCallback {

    /** The installed version is the latest. */
    fun onUpToDate()

    /** The service offers a newer version, described by [body]. */
    fun onUpdateAvailable(body: AppUpgradeNewVersionResponse)

    /** The check failed (no answer, or an answer that could not be read). */
    fun onFailure()
}
