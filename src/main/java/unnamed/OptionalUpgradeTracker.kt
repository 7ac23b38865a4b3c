package unnamed

/** Reports the optional upgrade offers to analytics, under the name some callers use. */
typealias OptionalUpgradeTracker = EventTracker
