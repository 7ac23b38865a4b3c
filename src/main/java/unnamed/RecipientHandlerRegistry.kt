package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The registered [RecipientHandler]s, asked in order, and the hand-over of the resolved recipients
 * to the request's callback ([dispatch]).
 */
object RecipientHandlerRegistry {

    @JvmField
    val handlers: MutableList<RecipientHandler> = CopyOnWriteArrayList()

    @JvmStatic
    fun register(handler: RecipientHandler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler)
        }
    }

    @JvmStatic
    fun unregister(handler: RecipientHandler) {
        handlers.remove(handler)
    }

    /** Hands the resolved [recipients] of [request] (on SIM [simSlotId]) to its callback. */
    @JvmStatic
    fun dispatch(recipients: List<RawRecipient>, simSlotId: Int, request: RecipientRequest) {
        AppLog.info("RecipientHandler", "dispatch", "recipients=${recipients.size} simSlotId=$simSlotId")
        val callback = request.callback as? RecipientCallbackImpl ?: return
        callback.bus.complete(callback.callContext.id, recipients)
    }
}
