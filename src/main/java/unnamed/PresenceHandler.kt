package unnamed

/**
 * Hands presence events to its observers, one at a time.
 */
class PresenceHandler {
    val eventDispatcher = EventLiveData<PresenceEvent>()
}
