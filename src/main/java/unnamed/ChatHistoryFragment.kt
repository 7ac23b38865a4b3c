package unnamed

import com.dortatra.wcl.URI

/**
 * A screen that lists the messages of the conversation [conversationId]: the history is loaded
 * in the background and shown with [showHistory] (on the UI thread).
 */
abstract class ChatHistoryFragment : WmcBaseFragment() {

    /** The conversation shown. */
    @JvmField
    var conversationId: URI? = null

    /** Shows [items] (made by [MessageItemFactory]). */
    abstract fun showHistory(items: List<Any>)
}
