package unnamed

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Joins remote config tasks. */
object TaskUtils {
    /** A task that completes, successfully, once both [first] and [second] have completed. */
    @JvmStatic
    fun whenAll(first: Task<*>, second: Task<*>): Task<List<Task<*>>> = Tasks.whenAllComplete(first, second)
}

/**
 * Activates the fetched config values once both caches are loaded: the fetched values ([fetched])
 * become the activated ones when there are any and they are newer than those activated
 * ([activated]). The result tells whether the activated values changed.
 */
class ActivateContinuation(
    private val remoteConfig: RemoteConfig,
    private val fetched: Task<ConfigCache.Entry?>,
    private val activated: Task<ConfigCache.Entry?>
) : Continuation<List<Task<*>>, Boolean> {
    override fun then(task: Task<List<Task<*>>>): Boolean {
        if (!fetched.isSuccessful) {
            return false
        }
        val fetchedEntry = fetched.result ?: return false
        val activatedEntry = if (activated.isSuccessful) activated.result else null
        if (activatedEntry != null && activatedEntry.fetchTime >= fetchedEntry.fetchTime) {
            return false
        }
        remoteConfig.secondaryCache.put(fetchedEntry)
        return true
    }
}

/** Logs the failures of remote config tasks. */
object RemoteConfigErrorLogger : OnFailureListener {
    override fun onFailure(e: Exception) {
        AppLogger.error("FirebaseRemoteConfigManager", "activate", "error=${e.message}")
    }
}

/**
 * The listener of the activation of remote config values: once activated values changed, the
 * remote configuration is read again ([RemoteConfigManager.refreshRemoteConfigs]); a failure is
 * told to [logger]. (A factory function: the class [unnamed.ListenerAdapter] of the same name is a
 * dialog callback that takes other listeners.)
 */
fun ListenerAdapter(logger: RemoteConfigErrorLogger): OnCompleteListener<Boolean> = OnCompleteListener { task ->
    if (!task.isSuccessful) {
        logger.onFailure(task.exception ?: IllegalStateException("activation failed"))
    } else if (task.result == true) {
        RemoteConfigManager.refreshRemoteConfigs()
    }
}

/** Adds [listener] to this task, told when the task completes; returns this task. */
fun <T> Task<T>.addListener(listener: OnCompleteListener<T>): Task<T> = addOnCompleteListener(listener)
