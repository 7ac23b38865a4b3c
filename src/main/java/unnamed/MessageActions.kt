package unnamed

import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/** What is done with each new incoming message: it is checked against the unchecked messages tracking. */
class MessageActions private constructor() {

    /** Handles the new message [id] from [peer]; runs on the unchecked messages strand. */
    fun process(id: HistoryID, peer: URI?) {
        if (peer == null) {
            return
        }
        UncheckedMessagesManager.isUncheckedMessage(id, peer)
    }

    companion object {
        @JvmField
        val instance = MessageActions()
    }
}
