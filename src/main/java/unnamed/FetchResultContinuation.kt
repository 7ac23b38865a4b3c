package unnamed

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import java.util.Date

/**
 * Records the end of a config fetch of [handler] made at [fetchTime] in its metadata: a
 * success as the last fetch; a failure (other than a throttled fetch) throttles the next fetches
 * for a time that doubles with each failure in a row (from 30 seconds, up to 4 hours). The task is
 * passed on unchanged.
 */
class FetchResultContinuation(
    @JvmField val handler: ConfigFetchHandler,
    @JvmField val fetchTime: Date
) : Continuation<Any?, Task<Any?>> {

    override fun then(task: Task<Any?>): Task<Any?> {
        val metadata = handler.g
        if (task.isSuccessful) {
            metadata.setLastFetchSucceeded(fetchTime)
        } else if (task.exception !is TimeThrottlingException) {
            val failures = metadata.numFailedFetches + 1
            val backoff = minOf(BASE_BACKOFF_MILLIS shl minOf(failures - 1, 16), MAX_BACKOFF_MILLIS)
            metadata.setLastFetchFailed(Date(fetchTime.time + backoff))
        }
        return task
    }

    private companion object {
        const val BASE_BACKOFF_MILLIS = 30_000L
        const val MAX_BACKOFF_MILLIS = 4L * 60 * 60 * 1000
    }
}
