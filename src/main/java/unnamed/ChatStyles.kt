package unnamed

/** The styles of the chat screens, given by attributes of the theme. */
object ChatStyles {

    /** The style the theme attribute [attr] names (0 when the theme has none). */
    @JvmStatic
    fun resolve(attr: Int): Int = ThemeResolver.resolve(attr)

    /** The avatar style of chatbots that the theme attribute [attr] names. */
    @JvmStatic
    fun chatbotAvatarStyle(attr: Int): AvatarStyle = AvatarStyles.resolve(attr)
}
