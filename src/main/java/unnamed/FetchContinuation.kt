package unnamed

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date

/**
 * The config fetch of [handler], once the installation's id ([idTask]) and token ([tokenTask])
 * are known: it fails when either could not be had, and otherwise fetches at [fetchTime] with
 * [customHeaders].
 */
class FetchContinuation(
    @JvmField val handler: ConfigFetchHandler,
    @JvmField val idTask: Task<String>,
    @JvmField val tokenTask: Task<String>,
    @JvmField val fetchTime: Date,
    @JvmField val customHeaders: HashMap<String, String>
) : Continuation<List<Task<*>>, Task<Any?>> {

    override fun then(task: Task<List<Task<*>>>): Task<Any?> {
        if (!idTask.isSuccessful) {
            return PendingTasks.forException(
                IllegalStateException("Firebase Installations failed to get installation ID for fetch.", idTask.exception))
        }
        if (!tokenTask.isSuccessful) {
            return PendingTasks.forException(
                IllegalStateException("Firebase Installations failed to get installation auth token for fetch.", tokenTask.exception))
        }
        return try {
            PendingTasks.forResult(handler.fetchFromBackend(idTask.result, tokenTask.result, fetchTime, customHeaders))
        } catch (e: Exception) {
            PendingTasks.forException(e)
        }
    }
}
