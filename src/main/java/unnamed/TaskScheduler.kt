package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

/**
 * The app's task scheduler. A task (see [unnamed.TaskBuilder] and [StrandTask]) becomes due after
 * its delay; a task of a [Strand] then waits for its turn on that strand; it is then held while its
 * constraints or conditions say it cannot run, asking them again after a growing wait (50 ms up to
 * 2 s); finally it runs on one of the background [Worker]s, ready tasks in priority order, or on
 * the main thread when it asked for it. When a strand task has finished, the next one of its
 * strand gets its turn. [cancel] drops pending tasks by name.
 */
object TaskScheduler : TaskFinishedHandler {
    private const val TAG = "TaskScheduler"

    /** A task run for the scheduler (e.g. a retry it scheduled) finished. */
    override fun onFinished() {
        AppLog.debug(TAG, "onFinished", "Scheduled task finished")
    }

    // Stages of a task.
    private const val STAGE_NEW = 0
    private const val STAGE_DELAYED = 1
    private const val STAGE_QUEUED = 2
    private const val STAGE_DISPATCHED = 3
    private const val STAGE_RUNNING = 4
    private const val STAGE_DONE = 5

    private const val FIRST_HOLD_MILLIS = 50L
    private const val MAX_HOLD_MILLIS = 2000L

    @JvmField
    val logger: Logger = Logger.getLogger(TaskScheduler::class.java.name)

    private val lock = Any()

    /** Tasks scheduled and not started yet. Guarded by [lock]. */
    private val pending = ArrayList<StrandTask>()

    private val ready = PriorityBlockingQueue<StrandTask>()

    private val workerCount = Runtime.getRuntime().availableProcessors().coerceIn(2, 4)

    private val workers = ArrayList<Worker>()

    private val timer: ScheduledThreadPoolExecutor by lazy {
        ScheduledThreadPoolExecutor(1, ThreadFactory { r ->
            Thread(r, "TaskScheduler-Timer").apply { isDaemon = true }
        })
    }

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var wakeLock: PowerManager.WakeLock? = null

    private var keepAliveCount = 0

    @JvmStatic
    fun schedule(builder: unnamed.TaskBuilder): Boolean = schedule(builder.build())

    @JvmStatic
    fun submit(builder: unnamed.TaskBuilder): Boolean = schedule(builder.build())

    @JvmStatic
    fun submit(task: StrandTask): Boolean = schedule(task)

    @JvmStatic
    fun execute(task: StrandTask): Boolean = schedule(task)

    /** Schedules [task] with [tag] attached to it (see [StrandTask.tag]). */
    @JvmStatic
    fun schedule(tag: Any?, task: StrandTask): Boolean {
        task.tag = tag
        return schedule(task)
    }

    /**
     * Schedules [task]. Returns false when it is not taken: it was scheduled before, or its
     * name already has [StrandTask.limit] pending tasks.
     */
    @JvmStatic
    fun schedule(task: StrandTask): Boolean {
        synchronized(lock) {
            if (task.stage != STAGE_NEW) {
                AppLog.warn(TAG, "schedule", "Task already scheduled! task=$task")
                return false
            }
            if (task.limit > 0 && pending.count { it.name == task.name } >= task.limit) {
                AppLog.debug(TAG, "schedule", "Limit reached, task dropped. task=$task, limit=${task.limit}")
                return false
            }
            if (task.replacePending != 0) {
                val replaced = pending.filter { replaces(task, it) }
                for (old in replaced) {
                    logger.fine("replaced ${old.name}")
                    drop(old)
                }
            }
            task.queueTimeMs = System.currentTimeMillis()
            pending.add(task)
            if (task.keepAlive) {
                acquireWakeLock()
            }
            ensureWorkers()
            logger.fine("scheduled ${task.name}")
            if (task.delayMillis > 0L) {
                task.stage = STAGE_DELAYED
            }
        }
        if (task.delayMillis > 0L) {
            timer.schedule({ becomeDue(task) }, task.delayMillis, TimeUnit.MILLISECONDS)
        } else {
            becomeDue(task)
        }
        return true
    }

    /**
     * Cancels the pending tasks named [name] and those of the strand named [name]. A task
     * already running finishes. Returns how many tasks were cancelled.
     */
    @JvmStatic
    fun cancel(name: String): Int {
        synchronized(lock) {
            val cancelled = pending.filter { it.name == name || it.strand?.name == name }
            for (task in cancelled) {
                drop(task)
            }
            if (cancelled.isNotEmpty()) {
                AppLog.debug(TAG, "cancel", "name=$name, cancelled=${cancelled.size}")
            }
            return cancelled.size
        }
    }

    /** Whether a task of [strand] is running or scheduled and not finished. */
    @JvmStatic
    fun isRunning(strand: Strand): Boolean {
        synchronized(lock) {
            return strand.busy || strand.pending.isNotEmpty() || pending.any { it.strand === strand }
        }
    }

    /** Same name or runnable and the same execution mode, and not started yet. */
    private fun replaces(task: StrandTask, other: StrandTask): Boolean =
        (other.name == task.name || (task.runnable != null && other.runnable == task.runnable)) &&
            other.executionMode == task.executionMode

    /** Marks [task] cancelled and takes it out of wherever it waits. Holds [lock]. */
    private fun drop(task: StrandTask) {
        task.cancelled = true
        pending.remove(task)
        when (task.stage) {
            STAGE_QUEUED -> {
                task.strand?.pending?.remove(task)
                finish(task)
            }
            // A delayed task is dropped when its delay ends; a dispatched one holds its strand's
            // turn and is finished where it waits.
            else -> Unit
        }
    }

