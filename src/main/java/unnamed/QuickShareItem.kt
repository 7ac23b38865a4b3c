package unnamed

/** The quick share item of the chat screens ([com.ixvano.android.msg.chats.quickshare.components.QuickShareItem]). */
typealias QuickShareItem = com.ixvano.android.msg.chats.quickshare.components.QuickShareItem
