package unnamed

import com.dortatra.wcl.COMLibApp

/**
 * Keeps the app's entries in the Android address book: a raw contact of the app's account for
 * each address book contact that has a phone number, so the system contacts app offers the app on
 * those contacts. A full sync ([fullSync]) runs only when the configuration is ready, the user is
 * registered, the contacts can be written, the first capability polling is over and the device is
 * charging; otherwise [syncPending] is set and the sync runs when [retryPendingSync] is called.
 */
class AndroidContactsSyncManager {

    /** Whether a full sync was asked for and could not run yet. */
    @Volatile
    var syncPending: Boolean = false

    /** Asks for a full sync (checked and run in the background). */
    fun fullSync() {
        val builder = Task.TaskBuilder("AndroidContactsSyncManager.fullSync")
        builder.runnable = DispatchRunnable14(this, 0)
        TaskScheduler.schedule(builder)
    }

    /** Runs the full sync that could not run before, if any. */
    fun retryPendingSync() {
        if (syncPending) {
            fullSync()
        }
    }

    companion object {
        /** The strand every sync batch runs on, one at a time. */
        @JvmField
        val syncStrand: Strand = Strand.get("AndroidContactsSyncManager.sync")

        /** The account type of the app's raw contacts. */
        @JvmStatic
        val accountType: String
            get() = COMLibApp.getContext().packageName

        /** The account name of the app's raw contacts. */
        @JvmStatic
        val accountName: String
            get() = COMLibApp.getContext().applicationInfo.loadLabel(COMLibApp.getContext().packageManager).toString()
    }
}
