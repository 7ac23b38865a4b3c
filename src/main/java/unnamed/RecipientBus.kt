package unnamed

import java.util.concurrent.ConcurrentHashMap

/** Keeps the running sends by id until each completes or fails, then tells its context. */
class RecipientBus {

    private val pending = ConcurrentHashMap<Int, RecipientCallContext>()

    fun register(id: Int, context: RecipientCallContext) {
        pending[id] = context
    }

    /** The send [id] resolved its [recipients]. */
    fun complete(id: Int, recipients: List<RawRecipient>) {
        (pending.remove(id) ?: return).onResolved(recipients)
    }

    /** The send of [error] failed. */
    fun fail(error: RecipientError) {
        val context = pending.remove(error.callId) ?: error.context
        context?.onFailed(error)
    }
}
