package unnamed

/** The progress of a file transfer: [progress] of [total], whether it ended ([isComplete]) short of the total ([isCanceled]). */
class TransferTracker {
    var progress: Int = 0
        private set
    var total: Int = 0
        private set
    var isComplete: Boolean = false
        private set
    var isCanceled: Boolean = false
        private set

    fun update(progress: Int, total: Int, isComplete: Boolean) {
        this.progress = progress
        this.total = total
        this.isComplete = isComplete
        isCanceled = isComplete && total > 0 && progress < total
    }

    fun clear() {
        update(0, 0, false)
    }
}
