package unnamed

object WmcTaskDispatcher {
    val backgroundPool: Lazy<ConcurrentTaskExecutor> = lazy { ConcurrentTaskExecutor() }

    lateinit var backgroundExecutor: SerialTaskExecutor

    var initialized = false

    private val uiExecutor: UiExecutor by lazy { UiExecutor() }

    /** The executor that runs callbacks on the UI thread. */
    @JvmStatic
    fun getExecutor(): UiExecutor = uiExecutor

    val lock = Object()

    /**
     * Concurrent tasks go to the shared pool, and all others run one at a time on the serial
     * executor in the order they were enqueued.
     */
    @JvmStatic
    fun execute2(wmcTask: StrandTask) {
        checkInitialized()
        val timeMs: Long = System.currentTimeMillis()
        // Creation and queue times are both stamped with the same moment at submission.
        wmcTask.creationTimeMs = timeMs
        wmcTask.queueTimeMs = timeMs
        synchronized(lock) {
            if (wmcTask.concurrent) backgroundPool.value.execute(wmcTask)
            else backgroundExecutor.enqueue(wmcTask)
        }

    }

    /** Builds the task described by [builder] and queues it (see [execute2]). */
    @JvmStatic
    fun dispatch(builder: unnamed.TaskBuilder) = execute2(WmcTask(builder))

    /** Same as [execute2]: queues [wmcTask] on its strand, or on the pool when it has none. */
    @JvmStatic
    fun execute(wmcTask: StrandTask) = execute2(wmcTask)

    fun checkInitialized() {
        // Only asserts. How execution continues after a failed assert depends on Asserts.fail.
        if (!initialized) {
            val timber = LogHolder.instance
            Asserts.fail("Initialize was not called!", timber)
        }
    }
}
