/*
 * Tracks the mention tags in a message being written for one conversation, starting from the tags
 * the saver loads for it. processMention handles a picked item by type. Chatbot items go through
 * an asynchronous image lookup, while participant and "all" items are inserted into the ordered
 * tag list. After an insert the listener is either told of the selection or updateMentions rescans
 * the text. updateMentions walks the tags in list order against the text, drops the ones no longer
 * found or valid, and reports the result to the listener, so the list order is expected to follow
 * the order of the tags in the text.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class MentionsTextProcessor(val conversationId: ConversationId, val dataSource: MentionsDataSource, val selectorSuffixes: Array<String>, val mentionsImageFinder: MentionsImageFinder, val mentionsSaver: MentionsSaver) {
    var listener: MentionsTextListener? = null
    val textBuilder = StringBuilder("")
    val suffixBuilder = StringBuilder("")
    @JvmField
    val mentions = ArrayList<MentionTag>()
    val mentionListeners = CopyOnWriteArrayList<IMentionsItem>()
    val items = ArrayList<Any>()
    var isActive = true

    init {
        mentions.addAll(mentionsSaver.loadMentions(conversationId))
    }

    /**
     * Compares the text between i and i2 with each item's resolved text, and the first exact match
     * is processed as a non-suffix selection. When nothing matches and i is 1, one retry starts at
     * 0 to include the first character; that retry cannot recurse again because i is then 0.
     */
    fun selectMatchingMention(editable: SpannableStringBuilder, i: Int, i2: Int, arrayList: java.util.ArrayList<*>) {
        val selectedText = editable.subSequence(i, i2)
        var mention: IMentionsItem? = null
        val it: Iterator<*> = arrayList.iterator()
        while (it.hasNext()) {
            val mention2 = it.next() as IMentionsItem
            val mention3 = mention2.getText()
            val context = COMLibApp.getContext()
            if (mention3.resolve(context!!) == selectedText.toString()) {
                mention = mention2
                break
            }
        }
        if (mention != null) {
            processMention(editable, mention, i, false, "", false, true)
            return
        } else if (i == 1) {
            // Retry including the character before the selection
            selectMatchingMention(editable, i - 1, i2, arrayList)
        }
    }

    fun insertMention(editable: SpannableStringBuilder, mention: MentionTag, i: Int) {
        // A leading tag always goes to the front, and an equal tag already in the list is moved
        // there instead of being added twice.
        if (mention as? LeadingMentionTag != null) {
            if (mentions.contains(mention)) {
                mentions.removeAt(mentions.indexOf(mention))
                mentions.add(0, mention)
                return
            }
            mentions.add(0, mention)
            return
        }
        // Insert after the mentions already styled before the given position
        val length = editable.getSpans(0, Math.min(Math.max(i - 1, 0), editable.length), StyleSpan::class.java).count()
        mentions.add(Math.min(length, mentions.count()), mention)
    }

    /**
     * Going by the logged labels, z is isFromSuffixSelection, charSequence the selector suffix, z2
     * isSameContent and z3 includeLastCharNames. An unknown type is logged as an exception but not
     * thrown, and the list is left unchanged.
     */
    fun processMention(editable: SpannableStringBuilder, mention: IMentionsItem, i: Int, z: Boolean, charSequence: CharSequence, z2: Boolean, z3: Boolean) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("mention = ")
        stringBuilder.append(mention)
        stringBuilder.append(", isFromSuffixSelection = ")
        stringBuilder.append(z)
        stringBuilder.append(", selectorSuffix = ")
        stringBuilder.append(charSequence)
        stringBuilder.append(", isSameContent = ")
        stringBuilder.append(z2)
        stringBuilder.append(", includeLastCharNames = ")
        stringBuilder.append(z3)
        Logger2.debug("MentionsTextProcessor", "processMention", stringBuilder.toString())
        when (mention.getType()) {
            0 -> {
                val mention2 = mention as ChatbotMentionItem
                // Nothing is inserted here; the callback receives this processor, the text and the
                // flags to carry on once the image lookup ends.
                mentionsImageFinder.findImage(mention2, ChatbotMentionImageCallback(mention2, this, editable, z, charSequence, z2, z3))
            }
            1 -> {
                val mention3 = mention as ParticipantMentionItem
                insertMention(editable, ParticipantMentionTag(mention3.displayName, mention3.participant), i)
                // A suffix selection only notifies the listener, and the text is not rescanned.
                if (z) {
                    notifySelectedMention(mention3, charSequence)
                } else {
                    updateMentions(editable, z2, z3)
                }
            }
            2 -> {
                val mention2 = mention as AllMentionItem
                insertMention(editable, AllMentionTag(mention2.title), i)
                if (z) {
                    notifySelectedMention(mention2, charSequence)
                } else {
                    updateMentions(editable, z2, z3)
                }
            }
            else -> {
                val stringBuilder2 = StringBuilder()
                stringBuilder2.append("Unknown IMentionsItem type = ")
                stringBuilder2.append(mention.getType())
                Logger2.logException(IllegalArgumentException(stringBuilder2.toString()))
            }
        }
    }

    /**
     * The read-only view is backed by the live list, so later inserts and prunes show through it.
     */
    fun getMentions(): List<MentionTag> {
        return Collections.unmodifiableList(mentions)
    }

    fun notifySelectedMention(mention: IMentionsItem, charSequence: CharSequence) {
        val stringBuilder = StringBuilder()
        stringBuilder.append("mention = ")
        stringBuilder.append(mention.getName())
        Logger2.debug("MentionsTextProcessor", "notifySelectedMention", stringBuilder.toString())
        listener?.let {
            it.onMentionSelected(mention, charSequence.toString())
        }
    }

    fun updateMentions(editable: CharSequence, z: Boolean, z2: Boolean) {
        // Pruning is skipped when there are no tags or when z is true, but the listener is still
        // notified.
        if (mentions.isNotEmpty() && !z) {
            // Keep only the mentions that are still present in the text
            val activeMentions = ArrayList<MentionTag>()
            var mentionPosition = 0
            var i = 0
            for (mention in mentions) {
                var searchResult: MentionTextTag?
                if (i == 0) {
                    // Only the first tag is searched with the leading flag, and only if it is a
                    // LeadingMentionTag.
                    searchResult = MentionsTextUtils.findMentionTag(editable.toString(), mentionPosition, mention.getText().resolve(COMLibApp.getContext()!!).toString(), mention is LeadingMentionTag)
                } else {
                    val context = COMLibApp.getContext()
                    searchResult = MentionsTextUtils.findMentionTag(editable.toString(), mentionPosition, mention.getText().resolve(context!!).toString(), false)
                }
                // Each search starts at the end of the previous match, so two tags with the same
                // text match successive occurrences. A tag that is not found is dropped and does
                // not move the position; a tag that is found but invalid is dropped but still
                // moves it.
                if (searchResult != null) {
                    if (!(editable.length == 0) && MentionsTextUtils.isMentionValid(editable, searchResult.start, z2)) {
                        activeMentions.add(mention)
                    }
                    mentionPosition = searchResult.end
                }
                i++
            }
            mentions.clear()
            mentions.addAll(activeMentions)
        }
        val stringBuilder = StringBuilder()
        stringBuilder.append("tags = ")
        stringBuilder.append(mentions)
        Logger2.debug("MentionsTextProcessor", "notifyUpdatedMentions", stringBuilder.toString())
        listener?.let {
            // The listener receives a copy, so later changes to the list do not reach it.
            it.onMentionsUpdated(mentions.toList(), z2)
        }
    }
}
