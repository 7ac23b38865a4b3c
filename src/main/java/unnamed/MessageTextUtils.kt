package unnamed

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import com.ixvano.android.msg.R
import java.io.EOFException
import okio.Buffer

object MessageTextUtils {

    @JvmField
    val separators = charArrayOf(';', ',')

    /**
     * Given a string and the attribute of a specific emoji, will return a formatted string that
     * contains the string parameter followed by the emoji provided through the attribute.
     *
     * @param context     the context.
     * @param space       string that should append before emoji string
     * @param title       the title string.
     * @param emojiAttr   the emoji attribute.
     * @param textScale   character scale attribute
     * @param textColor   character color attribute
     * @return a CharSequence representing the provided string followed by the emoji.
     */
    @JvmStatic
    fun buildTitleWithIcon(context: Context, space: String, title: String, @AttrRes emojiAttr: Int,
                           @AttrRes textScale: Int?,
                           @AttrRes textColor: Int?): CharSequence {
        // Without an emoji value the plain title is returned with no spacing or spans.
        val emoji = emojiForAttr(emojiAttr) ?: return title

        val output = StringBuilder(title).apply {
            append(space)
        }

        // The spans cover only the emoji, from after the title and spacing to the end.
        val emojiStart = output.length
        output.append(emoji)

        val formatted = SpannableStringBuilder(output.toString())
        textScale?.let { attr ->
            val emojiEnd = output.length
            val textScaleResource = AttributeResolver.resolveResourceId(attr)
            val scale = context.resources.getDimensionPixelSize(textScaleResource)
            formatted.setSpan(AbsoluteSizeSpan(scale), emojiStart, emojiEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textColor?.let { attr ->
            val emojiEnd = output.length
            val textColorResource = AttributeResolver.resolveResourceId(attr)
            val color = ContextCompat.getColor(context, textColorResource)
            formatted.setSpan(ForegroundColorSpan(color), emojiStart, emojiEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return formatted
    }

    /**
     * Returns the unread messages emoji colored with the selected tab name color.
     *
     * @param context the context.
     * @return the colored emoji or null if the attribute has no value.
     */
    @JvmStatic
    fun buildUnreadMessagesEmoji(context: Context): SpannableStringBuilder? {
        val emoji = emojiForAttr(R.attr.chatListTabUnreadMessagesEmoji) ?: return null

        val formatted = SpannableStringBuilder(emoji)
        val emojiEnd = emoji.length
        val color = ContextCompat.getColor(context, AttributeResolver.resolveResourceId(R.attr.chatListTabNameTextColorSelected))
        formatted.setSpan(ForegroundColorSpan(color), 0, emojiEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return formatted
    }

    /**
     * Returns a string representing an emoji based on a given attribute.
     *
     * @param attr the attribute identifier to obtain the string of.
     * @return an emoji in String format or null if the attribute has no value.
     */
    @JvmStatic
    fun emojiForAttr(@AttrRes attr: Int): String? {
        // The attribute holds the code point in hexadecimal, e.g. "1F600" becomes one emoji
        // character. A non-hex value makes parseInt throw.
        val emojiHex = AttributeResolver.resolveString(attr)

        if (emojiHex.isNullOrEmpty()) {
            return null
        }

        val emoji = StringBuilder()
        emoji.appendCodePoint(Integer.parseInt(emojiHex, 16))
        return emoji.toString()
    }

    /**
     * Check if the buffer is probably UTF-8.
     *
     * @param buffer            The buffer to be checked
     */
    @JvmStatic
    fun isProbablyUtf8(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // At most the first 64 bytes are copied and at most 16 code points checked; the source
            // buffer is not consumed.
            val bytesToRead = Math.min(buffer.size, MAX_PREFIX_LENGTH_TO_UTF8_VERIFICATION)
            buffer.copyTo(prefix, 0L, bytesToRead)
            var i = 0
            while (i < 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                // Any control character other than whitespace, such as NUL, marks the data as not
                // text.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (_: EOFException) {
            return false
        }
    }

    /**
     * This method is used to read a single parameter of a header value,
     * delimited by ';' or ','.
     *
     * @param buffer    Buffer with the characters of the header part
     * @param position  Current position and upper bound in the buffer;
     *                  it is moved past the parameter that was read.
     * @return the parameter name and value, the value being null when there is none.
     */
    @JvmStatic
    fun readHeaderParam(buffer: CharArrayBuffer, position: ParserCursor): HeaderParam {
        val delimiters = separators
        val start = position.pos
        val limit = position.upperBound

        var index = start
        var terminated = false
        // The name ends at '=' or at ';' or ','. With no '=', the parameter has a name but no
        // value.
        while (index < limit) {
            val ch = buffer.chars[index]
            if (ch == '=') {
                break
            }

            if (ch in delimiters) {
                terminated = true
                break
            }
            index++
        }

        val name: String

        // Reaching the limit means no '=' was found, so there is no value to read.
        if (index == limit) {
            name = buffer.substringTrimmed(start, limit)
            terminated = true
        } else {
            name = buffer.substringTrimmed(start, index)
            // Skips the '=' so value parsing starts after it.
            index++
        }

        if (!terminated) {
            var end = index
            var previousIsBackSlash = false
            var isInsideQuotes = false
            var valueTerminated = false

            while (end < limit) {
                val ch = buffer.chars[end]
                // Check if the delimiting " char starts or ends
                if (!previousIsBackSlash && ch == '"') {
                    isInsideQuotes = !isInsideQuotes
                }

                // If it's not inside quotes and not escaping a delimiter then break
                if ((!isInsideQuotes && !previousIsBackSlash) && ch in delimiters) {
                    valueTerminated = true
                    break
                }

                // If it's inside quotes then check if it's escaping
                previousIsBackSlash = if (previousIsBackSlash) {
                    // Skip the backslash
                    false
                } else if (!isInsideQuotes) {
                    false
                } else ch == '\\'
                end++
            }

            var valueStartIndex = index
            while (valueStartIndex < end && TextCharUtils.isWhitespace(buffer.chars[valueStartIndex])) {
                valueStartIndex++
            }

            var valueEndIndex = end
            while (valueEndIndex > valueStartIndex && TextCharUtils.isWhitespace(buffer.chars[valueEndIndex - 1])) {
                valueEndIndex--
            }

            // Remove any quotation marks from the value's start and end
            if (valueEndIndex - valueStartIndex >= 2 &&
                    (buffer.chars[valueStartIndex] == '"' && buffer.chars[valueEndIndex - 1] == '"')) {
                valueStartIndex++
                valueEndIndex--
            }

            if (valueStartIndex < 0) {
                throw IndexOutOfBoundsException()
            }
            if (valueEndIndex > buffer.length) {
                throw IndexOutOfBoundsException()
            }
            if (valueStartIndex > valueEndIndex) {
                throw IndexOutOfBoundsException()
            }
            val value = String(buffer.chars, valueStartIndex, valueEndIndex - valueStartIndex)

            // Skip the delimiter that ended the value
            val updatedPosition = if (valueTerminated) {
                end + 1
            } else {
                end
            }
            position.updatePos(updatedPosition)
            return HeaderParam(name, value)
        }
        position.updatePos(index)
        return HeaderParam(name, null)
    }

    private val MAX_PREFIX_LENGTH_TO_UTF8_VERIFICATION = 64L

}
