package unnamed

import com.witsoftware.storelib.StoreManager

/**
 * The configuration of the sticker store. The store's pending requests run once the app's full
 * configuration is available and this configuration is ready ([initOrRunStorePendingRequests]).
 */
class StoreConfigurationImpl {

    @Volatile
    private var ready = false

    fun isReady(): Boolean = ready

    /** Marks the configuration ready (or not). */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /** Runs the store's pending requests in the background (when the store can take them). */
    fun initOrRunStorePendingRequests() {
        val builder = StrandTask.TaskBuilder("StoreConfigurationImpl.initOrRunStorePendingRequests")
        builder.runnable = DeferredTaskRunnable(this, 8)
        TaskScheduler.schedule(builder)
    }

    /** Whether the store has requests waiting. */
    fun hasPendingRequests(): Boolean {
        val pending = StoreManager.getInstance().mPendingRequestsHandler
        return pending.deleteSet.isNotEmpty() || pending.uninstallSet.isNotEmpty() || pending.requests.isNotEmpty()
    }
}
