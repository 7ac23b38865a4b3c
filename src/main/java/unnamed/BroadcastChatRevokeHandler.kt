package unnamed

/**
 * Revocation of the entries of broadcast lists: tells its [listener] (the broadcast chat shown, a
 * [RevokeStatusNotifier]) when the revoke state of a list changes.
 */
class BroadcastChatRevokeHandler {

    /** The screen told of the revoke state changes, while one is shown. */
    @JvmField
    @Volatile
    var listener: RevokeStatusNotifier? = null
}
