package unnamed

abstract class FinishableTask(
    @JvmField val taskFinishedHandler: TaskFinishedHandler,
    @JvmField val exceptionHandler: RetryInfo?
) : Runnable
{
    // Subclasses check this flag; nothing here sets it.
    @JvmField
    var cancelled: Boolean = false

    abstract val taskName: String

    fun notifyFinished() {
        taskFinishedHandler.onFinished()
    }
}
