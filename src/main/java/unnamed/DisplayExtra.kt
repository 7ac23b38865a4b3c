package unnamed

/**
 * What the location screen shows ([LocationParams]), as the intents that open it from a chat build
 * it; passed to [com.ixvano.android.msg.location.ui.LocationActivity] under "DISPLAY_EXTRA", which
 * hands it to its [LocationFragment] under "ARG_KEY_PARAMS".
 */
object DisplayExtra {

    /**
     * Builds the [LocationParams] of the screen: its [mode] (2 picks a location to send, 3 shows a
     * received place), the [receivedPlace] shown, whether it was received ([isReceived]: then it
     * is not sent again, the send action is hidden), the [chatTheme] of the conversation (the
     * default theme when none) and the icon of the toolbar's send action ([iconRes]).
     */
    class Builder {
        var mode: Int = 0
        var receivedPlace: PlaceRecord? = null
        var isReceived: Boolean = false
        var chatTheme: ChatTheme? = null
        var iconRes: Int = 0

        fun build(): LocationParams = LocationParams(
            mode, 0, receivedPlace, chatTheme ?: ChatUriResolver.defaultChatTheme(),
            false, isReceived, iconRes, null, null
        )
    }
}
