package unnamed

/** Shows the avatar loaded for a chat screen's conversation as its toolbar logo; see [AvatarLoadListener]. */
class ToolbarAvatarCallback(fragment: BaseChatFragment) : AvatarLoadListener(fragment)

/** The broadcast chat's name for [ToolbarAvatarCallback]. */
typealias BroadcastAvatarCallback = ToolbarAvatarCallback
