package unnamed

/**
 * The screen a deferred call start goes back to ([CallStartRunnable] action 0): the chat details
 * screen, which starts the call with [ChatDetailsBaseFragment.startCall].
 */
typealias CallStartHost = ChatDetailsBaseFragment
