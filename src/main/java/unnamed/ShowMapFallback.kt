package unnamed

/**
 * What a chat screen does when the map it was asked for has nothing to show, picked by [kind]:
 * 3, no one shared a location in the group chat, tells the user so.
 */
class ShowMapFallback(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            3 -> fragment.showMessageDialog(com.ixvano.android.msg.R.string.group_chat_no_shared_locations)
            else -> AppLog.warning("ShowMapFallback", "run", "unknown kind=$kind for $fragment")
        }
    }
}
