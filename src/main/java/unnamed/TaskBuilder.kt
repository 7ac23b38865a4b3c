package unnamed

/**
 * Describes a task before it is handed to [TaskScheduler]: its name, what it runs, the [Strand]
 * (serial queue) it belongs to, its priority, delay, retries, and what holds it back. Each
 * setting is a property and, where callers chain them, also a call that returns the builder.
 *
 * The execution mode (set as [executionMode], [mode], [type], [executionType] or [threadType])
 * only classifies the task: with [replacePending] a new task replaces the pending tasks of the
 * same name or runnable and the same mode.
 */
open class TaskBuilder(@JvmField val name: String) {

    @set:JvmName("assignRunnable")
    var runnable: Runnable? = null

    /** The serial queue the task runs on; null runs it on any free worker. */
    @set:JvmName("assignStrand")
    var strand: Strand? = null

    /** Higher runs first among tasks that are ready at the same time. */
    @set:JvmName("assignPriority")
    var priority: Int = DEFAULT_PRIORITY

    var executionMode: Int = 0

    @set:JvmName("assignMode")
    var mode: Int
        get() = executionMode
        set(value) {
            executionMode = value
        }

    /** Same as [executionMode]. */
    var phase: Int
        get() = executionMode
        set(value) {
            executionMode = value
        }

    var type: Int
        get() = executionMode
        set(value) {
            executionMode = value
        }

    var executionType: Int
        get() = executionMode
        set(value) {
            executionMode = value
        }

    var threadType: Int
        get() = executionMode
        set(value) {
            executionMode = value
        }

    /** Non-zero: tasks of the same group run one at a time, in order. */
    var group: Int = 0

    /** True: the task runs on the scheduler's shared serial queue, in order with the others there. */
    var serial: Boolean = false

    /** Non-zero: scheduling this task drops the pending tasks it replaces (see the class comment). */
    var replacePending: Int = 0

    /** How many more times the task runs when its runnable throws. */
    var retries: Int = 0

    /** Seconds the task may run before the scheduler logs that it is taking too long; 0: no limit. */
    var timeout: Int = 0

    /** Most pending tasks of this name at one time; a task beyond it is dropped. 0 or less: no limit. */
    var limit: Int = 0

    /** True: the device is kept awake (partial wake lock) until the task has run. */
    var keepAlive: Boolean = false

    /** Milliseconds to wait before the task becomes due. */
    var delayMillis: Long = 0L

    /** True: the task runs on the main thread. */
    var mainThreadOnly: Boolean = false

    var uiTask: Boolean
        get() = mainThreadOnly
        set(value) {
            mainThreadOnly = value
        }

    /** Holds the task back until it can run. */
    var constraints: TaskConstraints? = null

    /** [constraints] under the name some callers set it by. */
    var constraint: TaskConstraints?
        get() = constraints
        set(value) {
            constraints = value
        }

    /** [mainThreadOnly] under the name some callers set it by. */
    var uiThread: Boolean
        get() = mainThreadOnly
        set(value) {
            mainThreadOnly = value
        }

    @JvmField
    val conditions: MutableList<TaskCondition> = ArrayList()

    fun runnable(runnable: Runnable?): TaskBuilder {
        this.runnable = runnable
        return this
    }

    fun setRunnable(runnable: Runnable?): TaskBuilder = runnable(runnable)

    fun strand(strand: Strand?): TaskBuilder {
        this.strand = strand
        return this
    }

    fun setStrand(strand: Strand?): TaskBuilder = strand(strand)

    fun priority(priority: Int): TaskBuilder {
        this.priority = priority
        return this
    }

    fun setPriority(priority: Int): TaskBuilder = priority(priority)

    /** Sets the kind of execution ([executionMode]). */
    fun kind(kind: Int): TaskBuilder {
        executionMode = kind
        return this
    }

    fun setMode(mode: Int): TaskBuilder {
        executionMode = mode
        return this
    }

    /** The task also waits for [condition]. */
    fun addCondition(condition: TaskCondition): TaskBuilder {
        conditions.add(condition)
        return this
    }

    /** [condition] becomes the only condition the task waits for. */
    fun setCondition(condition: TaskCondition): TaskBuilder {
        conditions.clear()
        conditions.add(condition)
        return this
    }

    open fun build(): StrandTask = StrandTask(this)

    /** Builds the task and hands it to [TaskScheduler]. */
    fun submit(): Boolean = TaskScheduler.submit(this)

    companion object {
        const val DEFAULT_PRIORITY = 5
    }
}
