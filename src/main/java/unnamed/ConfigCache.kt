package unnamed

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

/**
 * One stored set of remote config values (fetched or activated), kept in memory; loads run on
 * [executor].
 */
class ConfigCache(private val executor: Executor) {

    /** Config values and when they were fetched. */
    class Entry(@JvmField val values: Map<String, String>, @JvmField val fetchTime: Long)

    @Volatile
    private var entry: Entry? = null

    /** The values stored, or null when none are. */
    fun load(): Task<Entry?> = Tasks.call(executor) { entry }

    /** Stores [newEntry] in place of the values stored. */
    fun put(newEntry: Entry) {
        entry = newEntry
    }

    /** The values stored now, without waiting. */
    fun peek(): Entry? = entry
}
