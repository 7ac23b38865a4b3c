package unnamed

/**
 * Picks the messaging tech of a chat (chat, SMS, MMS) from the peer's capabilities and the
 * user's preference; [calculateTechAsync] picks it again in the background.
 */
interface ChatTechSelector {

    /** The tag the selector logs with. */
    fun getLogTag(): String

    /** Picks the tech now (on this thread). */
    fun calculateTech()

    /** Picks the tech in the background. */
    fun calculateTechAsync() {
        val builder = StrandTask.TaskBuilder(getLogTag() + ".calculateTechAsync")
        builder.runnable = DeferredAction5(this, 2)
        TaskScheduler.schedule(builder)
    }
}
