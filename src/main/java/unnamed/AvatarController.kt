package unnamed

/** Draws avatars into views once they are laid out ([AvatarDrawTask]): a request sized to its view is loaded. */
open class AvatarController : AvatarLoader() {

    /** Loads the avatar [request] describes, in its size; its listener gets the picture. */
    fun drawAvatar(request: AvatarRequest) = load(request)
}
