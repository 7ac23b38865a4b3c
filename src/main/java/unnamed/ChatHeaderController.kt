package unnamed

import android.view.View

/** Keeps the header of a chat screen (its toolbar: title, subtitle, avatar) up to date. */
class ChatHeaderController(@JvmField val fragment: BaseChatFragment, @JvmField val view: View?) {

    /** Brings the header up to date. */
    fun refresh() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshToolbar()
    }
}
