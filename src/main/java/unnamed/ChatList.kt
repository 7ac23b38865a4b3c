package unnamed

/**
 * A list of conversations with its [config]. The [observer] (the screen that shows it) is told
 * when the config changes, to load the list again.
 */
open class ChatList(config: ChatListConfig) {

    /** Told when the config of a chat list changes. */
    interface Observer {
        fun onConfigChanged(chatList: ChatList)
    }

    /** The config; setting it does not tell the observer by itself. */
    @Volatile
    var config: ChatListConfig = config

    /** The screen that shows the list; by default no one. */
    var observer: Observer = NO_OBSERVER

    /** Forgets the screen that showed the list, if it is [observer]. */
    fun removeObserver(observer: Observer) {
        if (this.observer === observer) {
            this.observer = NO_OBSERVER
        }
    }

    companion object {
        private val NO_OBSERVER = object : Observer {
            override fun onConfigChanged(chatList: ChatList) {}
        }
    }
}
