/*
 * Message-area span mentioning every participant of one chat, typed 2 and displayed from a string
 * resource.
 */
package unnamed

import com.ixvano.android.msg.R
import com.dortatra.wcl.URI

/**
 * Mention "All participants" chip.
 */
data class AllMentionChip(
    /** Chat URI. */
    @field:SerializedField("uriChat")
    val chat: URI
) : MessageAreaSpan {

    override val type: Int
        get() = 2

    override fun displayText(): TextSource = ResourceText(R.string.mention_all)
}
