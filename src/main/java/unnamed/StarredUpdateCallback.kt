package unnamed

/**
 * The result of marking the contact of a one-to-one chat's details as favourite or not: the
 * screen may ask again, and shows the new state (its title and favourite icon).
 */
class StarredUpdateCallback(@JvmField val fragment: SingleChatDetailsFragment) : ContactFlagCallback {
    override fun onResult(flagged: Boolean, success: Boolean) {
        fragment.runOnUiThread(Runnable {
            fragment.starredUpdatePending = false
            if (success) {
                fragment.contact?.starred = flagged
            }
            if (fragment.viewReady) {
                fragment.updateTitle()
            }
        })
    }
}
