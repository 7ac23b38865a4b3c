package unnamed

import androidx.annotation.AttrRes

/** Reads avatar styles ahead of their use, so that the next avatar requests find them ready. */
object StyleCache {

    /** Reads the avatar style set in [attr] (see [AvatarStyles]). */
    @JvmStatic
    fun preload(@AttrRes attr: Int): AvatarStyle = AvatarStyles.resolve(attr)

    /** Same as [preload]. */
    @JvmStatic
    fun loadStyle(@AttrRes attr: Int): AvatarStyle = preload(attr)
}

/** The broadcast chat's name for [StyleCache]. */
typealias AvatarCache = StyleCache
