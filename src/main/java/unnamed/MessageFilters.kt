package unnamed

/**
 * Collection of filters that should be used in message queries.
 */

object MessageFilters {
    /**
     * List of Message object types, used as a filtering value.
     */
    val typeFilters = arrayOf("MESSAGE")

    /**
     * Default message push client instance.
     */
    val defaultInstance by lazy(LazyThreadSafetyMode.NONE) {
        // Created on first access only. LazyThreadSafetyMode.NONE has no locking, so two threads
        // reading it first can each create one.
        MessageUtils.getPushClient()
    }
}
