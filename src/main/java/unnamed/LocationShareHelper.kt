package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI

/**
 * Shares locations from a chat list and follows the locations shared in its chats, for its
 * [listener], through a [LocationHolder]. Clearing the listener stops the following, so that no
 * location reaches a screen that is gone.
 */
class LocationShareHelper(listener: ChatListListener) {

    private val holder = LocationHolder(listener)

    /** Told of the shared and received locations; null once the screen is gone. */
    var listener: ChatListListener? = listener
        set(value) {
            field = value
            if (value == null) {
                holder.releaseSubscriptions(null)
            } else {
                holder.listener = value
            }
        }

    /** Starts following the locations of the conversation of [uri], or of all when null. */
    fun resume(uri: URI?) {
        if (listener != null) {
            holder.subscribe(uri)
        }
    }

    /** Stops following the locations of the conversation of [uri], or of all when null. */
    fun pause(uri: URI?) {
        holder.releaseSubscriptions(uri)
    }

    /**
     * Handles a location sharing intent action ([action] with its [arguments]) for the
     * conversation of [uri]; returns whether it was a location action.
     */
    fun share(action: String?, arguments: Bundle, fragment: Fragment?, uri: URI?, isMessageAction: Boolean): Boolean =
        holder.handleAction(action, arguments, fragment, uri, isMessageAction)
}
