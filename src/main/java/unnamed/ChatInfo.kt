package unnamed

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * The colours of a chat as its screens use them, taken from the chat's [theme]: the primary and
 * dark primary colours, the status bar and toolbar colours, and whether the chat has a custom
 * theme.
 */
open class ChatInfo(@JvmField val theme: ChatTheme) {

    val primaryColor: Int
        @ColorInt get() = theme.primaryColor

    val primaryDarkColor: Int
        @ColorInt get() = theme.primaryDarkColor

    val isCustomTheme: Boolean
        get() = theme.isCustomTheme

    /** The status bar colour: the dark primary colour. */
    val statusBarColor: Int
        @ColorInt get() = theme.primaryDarkColor

    /** The toolbar colour: the primary colour, opaque. */
    @ColorInt
    fun toolbarColor(): Int = ColorUtils.setAlphaComponent(theme.primaryColor, 255)

    override fun equals(other: Any?): Boolean = other is ChatInfo && other.theme == theme

    override fun hashCode(): Int = theme.hashCode()

    override fun toString(): String = "ChatInfo{$theme}"
}
