package unnamed

/** Hands tasks to the task scheduler, under the name some callers use. */
typealias StrandExecutor = TaskExecutor
