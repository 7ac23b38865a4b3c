package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * The arguments a chat screen gives its input form: the chat ([chatId]), the hints for a blocked
 * chat ([inputHintBlocked]) or instead of the technology's ([inputHintOverride]), whether the form
 * is an [isOverride] of the default one, and a [value] of the screen.
 */
open class InputFormArguments<T> {
    var isOverride: Boolean = false
    var chatId: URI? = null
    var inputHintBlocked: String? = null
    var inputHintOverride: String? = null
    var value: T? = null

    /** The arguments as the form reads them. */
    fun toBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean(EXTRA_OVERRIDE, isOverride)
        bundle.putSerializable(BaseChatInputFormFragment.EXTRA_CHAT_ID, chatId)
        bundle.putString(EXTRA_HINT_FOR_CHAT_DISABLED, inputHintBlocked)
        bundle.putString(EXTRA_HINT_OVERRIDE, inputHintOverride)
        return bundle
    }

    companion object {
        const val EXTRA_OVERRIDE = ".intent.extra.EXTRA_INPUT_OVERRIDE"
        const val EXTRA_HINT_FOR_CHAT_DISABLED = ".intent.extra.EXTRA_INPUT_HINT_FOR_CHAT_DISABLED"
        const val EXTRA_HINT_OVERRIDE = ".intent.extra.EXTRA_INPUT_HINT_OVERRIDE"
    }
}
