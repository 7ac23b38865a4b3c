package unnamed

import android.content.Context
import com.dortatra.wcl.URI

/**
 * An entry of the mentions list of a group chat's input: 0 a chatbot, 1 a participant, 2 all
 * participants. Its text is what the mention writes in the message ("@Name").
 */
interface IMentionsItem {
    fun getType(): Int

    fun getText(): TextSource

    fun getName(): String
}

/** A plain text as a [TextSource]. */
data class PlainText(val text: CharSequence) : TextSource {
    override fun resolve(context: Context): CharSequence = text
}

/** The chatbot [uri], mentioned by its [name]. */
data class ChatbotMentionItem(@JvmField val name: String, @JvmField val uri: URI) : MentionItem(0), IMentionsItem {
    override fun getText(): TextSource = PlainText("@$name")

    override fun getName(): String = name
}

/** The participant [participant], mentioned by its [displayName]. */
data class ParticipantMentionItem(@JvmField val displayName: String, @JvmField val participant: URI) : MentionItem(1), IMentionsItem {
    override fun getText(): TextSource = PlainText("@$displayName")

    override fun getName(): String = displayName
}

/** All the participants of the chat, mentioned by [title]. */
data class AllMentionItem(@JvmField val title: TextSource) : MentionItem(2), IMentionsItem {
    override fun getText(): TextSource = title

    override fun getName(): String = "all"
}
