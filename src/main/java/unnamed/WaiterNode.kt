package unnamed

/**
 * A waiter parked in a state field while it is being replaced.
 */
class WaiterNode
