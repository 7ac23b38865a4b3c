package unnamed

/** Access to the app's [MutedChats]: the mute manager itself ([MuteManagerImpl]). */
object MutedChatsProvider {
    @JvmStatic
    fun get(): MutedChats = MuteManagerImpl.getInstance()
}
