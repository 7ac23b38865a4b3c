package unnamed

/**
 * A named queue that background tasks are put on; the name tells its tasks apart in logs.
 */
interface WorkQueue {
    val name: String
}
