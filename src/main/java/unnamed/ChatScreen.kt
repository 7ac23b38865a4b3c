package unnamed

import android.widget.TextView

/** A chat screen that shows a contact: the contact, the view with its text, and who is told of updates. */
interface ChatScreen {
    val contactData: Contact?
    val contactView: TextView?
    val contactListener: ChatUpdateListener?
}
