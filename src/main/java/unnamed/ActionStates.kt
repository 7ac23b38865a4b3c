package unnamed

/** The states of an action button ([ActionItem.state]): available, or shown but not available. */
object ActionStates {

    /** The action can be used. */
    const val ENABLED = 1

    /** The action is shown but cannot be used. */
    const val DISABLED = 2

    /** Whether an action in [state] can be used. */
    @JvmStatic
    fun isEnabled(state: Int): Boolean = state == ENABLED
}
