package unnamed

/**
 * A component told when the app comes to the front ([onResume]) and goes away ([onPause]); those
 * with a lower [priority] are told first.
 */
interface AdjustDelegateContract {
    val priority: Int

    fun onResume()

    fun onPause()
}
