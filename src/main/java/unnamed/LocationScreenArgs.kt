package unnamed

import com.dortatra.wcl.URI

/**
 * What the location screen shows ([LocationParams]), as a group chat builds it to show its
 * participants on the map; passed to [com.ixvano.android.msg.location.ui.LocationActivity] under
 * "DISPLAY_EXTRA", like [DisplayExtra].
 */
object LocationScreenArgs {

    /**
     * Builds the [LocationParams] of the screen: its mode, the group chat ([setUri]), the chat's
     * theme (the default theme when none) and whether the screen only shows places
     * ([setShowAsDialog]: nothing is sent from it, the send action is hidden).
     */
    class Builder {
        private var mode = 0
        private var uri: URI? = null
        private var chatTheme: ChatTheme? = null
        private var showOnly = false

        fun setMode(mode: Int): Builder {
            this.mode = mode
            return this
        }

        fun setUri(uri: URI?): Builder {
            this.uri = uri
            return this
        }

        fun setChatTheme(chatTheme: ChatTheme?): Builder {
            this.chatTheme = chatTheme
            return this
        }

        fun setShowAsDialog(showOnly: Boolean): Builder {
            this.showOnly = showOnly
            return this
        }

        fun build(): LocationParams = LocationParams(
            mode, 0, null, chatTheme ?: ChatUriResolver.defaultChatTheme(),
            false, showOnly, 0, null, uri
        )
    }
}
