package unnamed

/**
 * A one-shot event carrying [content]; an observer that acts on it sets [handled], so that
 * later deliveries of the same event are ignored.
 */
open class ConsumableEvent<T>(val content: T) {
    /** Whether an observer has already acted on this event. */
    var handled: Boolean = false
}
