package unnamed

import android.text.Spannable
import android.view.View

/**
 * Listener of the links shown in a message text (web addresses, e-mail addresses, phone numbers,
 * dates): a link was clicked, a span of text was selected, or the user answered one of the
 * dialogs the links open. Each callback returns whether it consumed the event; by default none is
 * consumed.
 */
interface LinkifyActionListener {

    /** The user selected [length] characters of [text] from [position]. */
    fun onSpanSelected(text: Spannable, position: Int, length: Int): Boolean = false

    /** Whether the span from [start] to [end] of [spannable] reacts to clicks. */
    fun isSpanClickable(spannable: Spannable, start: Int, end: Int): Boolean = true

    /** The user clicked the link [linkEvent] shown in [view]. */
    fun onLinkClick(view: View, linkEvent: LinkObject): Boolean = false

    /** The user pressed [actionId] in the dialog [id] opened by a link; [data] is the dialog's data. */
    fun onLinkifyAction(id: String, actionId: String, data: BundleWrapper): Boolean = false
}
