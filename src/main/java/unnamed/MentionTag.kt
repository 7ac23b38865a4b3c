package unnamed

import android.graphics.Bitmap
import com.dortatra.wcl.URI

/** A mention written in the text of a message being composed. */
interface MentionTag {
    fun getText(): TextSource
}

/** The mention of the chatbot [uri] (with its [image]); it always comes first in the text. */
data class LeadingMentionTag(val name: String, val uri: URI, val image: Bitmap?) : MentionTag {
    override fun getText(): TextSource = PlainText("@$name")
}

/** The mention of the participant [participant] by its [displayName]. */
data class ParticipantMentionTag(val displayName: String, val participant: URI) : MentionTag {
    override fun getText(): TextSource = PlainText("@$displayName")
}

/** The mention of all the participants, written as [title]. */
data class AllMentionTag(val title: TextSource) : MentionTag {
    override fun getText(): TextSource = title
}

/** Where a mention's text was found: from [start] to [end] (exclusive). */
data class MentionTextTag(val start: Int, val end: Int)

/** Finds the mentions in a message's text. */
object MentionsTextUtils {

    /**
     * The first place at or after [from] where [tagText] is written in [text]; a [leading] tag
     * only counts at the start of the text. Null when it is not there.
     */
    @JvmStatic
    fun findMentionTag(text: String, from: Int, tagText: String, leading: Boolean): MentionTextTag? {
        val start = if (leading) (if (from == 0 && text.startsWith(tagText)) 0 else -1) else text.indexOf(tagText, from)
        return if (start < 0 || tagText.isEmpty()) null else MentionTextTag(start, start + tagText.length)
    }

    /**
     * Whether a mention starting at [start] stands as a word of its own (at the start of [text] or
     * after a space); one starting on the text's last character counts only with [includeLastChar].
     */
    @JvmStatic
    fun isMentionValid(text: CharSequence, start: Int, includeLastChar: Boolean): Boolean {
        if (start < 0 || start >= text.length || (start == text.length - 1 && !includeLastChar)) {
            return false
        }
        return start == 0 || Character.isWhitespace(text[start - 1])
    }
}
