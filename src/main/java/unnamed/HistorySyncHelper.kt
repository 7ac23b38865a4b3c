package unnamed

import com.dortatra.wcl.HistoryEntry

/**
 * Loads again from the history the entries whose state must be synchronized (those waiting to be
 * deleted, those whose deletion failed, the selected ones, each while its switch is on:
 * [FeatureFlags.isPendingEnabled] and the others) and hands them to [onLoaded].
 */
class HistorySyncHelper(private val onLoaded: (List<HistoryEntry>) -> Unit) {

    /** Loads the entries of [sets], in the background. */
    fun sync(sets: HistoryIdSets) {
        val builder = StrandTask.TaskBuilder("HistorySyncHelper.sync")
        builder.runnable = DispatchTask3(4, this, sets)
        TaskScheduler.schedule(builder)
    }

    /** The history loaded the entries asked for. */
    fun onEntriesLoaded(entries: List<HistoryEntry>) {
        AppLog.debug("HistorySyncHelper", "onEntriesLoaded", "entries=${entries.size}")
        onLoaded(entries)
    }
}
