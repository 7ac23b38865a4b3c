package unnamed

import com.dortatra.wcl.HistoryFilter

/**
 * The config of a registered chat list, under the name its registration uses: the same as
 * [ChatListConfig].
 */
class ChatListSortState(name: String?, filter: HistoryFilter?, types: Int, sortMode: String?) :
    ChatListConfig(name, filter, types, sortMode)
