package unnamed

import androidx.annotation.StyleRes

/** The style the message rows of a chat are drawn with ([styleRes], 0 for the theme's). */
class MessageStyles(@StyleRes @JvmField val styleRes: Int) {
    companion object {
        private val DEFAULT = MessageStyles(0)

        @JvmStatic
        fun getDefault(): MessageStyles = DEFAULT
    }
}
