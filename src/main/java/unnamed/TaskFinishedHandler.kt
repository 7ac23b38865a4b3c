package unnamed

/**
 * Told when a [FinishableTask] has done its work, so that whoever runs it can let the next task
 * go.
 */
interface TaskFinishedHandler {
    fun onFinished()
}
