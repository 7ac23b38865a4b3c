package unnamed

/**
 * The implementation side of [MutedChats] that callers cast to; implemented by [MuteManagerImpl],
 * the one mute manager of the app.
 */
interface MutedChatsImpl : MutedChats
