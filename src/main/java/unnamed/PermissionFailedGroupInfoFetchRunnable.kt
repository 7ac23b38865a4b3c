package unnamed

/**
 * Fetches a group's info again after it failed for want of a permission: [fetch] runs when the
 * runnable runs or when the user taps the failure message's action.
 */
class PermissionFailedGroupInfoFetchRunnable(private val fetch: Runnable) : Runnable {
    override fun run() = fetch.run()

    fun handleClick() = run()
}
