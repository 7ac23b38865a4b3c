package unnamed

import com.dortatra.wcl.URI

/** Told when a participant of a conversation starts or stops typing. */
interface TypingListener {
    /** [contact] started ([isTyping] true) or stopped typing. */
    fun onUserIsTyping(contact: URI?, isTyping: Boolean)
}
