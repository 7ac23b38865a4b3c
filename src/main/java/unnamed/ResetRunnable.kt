package unnamed

/**
 * Forgets all unchecked messages (the junk messages provider changed), refreshes the badges and
 * tells the screen shown.
 */
class ResetRunnable : Runnable {

    override fun run() {
        UncheckedMessagesManager.uncheckedMessagesMap.clear()
        UncheckedMessagesManager.refreshBadgesCache()
        UncheckedMessagesManager.notifyUnreadReset()
    }
}
