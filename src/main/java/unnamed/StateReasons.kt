package unnamed

/**
 * Why a message or file did not get to a participant, as the delivery info screen keeps it: the
 * reason code the messaging library reported, or [NONE] for none (negative codes).
 */
object StateReasons {
    const val NONE = 0

    /** The reason of a chat message's delivery state. */
    @JvmStatic
    fun fromMessageReason(reason: Int): Int = if (reason < 0) NONE else reason

    /** The reason of a file's delivery state. */
    @JvmStatic
    fun fromFileReason(reason: Int): Int = if (reason < 0) NONE else reason
}
