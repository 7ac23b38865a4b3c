package unnamed

import com.dortatra.wcl.HistoryFilter

/**
 * What a chat list shows and how: its [name], the history [filter] of its conversations, the
 * entry [types] it counts and its [sortMode] (one of ChatListManager.SORT_MODES).
 */
open class ChatListConfig(
    @JvmField val name: String?,
    @JvmField val filter: HistoryFilter?,
    @JvmField val types: Int,
    @JvmField val sortMode: String?
) {
    /** The id of the list: its name. */
    @JvmField
    val id: String = name ?: ""

    /** The sort mode ([sortMode]) by its other name. */
    val sortOrder: String?
        get() = sortMode
}
