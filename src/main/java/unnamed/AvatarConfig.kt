package unnamed

/**
 * What avatars show besides the picture: whether the contact's availability (presence) is drawn
 * on them. [refresh] reads it again from the configuration.
 */
object AvatarConfig {

    /** Whether avatars show the availability of the contact. */
    @Volatile
    @JvmStatic
    var showsAvailability: Boolean = false
        private set

    /** Whether avatars are looked up before they are shown. */
    const val prefetch = true

    /** Avatars are cut to [style]'s shape unless it is square. */
    @JvmStatic
    fun getCrop(style: AvatarStyle): Boolean = style != AvatarStyle.SQUARE

    /** Reads again whether avatars show availability, and returns it. */
    @JvmStatic
    fun refresh(): Boolean {
        showsAvailability = PresenceUtils.checkAvailability()
        return showsAvailability
    }
}
