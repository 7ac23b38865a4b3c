package unnamed

/**
 * Goes on, on the UI thread, with what waited for a connection; [kind] 0: the backup list screen
 * retries the server restore that its no-connection dialog stopped. The same action as
 * [ActionRunnable9] of the same kind, which does the work.
 */
class ConnectionChangedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        ActionRunnable9(target, kind).run()
    }
}
