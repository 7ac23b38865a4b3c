package unnamed

/**
 * UI work of a profile screen selected by [action]: 0 shows its photo again.
 */
class ProfileViewRefresher(private val fragment: ProfileEditFragment, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            0 -> if (fragment.view != null) fragment.updatePhotoView()
            else -> AppLog.warning("ProfileViewRefresher", "run", "Unknown action $action")
        }
    }
}
