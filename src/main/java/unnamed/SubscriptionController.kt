package unnamed

/**
 * Something shown for one SIM subscription ([subscriptionId]) that can read it again ([reload]),
 * e.g. when the SIM manager's utils configuration changes.
 */
interface SubscriptionController {
    val subscriptionId: Int

    fun reload()
}
