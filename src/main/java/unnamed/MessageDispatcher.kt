package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper

/**
 * Helpers of the messaging screens: whether messaging can be used, the kind of chat a list of
 * recipients makes, the names and hints the chats show, and the screen a message row belongs to.
 */
object MessageDispatcher {

    /** Chat kinds, as the chat screens report them (see BaseChatFragment.getChatType). */
    const val CHAT_TYPE_NONE = 0
    const val CHAT_TYPE_SINGLE = 1
    const val CHAT_TYPE_NEW_GROUP = 2
    const val CHAT_TYPE_GROUP = 3

    private val FORMATTING = Regex("(^|\\s)([*_~])[^\\s*_~](.*?[^\\s])?\\2(\\s|$)")

    /** The account's configuration, read by path. */
    @JvmField
    val config = ConfigAccess

    /** Reads the account's configuration by path; see [ConfigManager]. */
    object ConfigAccess {
        @JvmStatic
        fun getInteger(path: String, defaultValue: Int): Int = ConfigManager.getInt(path, defaultValue)

        @JvmStatic
        fun getBoolean(path: String, defaultValue: Boolean): Boolean = ConfigManager.getBoolean(path, defaultValue)
    }

    /**
     * Whether messages can be sent: RCS chat is enabled, or SMS may be used ([checkSms]: the app
     * is allowed to send SMS on [context]).
     */
    @JvmStatic
    fun isAvailable(context: Context?, checkSms: Boolean): Boolean {
        if (ConfigManager.isChatEnabled()) {
            return true
        }
        return checkSms && SMSPolicyHelper.getInstance().isAllowed(context)
    }

    /** Whether messages of unknown senders go to their own tab. */
    @JvmStatic
    fun isUnknownSenderFilterEnabled(): Boolean = ChatPeerUtils.isUnknownFilterEnabled()

    /** Whether [content] holds text formatting marks (*bold*, _italic_, ~strikethrough~). */
    @JvmStatic
    fun needsFormatting(content: String?): Boolean = content != null && FORMATTING.containsMatchIn(content)

    /** The address book's name of [uri], "" when it is no contact; see [ChatPeerUtils.getContactName]. */
    @JvmStatic
    fun getDisplayName(uri: URI?, flags: Int): String = ChatPeerUtils.getContactName(uri, flags)

    /**
     * The kind of chat the [recipients] make: none for no (valid) recipient, a group chat for a
     * group address, a single chat for one recipient, a new group for several.
     */
    @JvmStatic
    fun getChatType(recipients: List<*>?): Int {
        val uris = recipients?.filterIsInstance<URI>() ?: return CHAT_TYPE_NONE
        return when {
            uris.isEmpty() -> CHAT_TYPE_NONE
            uris.size == 1 && ContactUtils.isGroupUri(uris[0]) -> CHAT_TYPE_GROUP
            uris.size == 1 -> CHAT_TYPE_SINGLE
            else -> CHAT_TYPE_NEW_GROUP
        }
    }

    /**
     * The hint of a chat input disabled for [reason]: the screen's own [hint] when it gave one,
     * otherwise the default one.
     */
    @JvmStatic
    fun getDisabledHint(reason: Int, hint: String?): String {
        if (!TextUtils.isEmpty(hint)) {
            return hint!!
        }
        AppLog.debug("MessageDispatcher", "getDisabledHint", "reason=$reason")
        return COMLibApp.getContext().getString(R.string.chat_input_sc_disable_hint)
    }

    /** The fragment [view] is shown by ([anchor] when it is a fragment itself), or null. */
    @JvmStatic
    fun findHostFragment(anchor: Any?, view: View?): Fragment? {
        if (anchor is Fragment) {
            return anchor
        }
        if (view == null) {
            return null
        }
        return try {
            FragmentManager.findFragment(view)
        } catch (e: IllegalStateException) {
            null
        }
    }
}
