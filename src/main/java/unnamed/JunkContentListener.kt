package unnamed

/**
 * Told the state of the junk (spam) message content provider ([BlackListState.STATE_AVAILABLE] or
 * [BlackListState.STATE_UNAVAILABLE]).
 */
interface JunkContentListener {
    fun onJunkContentProviderStateChanged(state: Int)
}
