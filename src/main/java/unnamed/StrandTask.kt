package unnamed

import java.util.concurrent.atomic.AtomicLong

/**
 * One task for [TaskScheduler], made from a [unnamed.TaskBuilder]: a runnable with a name, the
 * [Strand] it runs on (the builder's, or the shared serial or group queue it asked for), its
 * priority, delay, retries and what holds it back. Tasks order by priority, higher first, then by
 * the order they were made.
 */
open class StrandTask(builder: unnamed.TaskBuilder) : Comparable<StrandTask> {

    @JvmField
    val name: String = builder.name

    @JvmField
    val runnable: Runnable? = builder.runnable

    @JvmField
    val strand: Strand? = builder.strand
        ?: if (builder.serial) Strand.get(SERIAL_STRAND)
        else if (builder.group != 0) Strand.get(GROUP_STRAND + builder.group)
        else null

    @JvmField
    val priority: Int = builder.priority

    @JvmField
    val executionMode: Int = builder.executionMode

    @JvmField
    val replacePending: Int = builder.replacePending

    @JvmField
    val retries: Int = builder.retries

    @JvmField
    val timeoutSeconds: Int = builder.timeout

    @JvmField
    val limit: Int = builder.limit

    @JvmField
    val keepAlive: Boolean = builder.keepAlive

    @JvmField
    val delayMillis: Long = builder.delayMillis

    @JvmField
    val mainThread: Boolean = builder.mainThreadOnly

    /** True when the task may run beside others, that is when it has no strand. */
    @JvmField
    val concurrent: Boolean = strand == null

    @JvmField
    val constraints: TaskConstraints? = builder.constraints

    @JvmField
    val conditions: List<TaskCondition> = ArrayList(builder.conditions)

    @JvmField
    var creationTimeMs: Long = System.currentTimeMillis()

    @JvmField
    var queueTimeMs: Long = 0L

    /** Whatever the scheduling caller attached to the task. */
    @JvmField
    var tag: Any? = null

    @Volatile
    @JvmField
    var cancelled: Boolean = false

    internal val sequence: Long = SEQUENCE.incrementAndGet()

    /** Where the task is in the scheduler; see [TaskScheduler]. */
    @Volatile
    internal var stage: Int = 0

    /** Milliseconds the scheduler waits before asking the constraints again. */
    internal var holdMillis: Long = 0L

    /** True when nothing holds the task back any more. */
    fun canRun(): Boolean {
        val constraints = this.constraints
        if (constraints != null && !constraints.canRun()) {
            return false
        }
        for (condition in conditions) {
            if (!condition.isMet()) {
                return false
            }
        }
        return true
    }

    /**
     * Runs the task on the calling thread, again up to [retries] times while its runnable throws.
     * A failure is logged, not thrown.
     */
    open fun execute() {
        val runnable = this.runnable
        if (runnable == null) {
            AppLog.warn(TAG, "execute", "Task without runnable! name=$name")
            return
        }
        var attempt = 0
        while (true) {
            try {
                runnable.run()
                return
            } catch (t: Throwable) {
                AppLog.error(TAG, "execute", "Task failed! name=$name, attempt=$attempt, error=$t")
                AppLog.report(t)
                if (attempt >= retries || cancelled) {
                    return
                }
                attempt++
            }
        }
    }

    override fun compareTo(other: StrandTask): Int {
        if (priority != other.priority) {
            return if (priority > other.priority) -1 else 1
        }
        return sequence.compareTo(other.sequence)
    }

    override fun toString(): String = "StrandTask[name=$name, strand=${strand?.name}, priority=$priority]"

    /** Builder of a [StrandTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name)

    /** Builder of a [StrandTask]. */
    open class Builder(name: String) : unnamed.TaskBuilder(name)

    /** Builder of a [StrandTask]. */
    open class Params(name: String) : unnamed.TaskBuilder(name)

    companion object {
        private const val TAG = "StrandTask"
        private const val SERIAL_STRAND = "TaskScheduler.serial"
        private const val GROUP_STRAND = "TaskScheduler.group."
        private val SEQUENCE = AtomicLong()

        /** The scheduler that runs these tasks. */
        @JvmStatic
        fun getInstance(): TaskScheduler = TaskScheduler
    }
}
