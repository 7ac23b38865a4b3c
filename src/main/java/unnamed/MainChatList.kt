package unnamed

import com.ixvano.android.msg.chats.chatlist.ChatListManager

/**
 * The main chat list: all conversations, sorted the way the user chose (kept in the preference
 * "preferences_chat_list_current_sorting_mode").
 */
class MainChatList private constructor() : ChatList(
    ChatListConfig("main", null, 0, readSortMode())
) {
    /** The list's settings: its config, whose sort order is the sort mode the user chose. */
    val settings: ChatListConfig
        get() = config

    companion object {
        private const val KEY_SORT_MODE = "preferences_chat_list_current_sorting_mode"

        /** The single main chat list. */
        @JvmStatic
        val instance: MainChatList by lazy { MainChatList() }

        private fun readSortMode(): String =
            Preferences.get(true).getString(KEY_SORT_MODE, ChatListManager.SORT_TIME)
    }
}
