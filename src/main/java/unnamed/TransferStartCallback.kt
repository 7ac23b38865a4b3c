package unnamed

/**
 * Handed to the screen's [MmsTransferListener] before a multimedia send starts: [start] sends to
 * the resolved recipients (the handler's payload), [cancel] drops the send.
 */
class TransferStartCallback(
    private val callback: RecipientCallbackImpl,
    private val callId: Int,
    private val handler: HistoryCallbackHandler
) {
    @Suppress("UNCHECKED_CAST")
    fun start() {
        callback.bus.complete(callId, handler.payload as List<RawRecipient>)
    }

    fun cancel() {
        callback.bus.fail(RecipientError(callId, "cancelled", callback.callContext))
    }
}
