package unnamed

/** In the background, for [controller]; [type] 2: its chat list [chats] was loaded. */
class CapabilityAction(@JvmField val type: Int, @JvmField val controller: ChatListController, @JvmField val chats: List<*>) : Runnable {
    override fun run() {
        controller.onDataSetChanged(chats)
    }
}
