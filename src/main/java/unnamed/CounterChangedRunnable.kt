package unnamed

/** Refreshes the unchecked messages badges after the unread counters changed. */
class CounterChangedRunnable : Runnable {

    override fun run() {
        UncheckedMessagesManager.refreshBadgesCache()
    }
}