    private fun becomeDue(task: StrandTask) {
        val strand = task.strand
        synchronized(lock) {
            if (task.cancelled) {
                finish(task)
                return
            }
            if (strand != null) {
                task.stage = STAGE_QUEUED
                strand.pending.add(task)
                StrandFactory.setActive(strand, true)
                if (strand.busy) {
                    return
                }
                val next = strand.takeNext() ?: return
                strand.busy = true
                dispatch(next)
                return
            }
        }
        dispatch(task)
    }

    /** Hands the task to its thread once nothing holds it back. */
    private fun dispatch(task: StrandTask) {
        task.stage = STAGE_DISPATCHED
        if (task.cancelled) {
            complete(task)
            return
        }
        val canRun = try {
            task.canRun()
        } catch (t: Throwable) {
            AppLog.error(TAG, "dispatch", "Constraints failed! task=$task, error=$t")
            false
        }
        if (!canRun) {
            hold(task)
            return
        }
        if (task.mainThread) {
            mainHandler.post { runTask(task) }
        } else {
            ready.add(task)
        }
    }

    private fun hold(task: StrandTask) {
        task.holdMillis = if (task.holdMillis == 0L) FIRST_HOLD_MILLIS
        else (task.holdMillis * 2).coerceAtMost(MAX_HOLD_MILLIS)
        logger.fine("held ${task.name} for ${task.holdMillis} ms")
        timer.schedule({ dispatch(task) }, task.holdMillis, TimeUnit.MILLISECONDS)
    }

    private fun runTask(task: StrandTask) {
        if (task.cancelled) {
            complete(task)
            return
        }
        // Constraints are asked again right before running: the wait in the queue may have
        // changed the answer.
        val canRun = try {
            task.canRun()
        } catch (t: Throwable) {
            false
        }
        if (!canRun) {
            hold(task)
            return
        }
        synchronized(lock) {
            pending.remove(task)
        }
        task.stage = STAGE_RUNNING
        val watchdog = if (task.timeoutSeconds > 0) {
            timer.schedule({
                if (task.stage == STAGE_RUNNING) {
                    AppLog.warn(TAG, "watchdog",
                        "Task ${task.name} is taking more than ${task.timeoutSeconds * 1000L} ms to finish")
                }
            }, task.timeoutSeconds.toLong(), TimeUnit.SECONDS)
        } else {
            null
        }
        val start = System.nanoTime()
        try {
            logger.fine("starting ${task.name}")
            task.execute()
        } finally {
            watchdog?.cancel(false)
            logger.fine("finished ${task.name} in ${(System.nanoTime() - start) / 1_000_000L} ms")
            complete(task)
        }
    }

    private fun complete(task: StrandTask) {
        synchronized(lock) {
            pending.remove(task)
            finish(task)
        }
    }

    /** The task is over: its strand's next task gets its turn. Holds [lock]. */
    private fun finish(task: StrandTask) {
        if (task.stage == STAGE_DONE) {
            return
        }
        val dispatched = task.stage == STAGE_DISPATCHED || task.stage == STAGE_RUNNING
        task.stage = STAGE_DONE
        if (task.keepAlive) {
            releaseWakeLock()
        }
        val strand = task.strand ?: return
        if (!dispatched) {
            if (!strand.busy && strand.pending.isEmpty()) {
                StrandFactory.setActive(strand, false)
            }
            return
        }
        val next = strand.takeNext()
        if (next == null) {
            strand.busy = false
            StrandFactory.setActive(strand, false)
        } else {
            // Dispatching may run constraints; it is done off the lock on the timer thread.
            timer.execute { dispatch(next) }
        }
    }

    private fun ensureWorkers() {
        while (workers.size < workerCount) {
            val worker = Worker(workers.size)
            workers.add(worker)
            worker.start()
        }
    }

    private fun acquireWakeLock() {
        keepAliveCount++
        if (keepAliveCount > 1) {
            return
        }
        try {
            val context = COMLibApp.getContext() ?: return
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.WAKE_LOCK) !=
                PackageManager.PERMISSION_GRANTED) {
                return
            }
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return
            val lock = wakeLock ?: powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                context.packageName + ":TaskScheduler").also {
                it.setReferenceCounted(false)
                wakeLock = it
            }
            lock.acquire(10 * 60 * 1000L)
        } catch (e: RuntimeException) {
            AppLog.warn(TAG, "acquireWakeLock", "Unable to keep the device awake: $e")
        }
    }

    private fun releaseWakeLock() {
        keepAliveCount--
        if (keepAliveCount > 0) {
            return
        }
        keepAliveCount = 0
        try {
            wakeLock?.takeIf { it.isHeld }?.release()
        } catch (e: RuntimeException) {
            AppLog.warn(TAG, "releaseWakeLock", "Unable to release the wake lock: $e")
        }
    }

    /** A background thread of the scheduler: runs ready tasks, highest priority first. */
    class Worker internal constructor(@JvmField val index: Int) : Thread("TaskScheduler-Worker-$index") {
        init {
            isDaemon = true
        }

        override fun run() {
            while (true) {
                val task = try {
                    ready.take()
                } catch (e: InterruptedException) {
                    return
                }
                try {
                    runTask(task)
                } catch (t: Throwable) {
                    AppLog.error(TAG, "Worker.run", "Unexpected failure! task=$task, error=$t")
                }
            }
        }
    }

    /** Builder of a [StrandTask]. */
    open class TaskBuilder(name: String) : unnamed.TaskBuilder(name)

    /** A [StrandTask] built by [Task.Builder]. */
    open class Task(builder: unnamed.TaskBuilder) : StrandTask(builder) {
        /** Builder of a [Task] with the given priority. */
        open class Builder(name: String, priority: Int) : unnamed.TaskBuilder(name) {
            init {
                this.priority = priority
            }

            override fun build(): Task = Task(this)
        }
    }

}
