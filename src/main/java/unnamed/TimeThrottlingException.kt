package unnamed

/** A config fetch asked while fetching is throttled; [message] tells how long to wait. */
class TimeThrottlingException(message: String) : Exception(message)
