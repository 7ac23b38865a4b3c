package unnamed

/** The callback of a [RecipientRequest]: its send's [callContext] and the [bus] it is reported on. */
class RecipientCallbackImpl(
    @JvmField val callContext: RecipientCallContext,
    @JvmField val bus: RecipientBus
)
