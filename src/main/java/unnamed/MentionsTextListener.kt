package unnamed

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import com.dortatra.wcl.ConversationId

/** Told by [MentionsTextProcessor] about the mentions of the text being composed. */
interface MentionsTextListener {
    /** [mention] was picked from the list, after the [selectorSuffix] typed. */
    fun onMentionSelected(mention: IMentionsItem, selectorSuffix: String)

    /** The mentions of the text are now [tags]. */
    fun onMentionsUpdated(tags: List<MentionTag>, includeLastCharNames: Boolean)
}

/** Keeps the mentions of the text being composed in a conversation. */
interface MentionsSaver {
    fun loadMentions(conversationId: ConversationId): List<MentionTag>
}

/** Finds the image of a mentioned chatbot and hands it to [callback]. */
interface MentionsImageFinder {
    fun findImage(mention: ChatbotMentionItem, callback: ChatbotMentionImageCallback)
}

/**
 * Finishes the processing of a chatbot [mention] once its image is found: inserts its tag, then
 * tells the listener of the selection or checks the tags against the text, as
 * [MentionsTextProcessor.processMention] does for the other mentions.
 */
class ChatbotMentionImageCallback(
    val mention: ChatbotMentionItem,
    val processor: MentionsTextProcessor,
    val editable: SpannableStringBuilder,
    val fromSuffixSelection: Boolean,
    val selectorSuffix: CharSequence,
    val sameContent: Boolean,
    val includeLastCharNames: Boolean,
) {
    fun onImageFound(image: Bitmap?) {
        processor.insertMention(editable, LeadingMentionTag(mention.name, mention.uri, image), 0)
        if (fromSuffixSelection) {
            processor.notifySelectedMention(mention, selectorSuffix)
        } else {
            processor.updateMentions(editable, sameContent, includeLastCharNames)
        }
    }
}

/** Checks the mentions of [processor] against [text] again (on the UI thread). */
class MentionsTextUpdate(val processor: MentionsTextProcessor, val text: SpannableStringBuilder) : () -> Unit {
    override fun invoke() {
        processor.updateMentions(text, false, false)
    }
}
