package unnamed

/**
 * Gets the group conversation whose picture the full screen profile picture shows, and shows it.
 */
class GroupChatInfoCallback(private val fragment: ProfileImagePreviewFragment) : ValueConsumer {

    override fun accept(group: CallGroup?) {
        fragment.postOnUi(Runnable { fragment.onGroupChatInfoChanged(group) })
    }
}
