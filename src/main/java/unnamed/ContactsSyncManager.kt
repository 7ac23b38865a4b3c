package unnamed

/**
 * The sync of the contacts with the network address book (NAB), when the configuration uses one.
 */
object ContactsSyncManager {

    /** The contacts are kept in sync with the network address book. */
    @JvmStatic
    fun isSyncEnabled(): Boolean = ContactUtils.getConfiguredNabMode() == NabMode.NAB_MODE_1

    /** The network address book is used but cannot be reached: the account is not registered. */
    @JvmStatic
    fun isNabOutOfReach(): Boolean = isSyncEnabled() && !ControlManagerImpl.instance.isRegistered()

    /** The contacts are being synced now, which the screens announce. */
    @JvmStatic
    fun shouldShowSyncAnnouncement(): Boolean = isSyncEnabled() && ContactCacheManager.getInstance().isLoading()

    private val worker = java.util.concurrent.Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "ContactsSyncManager").apply { isDaemon = true }
    }

    /**
     * Runs a contacts job on the sync worker, after asking COMLib to sync the network address
     * book when [syncFirst]: a [Runnable] job runs; a [RemoteContactsCountCallback] job is told how
     * many contacts the network address book holds (not successful without COMLib).
     */
    @JvmStatic
    fun execute(task: Any, syncFirst: Boolean) {
        worker.execute {
            val nab = com.dortatra.wcl.COMLibApp.comLibInstance()?.apis()?.nab()
            if (syncFirst) {
                nab?.syncContactList()
            }
            when (task) {
                is Runnable -> task.run()
                is RemoteContactsCountCallback -> {
                    if (nab == null) {
                        task.onRemoteContactsLoaded(0, false)
                    } else {
                        task.onRemoteContactsLoaded(nab.contactCount, true)
                    }
                }
                else -> AppLog.warn("ContactsSyncManager", "execute", "Unknown job: $task")
            }
        }
    }
}
