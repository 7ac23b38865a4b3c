package unnamed

/**
 * States of the action buttons: 1 enabled, 2 disabled (0 not set).
 */
object ButtonStyles {
    const val ENABLED = 1
    const val DISABLED = 2

    @JvmStatic
    fun isEnabled(state: Int): Boolean = state == ENABLED
}
