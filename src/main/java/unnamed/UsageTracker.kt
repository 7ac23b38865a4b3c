package unnamed

/** Reports user events to analytics, under the name some callers use. */
typealias UsageTracker = EventTracker
