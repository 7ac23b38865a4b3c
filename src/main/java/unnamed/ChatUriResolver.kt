package unnamed

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * Resolves the [ChatTheme] of a conversation (by its id, URI or id text) for the screens that
 * colour themselves after the chat they come from. A conversation without a theme of its own gets
 * the app theme's primary colours (not a custom theme). The callers use several names for the same
 * lookups.
 */
object ChatUriResolver {

    /** The mute to apply with the next [updateMuteState]; unmuted by default. */
    @Volatile
    private var pendingMuteValue: com.ixvano.android.msg.chats.mute.objects.MuteValue =
        com.ixvano.android.msg.chats.mute.objects.MuteValue.unmuted()

    /** Sets the mute the next [updateMuteState] applies. */
    @JvmStatic
    fun setMuteValue(value: com.ixvano.android.msg.chats.mute.objects.MuteValue) {
        pendingMuteValue = value
    }

    /** Applies the mute set with [setMuteValue] to the chat with [uri]; with [notify] the listeners are told. */
    @JvmStatic
    fun updateMuteState(uri: URI?, notify: Boolean) {
        val target = uri ?: return
        val manager = MuteManagers.get() as MuteManagerImpl
        val value = pendingMuteValue
        if (value.type == com.ixvano.android.msg.chats.mute.objects.MuteOptions.OFF) {
            manager.unmute(target, notify)
        } else {
            manager.mute(target, value)
        }
    }


    /** The theme of a conversation, or the default theme when none is given. */
    @JvmStatic
    fun resolveChatInfo(conversationId: ConversationId?): ChatTheme {
        val context = ThemeResolver.themeContext()
        return ChatTheme(
            conversationId ?: ConversationId(""),
            themeColor(context, R.attr.colorPrimary),
            themeColor(context, R.attr.colorPrimaryDark),
            false
        )
    }

    @JvmStatic
    fun chatThemeFor(conversationId: ConversationId?): ChatTheme = resolveChatInfo(conversationId)

    @JvmStatic
    fun getChatTheme(conversationId: ConversationId?): ChatTheme = resolveChatInfo(conversationId)

    @JvmStatic
    fun getChatTheme(uri: URI?): ChatTheme =
        resolveChatInfo(if (uri == null) null else ChatUriUtils.toConversationId(uri))

    /** The theme of the conversation whose id is this text. */
    @JvmStatic
    fun resolveTheme(conversationId: String?): ChatTheme =
        resolveChatInfo(if (conversationId == null) null else ConversationId(conversationId))

    /** The theme used outside any conversation. */
    @JvmStatic
    fun defaultChatTheme(): ChatTheme = resolveChatInfo(null)

    @JvmStatic
    fun getDefaultTheme(): ChatTheme = defaultChatTheme()

    @JvmStatic
    fun getChatTheme(): ChatTheme = defaultChatTheme()

    /** The colour an attribute of the current theme gives, or 0 when the theme lacks it. */
    @ColorInt
    private fun themeColor(context: Context?, @AttrRes attr: Int): Int {
        val value = ThemeResolver.typedValue(attr) ?: return 0
        return if (value.resourceId != 0 && context != null) ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
