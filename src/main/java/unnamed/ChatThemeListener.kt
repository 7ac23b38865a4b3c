package unnamed

/** A view that follows the chat's colours ([ChatTheme]). */
interface ChatThemeListener {

    /** The chat's theme changed to [theme]. */
    fun onChatThemeChanged(theme: ChatTheme)
}
