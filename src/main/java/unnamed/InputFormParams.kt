package unnamed

import com.dortatra.wcl.URI

/**
 * What a chat screen tells its input form when it creates it: whether input is [enabled], the
 * [limit] of characters (0 for none), the hint shown while input is disabled ([disabledHint]) and
 * the chat's [peer]; see [InputFormArguments] for the rest.
 */
open class InputFormParams<T> : InputFormArguments<T>() {

    @JvmField
    var enabled: Boolean = true

    @JvmField
    var limit: Int = 0

    @JvmField
    var disabledHint: String? = null

    @JvmField
    var peer: URI? = null
}
