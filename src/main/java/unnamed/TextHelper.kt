package unnamed

import android.text.format.DateUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.settings.SettingsManager

/** Small text helpers. */
object TextHelper {

    /** Whether [text] holds at least one character. */
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** The three texts one after another (a null one counts as "null"). */
    @JvmStatic
    fun concat3(first: Any?, second: Any?, third: Any?): String = "$first$second$third"

    /** Whether the "show last active" privacy setting is on (the default). */
    @JvmStatic
    fun isLastActiveEnabled(): Boolean =
        (SettingsManager.getInstance() as? DefaultSettingsManager)?.getBooleanSetting("setting_show_last_active", true) ?: true

    /**
     * "Last active …" for the peer at [uri], from the date its cached capabilities carry; empty
     * when there is no peer, no cached capabilities or no date.
     */
    @JvmStatic
    fun getLastActiveText(uri: URI?): String {
        if (uri == null) return ""
        val date = CapabilitiesManager.getInstance().getCapabilities(uri)?.lastActiveDate ?: return ""
        val context = COMLibApp.getContext() ?: return ""
        val relative = DateUtils.getRelativeTimeSpanString(
            date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
        )
        return context.getString(R.string.contact_profile_last_active, relative)
    }
}
