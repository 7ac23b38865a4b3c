package unnamed

import com.dortatra.wcl.ConversationId

/** The behaviour of the file revocation option of a one-to-one chat's details; see [RevokeTextAction]. */
class RevokeFileAction(conversation: ConversationId, callback: RevokeTextChangeCallback?, enabled: Boolean) :
    RevokeTextAction(conversation, callback, enabled) {
    override val keyPrefix: String = "revoke_file_option_"
}
