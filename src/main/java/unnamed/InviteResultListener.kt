package unnamed

/**
 * Told how inviting participants from a group chat's details ended: on success the participant
 * rows are built again; a failure is shown to the user.
 */
class InviteResultListener(@JvmField val fragment: GroupChatDetailsFragment) {
    fun onInviteResult(success: Boolean) {
        fragment.runOnUiThread(Runnable {
            if (!fragment.viewReady) {
                return@Runnable
            }
            if (success) {
                fragment.updateHeaderState(false)
            } else {
                ActivityUtils.showToast(com.ixvano.android.msg.R.string.action_cant_be_started, 0, fragment.activity)
            }
        })
    }
}
