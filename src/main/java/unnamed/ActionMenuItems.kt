package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.Location
import com.ixvano.android.msg.R

/**
 * The actions (menu item ids) offered for one selected media entry.
 */
object ActionMenuItems {

    /**
     * The actions for [entry]: forward, share, save and delete for files, copy and navigate for
     * locations, information and send as SMS inside a chat ([chatThreadMode]; SMS when
     * [smsAllowed] and the chat is not a multimedia one, [bubbleType] 4), each only when
     * [handler] allows it.
     */
    @JvmStatic
    fun forEntry(
        entry: HistoryEntry,
        handler: ParticipantStateHandler?,
        chatThreadMode: Boolean,
        smsAllowed: Boolean,
        bubbleType: Int,
    ): MutableList<Int> {
        val items = ArrayList<Int>()
        when (val content = HistoryEntryUtils.getContent(entry) ?: (entry as? HistoryEntryData)?.data) {
            is Location -> {
                items.add(R.id.action_forward)
                items.add(R.id.action_navigate_to)
                if (!content.isIncoming) items.add(R.id.action_copy_text)
                if (chatThreadMode && smsAllowed && bubbleType != 4) items.add(R.id.action_send_as_sms)
            }
            is FileTransferInfo -> {
                items.add(R.id.action_forward)
                if (content.state == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
                    items.add(R.id.action_share)
                    items.add(R.id.action_save)
                }
            }
        }
        items.add(R.id.action_delete)
        if (chatThreadMode) items.add(R.id.action_info)
        return if (handler == null) items else items.filterTo(ArrayList()) { handler.isActionAllowed(it, entry) }
    }
}
