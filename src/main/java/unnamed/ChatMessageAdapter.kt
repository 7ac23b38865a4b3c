package unnamed

import com.dortatra.wcl.URI

/** The arguments of a chat's input form ([InputFormParams]) under the names the group chat screen uses. */
class ChatMessageAdapter<T> : InputFormParams<T>() {

    /** The chat's peer; the same as [peer]. */
    var uri: URI?
        get() = peer
        set(value) {
            peer = value
        }
}
