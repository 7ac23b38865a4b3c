package unnamed

/**
 * One send to recipients: its [id], the [callbacks] of the screen that started it (for a
 * multimedia message, its [MmsTransferListener]) and what is done when it ends.
 */
open class RecipientCallContext(@JvmField val id: Int, @JvmField val callbacks: Any?) {

    /** The recipients were resolved and handed over. */
    open fun onResolved(recipients: List<RawRecipient>) {
        AppLog.debug("RecipientHandler", "onResolved", "id=$id recipients=${recipients.size}")
    }

    /** The send failed. */
    open fun onFailed(error: RecipientError) {
        AppLog.error("RecipientHandler", "onFailed", "id=$id error=$error")
    }
}
