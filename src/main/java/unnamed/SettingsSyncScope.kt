package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Where the synchronisation of the settings with the settings server runs: one background thread,
 * started by [SyncRuntime.ensureStarted].
 */
class SettingsSyncScope private constructor() {

    @Volatile
    private var executorService: ScheduledExecutorService? = null

    /** The thread the synchronisation runs on; started on first use. */
    val executor: ScheduledExecutorService
        get() {
            executorService?.let { return it }
            synchronized(this) {
                return executorService ?: Executors.newSingleThreadScheduledExecutor { runnable ->
                    Thread(runnable, "CentralizedSettingsManager").apply { isDaemon = true }
                }.also { executorService = it }
            }
        }

    companion object {
        @JvmStatic
        val INSTANCE: SettingsSyncScope = SettingsSyncScope()
    }
}
