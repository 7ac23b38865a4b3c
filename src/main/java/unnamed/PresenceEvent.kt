package unnamed

/**
 * A presence change posted to the observers of a [PresenceHandler]: a [PresenceUpdate] or a
 * [PresenceRemoval].
 */
class PresenceEvent(content: Any) : ConsumableEvent<Any>(content)
