package unnamed

/** Loads the avatars of peers and chatbots. */
interface AvatarManager {
    companion object {
        private val shared: AvatarManager by lazy { AvatarManagerImpl() }

        @JvmStatic
        fun getInstance(): AvatarManager = shared
    }
}

/** The [AvatarManager]: loads through the [AvatarLoader]. */
open class AvatarManagerImpl : AvatarManager {
    fun loadAvatar(request: AvatarRequest) {
        AvatarLoader.load(request)
    }
}
