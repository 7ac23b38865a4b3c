package unnamed

/** Told by the quick share of a composer: a message picked, a panel shown or hidden, its listener set. */
interface QuickShareCallback {
    fun onQuickShareAction(message: PendingChatMessage)

    fun onStateChanged(isConnected: Boolean, state: ViewState)

    fun onFailure(listenerAdapter: ListenerAdapter)
}
