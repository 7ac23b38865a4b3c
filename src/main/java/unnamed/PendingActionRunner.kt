package unnamed

/** Holds actions put off until it is ready, and runs them when asked. */
interface PendingActionRunner {
    fun runPendingActions()
}
