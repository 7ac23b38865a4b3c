package unnamed

/**
 * Follows the subject typed on the new group chat screen: once typed it is the user's
 * ([NewGroupChatFragment.subjectChanged]); reaching the limit is only logged, the field itself
 * tells the user.
 */
class SubjectLimitListener(@JvmField val fragment: NewGroupChatFragment) : LimitTextWatcher.Listener {

    override fun onLimitReached(limit: Int) {
        AppLog.debug(fragment.logTag, "onLimitReached", "Subject limit reached: $limit")
    }

    override fun onNameTyped(name: String) {
        fragment.subjectChanged = true
    }
}
