package unnamed

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Makes [PendingTask]s (Google Play services' [Tasks]). */
object PendingTasks {

    /** A task already succeeded with [result]. */
    @JvmStatic
    fun forResult(result: Any?): Task<Any?> = Tasks.forResult(result)

    /** A task already failed with [exception]. */
    @JvmStatic
    fun forException(exception: Exception): Task<Any?> = Tasks.forException(exception)

    /** A task that completes once all [tasks] completed, whether they succeeded or failed. */
    @JvmStatic
    fun whenAllComplete(vararg tasks: Task<*>?): Task<List<Task<*>>> = Tasks.whenAllComplete(*tasks)
}
