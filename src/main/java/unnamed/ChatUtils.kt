package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/**
 * Helpers of the chat screens: whether a fragment's UI can still be touched, the API level, the
 * recipients an intent's extras carry, and the text listing groups the user administers. Its
 * `instance` is the configuration registry that [RegistryListener]s register with.
 */
object ChatUtils {

    /** Told when the configuration is loaded or changes (see [ConfigManager]). */
    interface RegistryListener : ConfigRegistryCallbacks

    /** The registry to add [RegistryListener]s to. */
    @JvmField
    val instance: ConfigManager = ConfigManager

    private const val EXTRA_PHONE_NUMBER = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER"
    private const val EXTRA_PHONE_NUMBERS = "com.ixvano.android.msg.intent.extra.PHONE_NUMBERS"

    /** True while the fragment is added to a live activity and has its view. */
    @JvmStatic
    fun isViewAvailable(fragment: Fragment?): Boolean = ActivityStateChecker.isViewAvailable(fragment)

    @JvmStatic
    fun isUiAvailable(fragment: Fragment?): Boolean = isViewAvailable(fragment)

    /** True when the clicked position is a real item and the screen can still open it. */
    @JvmStatic
    fun canOpenItem(position: Int, activity: Activity?, fragment: Fragment?): Boolean =
        position >= 0 && ActivityStateChecker.isActivityAvailable(activity) && isViewAvailable(fragment)

    /** True when the device runs at least this API level. */
    @JvmStatic
    fun isApiLevelAtLeast(level: Int): Boolean = Build.VERSION.SDK_INT >= level

    @JvmStatic
    fun isAtLeastApi(level: Int): Boolean = isApiLevelAtLeast(level)

    /**
     * The recipients in the extras' phone number list (URIs or address texts; invalid ones are
     * left out), empty when there is none.
     */
    @JvmStatic
    fun getUris(extras: Bundle?): List<URI> {
        val values = extras?.get(EXTRA_PHONE_NUMBERS) as? Collection<*> ?: return emptyList()
        return values.mapNotNull { toUri(it) }
    }

    /**
     * The recipient in the extras' phone number (a URI or an address text).
     *
     * @throws IllegalArgumentException when the extras carry no valid one.
     */
    @JvmStatic
    fun getUri(extras: Bundle?): URI =
        toUri(extras?.get(EXTRA_PHONE_NUMBER)) ?: throw IllegalArgumentException("No valid $EXTRA_PHONE_NUMBER extra")

    /**
     * The message (with one `%s`) naming the groups, separated by commas: each by its subject, or
     * by its members when it has none.
     */
    @JvmStatic
    fun buildAdminLeaveMessage(groups: Collection<CallGroup>, @StringRes messageRes: Int): String {
        val names = groups.joinToString(", ") { group ->
            group.subject.ifEmpty { group.members.joinToString(", ") { it.uri.getUsername() ?: it.uri.toString() } }
        }
        return COMLibApp.getContext().getString(messageRes, names)
    }

    private fun toUri(value: Any?): URI? {
        val uri = when (value) {
            is URI -> value
            is String -> COMLibApp.uri().builder(value).build()
            else -> null
        }
        return if (uri != null && uri.isValid()) uri else null
    }
}
