package unnamed

/**
 * Starts an avatar request of a details screen: the same as [AvatarLoader.load], under the name the
 * group chat details use.
 */
object AvatarRequestChecker {

    /** Loads the avatar [request] describes; its listener gets the picture. */
    @JvmStatic
    fun check(request: AvatarRequest) = AvatarLoader.load(request)
}
