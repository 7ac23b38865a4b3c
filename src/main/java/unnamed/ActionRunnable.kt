package unnamed

/**
 * A deferred action of the splash screen, picked by [kind]; it runs on a task scheduler thread,
 * not on the thread that asked for it.
 *
 * Kind 1 is the retry of the error dialogs (COMLib unavailable, disabled for now, configuration
 * error): the messaging engine is set up and the account started again, even when it already runs,
 * so that provisioning starts over.
 */
class ActionRunnable(val kind: Int) : Runnable {

    /** The object the action is done for, when it needs one. */
    private var target: Any? = null

    /** An action done for [target]: kind 8 loads the user's additional presence data. */
    constructor(target: Any, kind: Int) : this(kind) {
        this.target = target
    }

    /** The action's argument, when it needs one besides [target]. */
    private var argument: Any? = null

    /**
     * An action done for [target] with [argument]: kind 0 puts a message picked in a quick share in
     * the composer, kind 4 sends a location picked in a quick share.
     */
    constructor(kind: Int, target: Any, argument: Any) : this(target, kind) {
        this.argument = argument
    }

    override fun run() {
        when (kind) {
            KIND_QUICK_SHARE_MESSAGE, KIND_QUICK_SHARE_LOCATION ->
                (target as SingleChatComposerFragment).onMessageSelected(argument as PendingChatMessage)
            KIND_LOAD_ADDITIONAL_PRESENCE -> {
                val manager = target as PresenceManagerImpl
                manager.presenceCallback = manager.loadAdditionalData()
            }
            KIND_RETRY -> {
                AppLog.info(TAG, "run", "Retrying COMLib initialization")
                ControlManagerImpl.instance.initialize(0, true)
            }
            else -> AppLog.warn(TAG, "run", "Unknown action. kind=$kind")
        }
    }

    override fun toString(): String = "ActionRunnable[kind=$kind]"

    private companion object {
        const val TAG = "ActionRunnable"
        const val KIND_QUICK_SHARE_MESSAGE = 0
        const val KIND_RETRY = 1
        const val KIND_QUICK_SHARE_LOCATION = 4
        const val KIND_LOAD_ADDITIONAL_PRESENCE = 8
    }
}
