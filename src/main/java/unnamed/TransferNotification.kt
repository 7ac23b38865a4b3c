package unnamed

/** A notification that follows a file transfer's progress. */
interface TransferNotification {
    fun isComplete(): Boolean

    fun updateProgress(progress: Int, total: Int, isComplete: Boolean)

    fun getProgress(): Int

    fun getTotal(): Int

    fun isCanceled(): Boolean

    /** Forgets the progress. */
    fun reset()
}
