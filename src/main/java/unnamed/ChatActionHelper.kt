package unnamed

import com.dortatra.wcl.URI

/** The actions the user picks among a chatbot's suggestions in a chat. */
object ChatActionHelper {

    /**
     * One suggestion shown in the chat [fragment] with the chatbot [uri] (whose bot address is
     * [botUri]): picking it runs the action and, with [forwardToBot], sends the suggestion's
     * reply ([extra]) to the chatbot.
     */
    class Builder(
        @JvmField val fragment: BaseChatFragment,
        @JvmField val uri: URI,
        @JvmField val botUri: URI?,
        @JvmField val forwardToBot: Boolean,
        @JvmField val extra: Any?
    ) {
        /** The click listener of the suggestion [action]. */
        fun clickListener(action: ChatAction): ActionClickListener = ActionClickListener(0, this, action)
    }
}
