package unnamed

/** Holds an action that waits to be run; whoever runs it calls [PendingAction.trigger]. */
class ActionHolder {

    /** An action put off until later. */
    fun interface PendingAction {
        fun trigger()
    }

    /** The action waiting to be run; null when none is. */
    @JvmField
    var pendingAction: PendingAction? = null
}
