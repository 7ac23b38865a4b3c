package unnamed

/**
 * What the location screen shows ([LocationParams]), as the profile's location picker builds it;
 * passed to [com.ixvano.android.msg.location.ui.LocationActivity] under "DISPLAY_EXTRA", like
 * [DisplayExtra].
 */
object ChatActivityParams {

    /**
     * Builds the [LocationParams] of the screen: its mode ([titleResId], 0: the user's current
     * location), its flags ([subtitleResId]), the chat's theme (the default theme when none) and
     * the icon of the toolbar's action ([toolbarIcon]).
     */
    class Builder {
        @JvmField var titleResId = 0
        @JvmField var subtitleResId = 0
        @JvmField var chatTheme: ChatTheme? = null
        /** The icon of the toolbar's action (e.g. done), 0 for the default. */
        @JvmField var toolbarIcon = 0

        fun build(): LocationParams = LocationParams(
            titleResId, subtitleResId, null, chatTheme ?: ChatUriResolver.defaultChatTheme(),
            false, false, toolbarIcon, null, null
        )
    }
}
