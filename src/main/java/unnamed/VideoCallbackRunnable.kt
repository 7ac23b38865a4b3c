package unnamed

import com.dortatra.wcl.URI

/**
 * Starts the group video call of a group chat screen once the video call check passed: opens the
 * participant picker for the call with [contacts], at most [maxParticipants], about [subject].
 */
class VideoCallbackRunnable(
    @JvmField val fragment: GroupChatFragment,
    @JvmField val contacts: List<URI>,
    @JvmField val maxParticipants: Int,
    @JvmField val subject: String?
) : Runnable {
    override fun run() {
        fragment.startGroupCall(contacts, subject, maxParticipants)
    }
}
