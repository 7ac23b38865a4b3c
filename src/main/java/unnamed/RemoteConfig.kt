package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient
import java.util.concurrent.Executor

/**
 * The remote config of an app instance: [primaryCache] holds the last fetched values and
 * [secondaryCache] the activated ones, which [getString] reads. Values are fetched from the
 * backend through [fetchHandler].
 */
class RemoteConfig(@JvmField val executor: Executor) {

    @JvmField
    val primaryCache = ConfigCache(executor)

    @JvmField
    val secondaryCache = ConfigCache(executor)

    private val fetchHandler: ConfigFetchHandler by lazy {
        val preferences = COMLibApp.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
        ConfigFetchHandler(ConfigFetchHandler.Installation(preferences), executor, ConfigMetadataClient(preferences))
    }

    /** The activated value of [key], or empty when the activated config has no such key. */
    fun getString(key: String): String? = secondaryCache.peek()?.values?.get(key) ?: ""

    /** Fetches the backend's values into [primaryCache] (not activated); the task ends with the fetch. */
    @Suppress("UNCHECKED_CAST")
    fun fetch(): Task<Any?> {
        val fetched = ConfigFetchCallback(fetchHandler, HashMap<String, String>()).then(PendingTasks.forResult(null)) as Task<Any?>
        return fetched.onSuccessTask(executor) { response ->
            val values = (response as? ConfigFetchHandler.FetchResponse)?.fetchedConfigs as? Map<String, String>
            if (values != null) {
                primaryCache.put(ConfigCache.Entry(values, System.currentTimeMillis()))
            }
            Tasks.forResult(response)
        }
    }

    /**
     * Tells [listener] of each update the backend publishes, once its values are fetched (the
     * listener activates them), or of the fetch's failure.
     */
    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        ConfigFetchHandler.addOnConfigUpdateListener { keys ->
            fetch().addOnCompleteListener(executor) { task ->
                if (task.isSuccessful) listener.onUpdate(ConfigUpdate(keys)) else listener.onError(ConfigError(task.exception?.message))
            }
        }
    }
}
