package unnamed

import android.content.Intent
import com.dortatra.wcl.URI

/**
 * What the links of a message can ask the screen showing it to do: open a chat, call, show or
 * create a contact, copy text, send an e-mail, open a web address, add a date to the calendar.
 */
interface MmsActionHandler {

    /** Opens the chat with [uri]. */
    fun startChatAction(uri: URI)

    /** Runs [action] once the [permissions] are granted, asking for them under [requestCode]. */
    fun requestPermissionsThen(requestCode: Int, action: Runnable, vararg permissions: String)

    /** The user answered the call dialog [id] with [actionId]; returns the new call start result. */
    fun handleCallAction(id: String, actionId: String, data: BundleWrapper): Int

    /** Starts a call; returns the call start result. */
    fun startCall(params: CallParams): Int

    /** Goes on with a call start that gave [startCallResult]; returns the new result. */
    fun startCallWithResult(startCallResult: Int, params: CallParams, userConfirmed: Boolean): Int

    /** Copies [textToCopy] to the clipboard. */
    fun copyText(textToCopy: String)

    /** Writes an e-mail to [email]. */
    fun sendEmail(email: String)

    /** Shows the details of [contact]. */
    fun showContact(contact: Contact)

    /** Opens the contact editor for a new contact with [phoneNumber]. */
    fun openNewContact(phoneNumber: String)

    /** Opens the web address [urlObject]. */
    fun openUrl(urlObject: UrlLinkObject)

    /** Starts [intent], telling the user when no app can handle it. */
    fun safeStartActivity(intent: Intent)

    /** Adds [calendarEvent] to the calendar as [eventTitle] ([type] 1) or shows its day there ([type] 0). */
    fun handleCalendarEvent(type: Int, calendarEvent: DateLinkObject, eventTitle: String)
}
