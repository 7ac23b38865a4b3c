package unnamed

/** The scheduled messages: the state of the last deletion of some of them. */
class ScheduleMessagesManagerImpl {

    /** Whether every scheduled message of the last deletion was deleted. */
    @Volatile
    var allDeleted: Boolean = true
        private set

    fun updateState(allDeleted: Boolean) {
        AppLog.debug("ScheduleMessagesManagerImpl", "updateState", "allDeleted=$allDeleted")
        this.allDeleted = allDeleted
        deleteCallbacks.forEach { it.onScheduledDeleteResult(allDeleted) }
    }

    companion object {
        /** Told the result of each deletion. */
        @JvmField
        val deleteCallbacks = java.util.concurrent.CopyOnWriteArrayList<ScheduledMessagesCallback>()
    }
}
