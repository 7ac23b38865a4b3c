package unnamed

import android.content.Context

/**
 * Tells whether an incoming message is junk. A message is junk when its sender is marked as junk
 * ([BlackListState]); the subject, the content and the time do not change the answer.
 */
class JunkAnalyzer {

    /** [JunkUtils.JUNK_STATE_JUNK] or [JunkUtils.JUNK_STATE_NOT_JUNK] for the message of [sender]. */
    fun analyse(context: Context?, sender: String, subject: String, content: String, timeStamp: String): Int {
        val senderUri = UriUtils.parse(sender)
        val junk = BlackListState.isJunk(senderUri)
        AppLog.debug("JunkAnalyzer", "analyse", "sender=$sender junk=$junk")
        return if (junk) JunkUtils.JUNK_STATE_JUNK else JunkUtils.JUNK_STATE_NOT_JUNK
    }
}
