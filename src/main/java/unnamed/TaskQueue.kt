package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Tasks queued on [TaskScheduler]: the builder of such a task, and the [Result] a queued task
 * hands to its callback. It also runs [Task]s that repeat ([schedule]): each runs its
 * [Task.runOnce] and is queued again after the delay that answers.
 */
object TaskQueue {

    /** The repeating tasks waiting to run, by name. */
    private val waiting = ConcurrentHashMap<String, Task>()

    /** Runs [task]'s [Task.runOnce] after [delayNanos], and again as long as it answers a delay. */
    @JvmStatic
    fun schedule(task: Task, delayNanos: Long) {
        val builder = TaskBuilder(task.name)
        builder.delayMillis = delayNanos / 1_000_000L
        builder.runnable = Runnable {
            waiting.remove(task.name)
            val next = task.runOnce()
            if (next >= 0L) {
                schedule(task, next)
            }
        }
        waiting[task.name] = task
        TaskScheduler.schedule(builder)
    }

    /** Cancels every waiting repeating task that may be cancelled ([Task.cancelable]). */
    @JvmStatic
    fun cancelAll() {
        for ((name, task) in waiting) {
            if (task.cancelable) {
                waiting.remove(name)
                TaskScheduler.cancel(name)
            }
        }
    }

    /** Builder of a queued [StrandTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name)

    /** What a queued task produced; [value] is null when it produced nothing. */
    class Result(@JvmField val value: Any?)
}
