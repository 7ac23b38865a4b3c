package unnamed

/**
 * Keeps what the user chose to do with the undelivered messages of a chat (send them again as
 * SMS or MMS, or ask each time): [revokeTypeOption] for text messages and [fileRevokeTypeOption]
 * for files. The chat screen saves both with its state. Each chat kind has its own subclass that
 * asks the user and resends.
 */
open class RevokeController {

    /** What to do with undelivered text messages: [OPTION_ASK], [OPTION_RESEND] or [OPTION_NEVER]. */
    @JvmField
    var revokeTypeOption: Int = OPTION_ASK

    /** What to do with undelivered files: [OPTION_ASK], [OPTION_RESEND] or [OPTION_NEVER]. */
    @JvmField
    var fileRevokeTypeOption: Int = OPTION_ASK

    companion object {
        const val OPTION_ASK = 0
        const val OPTION_RESEND = 1
        const val OPTION_NEVER = 2
    }
}
