package unnamed

/** Why the send [callId] failed. */
class RecipientError(@JvmField val callId: Int, @JvmField val message: String?, @JvmField val context: RecipientCallContext?) {

    override fun toString(): String = "RecipientError{callId=$callId, message=$message}"

    companion object {
        /** The error of the send [context] that threw [e]. */
        @JvmStatic
        fun from(context: RecipientCallContext, e: Throwable): RecipientError =
            RecipientError(context.id, e.message ?: e.javaClass.simpleName, context)
    }
}
