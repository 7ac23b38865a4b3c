package unnamed

import androidx.annotation.AttrRes

/**
 * The avatar style set in a theme attribute (such as `chat_avatar_style`), read through
 * [AvatarStyleResolver] so each attribute is read from the theme once; the names are the forms
 * callers use.
 */
object AvatarStyles {

    /** The style set in [attr]. */
    @JvmStatic
    fun resolve(@AttrRes attr: Int): AvatarStyle = AvatarStyleResolver.resolve(attr)

    /** Same as [resolve]. */
    @JvmStatic
    fun fromAttr(@AttrRes attr: Int): AvatarStyle = resolve(attr)

    /** Same as [resolve], for the chat avatar style attribute. */
    @JvmStatic
    fun chatAvatarStyle(@AttrRes attr: Int): AvatarStyle = resolve(attr)

    /** Same as [resolve]: reads the style so that the next requests find it ready. */
    @JvmStatic
    fun apply(@AttrRes attr: Int): AvatarStyle = resolve(attr)
}
