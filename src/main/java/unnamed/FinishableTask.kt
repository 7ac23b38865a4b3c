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

    /** The identifier a contact is stored under remotely: its identifier without surrounding blanks. */
    fun normalize(identifier: String?): String? = identifier?.trim()

    fun notifyFinished() {
        taskFinishedHandler.onFinished()
    }
}
