package unnamed

import android.os.Bundle
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * The session of a group MMS screen: besides the technology and SIM ([ChatSession]), the group
 * [conversation] and the screen's arguments it was made with ([settings]).
 */
class ChatSessionImpl(bundle: Bundle?, contactUri: URI?) : ChatSession(bundle, contactUri) {

    @JvmField
    val conversation: ConversationId = ConversationIds.fromUri(contactUri)

    @JvmField
    val settings: Bundle = bundle ?: Bundle()
}
