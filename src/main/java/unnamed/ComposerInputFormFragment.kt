package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * The input form of the new message composer ([SingleChatComposerFragment]) and of the chats
 * ([BaseChatFragment]): the message is written in its text field, and the send button hands it to
 * the chat it is in, or to the composer's [callback].
 */
class ComposerInputFormFragment : BaseChatInputFragment() {

    /** Told of the message to send ([SingleChatComposerCallback]). */
    @JvmField
    var callback: ComposerCallback? = null

    override fun getLayoutId(): Int = R.layout.composer_input_form_fragment

    override fun setupViews() {
        super.setupViews()
        if (parentFragment !is BaseChatFragment) {
            // Attachments, locations and quick shares are sent from a chat only.
            attachButton.visibility = android.view.View.GONE
            locationButton?.visibility = android.view.View.GONE
            quickShareButton?.visibility = android.view.View.GONE
        }
        sendButton?.setOnClickListener {
            val text = inputField.text?.toString().orEmpty()
            val chat = parentFragment as? BaseChatFragment
            if (chat != null) {
                chat.onSendPressed(this, mentionedText(text))
            } else if (text.isNotBlank()) {
                callback?.onMessageSelected(PendingChatMessage(0, text, null, null, null))
            }
        }
    }

    /** The mentions of the text written in a group chat, once the group's participants are known. */
    @JvmField
    var mentions: MentionsTextProcessor? = null

    /** The group's participants as the mentions see them ([MentionsViewModel]). */
    private val groupEvents = androidx.lifecycle.MutableLiveData<WmcGroupChatInfo>()
    private var mentionsModel: MentionsViewModel? = null
    private var mentionSearch = 0
    private var watchedField: java.lang.ref.WeakReference<Any>? = null

    /** In a group chat, "@" typed in the text offers the group's participants to mention. */
    override fun updateParticipants(conversationId: ConversationId?, threadId: Long, participants: List<URI>, group: CallGroup?) {
        super.updateParticipants(conversationId, threadId, participants, group)
        if (conversationId == null || group == null || view == null) return
        if (mentions == null) {
            val source = MentionsDataSource(object : IMentionsEventRepository<WmcGroupChatInfo> {
                override fun getMentionEvents() = groupEvents
                override fun clear() {}
            })
            mentionsModel = MentionsViewModel(source)
            mentions = MentionsTextProcessor(conversationId, source, arrayOf("@"), object : MentionsImageFinder {
                override fun findImage(mention: ChatbotMentionItem, callback: ChatbotMentionImageCallback) = callback.onImageFound(null)
            }, object : MentionsSaver {
                override fun loadMentions(conversationId: ConversationId): List<MentionTag> = emptyList()
            })
        }
        if (watchedField?.get() !== inputField) {
            watchedField = java.lang.ref.WeakReference<Any>(inputField)
            inputField.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable) = suggestMentions(group.uri)
            })
        }
        groupEvents.value = WmcGroupChatInfo(group.uri, participants)
    }

    /** Lists the participants whose name holds what is typed after the "@" before the cursor. */
    private fun suggestMentions(groupUri: URI) {
        val processor = mentions ?: return
        val text = inputField.text as android.text.SpannableStringBuilder
        val list = requireView().findViewById<android.view.ViewGroup>(R.id.input_mentions_list)
        list.removeAllViews()
        val end = inputField.selectionEnd.coerceAtLeast(0)
        val start = text.lastIndexOf('@', end - 1)
        if (start < 0 || (start > 0 && !text[start - 1].isWhitespace()) || text.substring(start, end).any { it.isWhitespace() }) {
            processor.updateMentions(text, false, false)
            return
        }
        val participants = mentionsModel?.mentions?.value.orEmpty().mapNotNull { (it.singleItem as? ParticipantMentionItem)?.participant }
        val state = MentionsState(++mentionSearch)
        MentionsResultHandler(state, text.substring(start + 1, end), mentionSearch, MentionItemsFetchedListener(processor, false, false, true, text))
            .onMentionsReceived(MentionsResult(participants, groupUri))
        for (item in processor.items) {
            val mention = item as IMentionsItem
            list.addView(android.widget.TextView(requireContext()).apply {
                setText(mention.getText().resolve(context))
                setPadding(16, 16, 16, 16)
                setOnClickListener { pickMention(mention, start, end) }
            })
        }
    }

    /** Writes the picked [mention] in place of the "@..." typed from [start] to [end]. */
    private fun pickMention(mention: IMentionsItem, start: Int, end: Int) {
        val text = inputField.text as android.text.SpannableStringBuilder
        text.replace(start, end, "${mention.getText().resolve(requireContext())} ")
        mentions?.processMention(text, mention, start, false, "", false, true)
    }

    /**
     * The text to send: each participant mentioned is written "@number" (as [MentionFormatter]
     * reads it) and tagged; a mention of all tags the group ([AllMentionChip]).
     */
    private fun mentionedText(text: String): String {
        val tags = mentions?.getMentions() ?: return text
        var result = text
        val tagged = ArrayList<URI>()
        for (tag in tags) {
            when (tag) {
                is ParticipantMentionTag -> {
                    result = result.replaceFirst("@${tag.displayName}", "@${tag.participant.username}")
                    tagged.add(tag.participant)
                }
                is AllMentionTag -> tagged.add(AllMentionChip(groupEvents.value!!.uri).chat)
            }
        }
        taggedParticipants = tagged
        return result
    }
}
