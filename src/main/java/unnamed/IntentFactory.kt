package unnamed

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * Builds the intents for system screens and other apps (settings, a web page, the calendar) and
 * the plain activity intents, the same way IntentCreator does; callers name the factory first
 * ([getInstance], [getCreator]) and then call its functions.
 */
object IntentFactory {

    /** The factory itself. */
    @JvmStatic
    fun getInstance(): IntentFactory = this

    /** The factory itself, under the name the call screens use. */
    @JvmStatic
    fun getCreator(): IntentFactory = this

    /**
     * The group chat screen in [creationMode] (see [IntentCreator.createNewGroupChatIntent]; 4 edits
     * an existing group, given as its phone number extra).
     */
    @JvmStatic
    fun createIntent(creationMode: Int, activity: androidx.fragment.app.FragmentActivity?): Intent =
        IntentCreator.createNewGroupChatIntent(creationMode, requireNotNull(activity) { "activity must not be null" })

    /**
     * Adds the person at [uri] to the address book (the contact editor filled with the address, see
     * [IntentCreator.createContactIntentForUri]); an empty new contact when there is no address.
     */
    @JvmStatic
    fun createContactIntent(activity: androidx.fragment.app.FragmentActivity?, uri: URI?): Intent {
        val editor = if (activity != null && uri != null) IntentCreator.createContactIntentForUri(activity, uri) else null
        return editor ?: Intent(Intent.ACTION_INSERT, android.provider.ContactsContract.Contacts.CONTENT_URI)
    }

    /** The system screen for choosing (or turning off) the Wi-Fi network, with no extras. */
    @JvmStatic
    fun wifiSettingsIntent(): Intent = Intent("android.net.wifi.PICK_WIFI_NETWORK")

    /** Views [uri]: the system chooses the handler by its scheme and type. */
    @JvmStatic
    fun viewIntent(uri: Uri): Intent {
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.data = uri
        return viewIntent
    }

    /** The system airplane mode settings, with no extras. */
    @JvmStatic
    fun createAirplaneModeSettingsIntent(): Intent = Intent("android.settings.AIRPLANE_MODE_SETTINGS")

    /** Same as [createAirplaneModeSettingsIntent]. */
    @JvmStatic
    fun getAirplaneModeSettingsIntent(): Intent = createAirplaneModeSettingsIntent()

    /**
     * The enriched call composer for a call to [uri] of [callType], started from [startPoint], over
     * the technology [callTech].
     */
    @JvmStatic
    fun createEnrichedCallIntent(
        context: Context?,
        uri: URI?,
        callType: com.dortatra.wcl.CallDefinitions.CallType?,
        startPoint: String?,
        @ActiveCall.CallTech callTech: Int
    ): Intent = IntentCreator.createEnrichedCallIntent(
        context ?: COMLibApp.getContext(), requireNotNull(uri) { "uri must not be null" }, callType, startPoint ?: "", callTech
    )

    /** The app's settings screen [screenId] (for example "general_settings"). */
    @JvmStatic
    fun getSettingsIntent(context: Context?, screenId: String): Intent =
        IntentCreator.createSettingsListIntent(context ?: COMLibApp.getContext(), screenId)

    /** The chat with [uri] (without forcing SMS or RCS). */
    @JvmStatic
    fun getChatIntent(context: Context?, uri: URI): Intent =
        IntentCreator.createChatIntentWithoutXms(context ?: COMLibApp.getContext(), uri)

    /** The chatbot chat with [uri]; see [IntentCreator.createChatbotChatIntent]. */
    @JvmStatic
    fun createChatbotChatIntent(context: Context, uri: URI?, suggestions: String?, message: CharSequence?,
                                entryOffset: Int, searchCriteria: String?): Intent =
        IntentCreator.createChatbotChatIntent(context, uri, suggestions, message, entryOffset, searchCriteria)

    /** The chatbot chat with [uri] in the tab navigation; see [IntentCreator.createChatbotTabIntent]. */
    @JvmStatic
    fun createChatbotTabIntent(context: Context, uri: URI?, suggestions: String?, message: CharSequence?,
                               entryOffset: Int, searchCriteria: String?, showAsDialog: Boolean): Intent =
        IntentCreator.createChatbotTabIntent(context, uri, suggestions, message, entryOffset, searchCriteria, showAsDialog)

    /** Opens the calendar at [timeMillis]; it can be started from a context that is not an activity. */
    @JvmStatic
    fun createShowInCalendarIntent(timeMillis: Long): Intent {
        val uri = CalendarContract.CONTENT_URI.buildUpon().run {
            appendPath("time")
            ContentUris.appendId(this, timeMillis)
            build()
        }
        val eventIntent = Intent(Intent.ACTION_VIEW)
        eventIntent.data = uri
        eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return eventIntent
    }

    /** The intent of the in-app web page of [url] ([showAsDialog]: as a dialog), opened from [conversationUri]. */
    @JvmStatic
    fun createWebViewIntent(context: Context?, url: String?, showAsDialog: Boolean, conversationUri: com.dortatra.wcl.URI?): Intent =
        IntentCreator.createWebViewIntent(context ?: com.dortatra.wcl.COMLibApp.getContext(), url, showAsDialog, conversationUri)

    /**
     * Starts [activityClass] with the chat type and thread mode; on tablets the screen is asked to
     * show as a dialog. A null [context] uses the application's.
     */
    @JvmStatic
    fun createActivityIntent(context: Context?, activityClass: Class<*>, chatType: Int, threadMode: Int): Intent =
        Intent(context ?: COMLibApp.getContext(), activityClass)
            .putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
            .putExtra("com.ixvano.android.msg.intent.CHAT_TYPE", chatType)
            .putExtra("com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE", threadMode)

    /** Tells the user (a toast) when there is no recipient uri; nothing is thrown. */
    @JvmStatic
    fun validateUri(recipientUri: URI?) {
        if (recipientUri == null) {
            ToastHelper.show("Cannot get intent for contact number NULL")
        }
    }
}
