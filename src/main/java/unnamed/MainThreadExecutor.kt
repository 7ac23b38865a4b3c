package unnamed

/** Posts work to the main thread, under the name some callers use. */
typealias MainThreadExecutor = MainThread
