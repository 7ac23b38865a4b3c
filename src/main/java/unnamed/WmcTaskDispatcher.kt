package unnamed

object WmcTaskDispatcher {
    val backgroundPool: Lazy<ConcurrentTaskExecutor> = lazy { ConcurrentTaskExecutor() }

    lateinit var backgroundExecutor: SerialTaskExecutor

    var initialized = false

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

    fun checkInitialized() {
        // Only asserts. How execution continues after a failed assert depends on Asserts.fail.
        if (!initialized) {
            val timber = LogHolder.instance
            Asserts.fail("Initialize was not called!", timber)
        }
    }
}
