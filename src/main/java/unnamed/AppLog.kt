package unnamed

/**
 * The app's log: the same thing as [Logger3] (debug/info/warn/error lines, reported throwables).
 */
typealias AppLog = Logger3
