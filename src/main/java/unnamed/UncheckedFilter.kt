package unnamed

import com.dortatra.wcl.ConversationId

/**
 * Decides which new messages count as unchecked, by asking the screen shown ([ConfigChangeListener]).
 */
class UncheckedFilter(@JvmField val callbacks: ConfigChangeListener) {

    /** Whether a new message of the conversation [id] counts as unchecked. */
    fun matches(id: ConversationId): Boolean = callbacks.shouldMarkAsUnchecked(id)
}
