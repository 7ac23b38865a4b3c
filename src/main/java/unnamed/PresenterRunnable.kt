package unnamed

/**
 * UI work on a revoke list screen, chosen by [kind]: 0 redraws every row of the list (after its
 * selection changed).
 */
class PresenterRunnable(@JvmField val presenter: ChatPresenter, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (presenter as? RevokeEntriesFragment)?.adapter?.notifyDataSetChanged()
            else -> AppLog.warn(presenter.logTag, "PresenterRunnable", "Unknown kind=$kind")
        }
    }
}
