package unnamed

import android.content.Context
import com.ixvano.android.msg.chats.ui.messages.TopEntry

/** Makes the header row shown on top of the messages of a group conversation. */
object ChatMessageMenuFactory {

    /** The header row of [group], shown by [fragment]; null while the group is not known. */
    @JvmStatic
    fun createTopEntry(context: Context, fragment: BaseChatFragment, group: CallGroup?): TopEntry? =
        if (group == null) null else TopEntry(context, fragment, group)

    /** The header row of [group]; the same as [createTopEntry]. */
    @JvmStatic
    fun createHeader(context: Context, fragment: BaseChatFragment, group: CallGroup?): TopEntry? =
        createTopEntry(context, fragment, group)

    /** The header row of [group]; the same as [createTopEntry]. */
    @JvmStatic
    fun create(context: Context, fragment: BaseChatFragment, group: CallGroup?): TopEntry? =
        createTopEntry(context, fragment, group)
}
