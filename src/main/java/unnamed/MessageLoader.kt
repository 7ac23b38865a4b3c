package unnamed

/** Loads the messages of one conversation and hands their history ids to a [MessagesCallback]. */
interface MessageLoader {
    /** Loads the messages; [callback] gets their ids (possibly on another thread). */
    fun fetchMessages(callback: MessagesCallback)

    /** Drops what the loader keeps. */
    fun clear()
}
