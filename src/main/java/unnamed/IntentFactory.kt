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
