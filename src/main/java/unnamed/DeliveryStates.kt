package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.FileTransferInfo

/**
 * How far a message or file of a group conversation got to one participant, as the delivery info
 * screen shows it: sent (pending), delivered, displayed (read) or failed.
 */
object DeliveryStates {
    const val PENDING = 0
    const val DELIVERED = 1
    const val DISPLAYED = 2
    const val FAILED = 3

    /** The delivery state of a chat message in [state]. */
    @JvmStatic
    fun fromMessageState(state: ChatMessage.State?): Int = when (state) {
        ChatMessage.State.STATE_DELIVERED -> DELIVERED
        ChatMessage.State.STATE_DISPLAYED -> DISPLAYED
        ChatMessage.State.STATE_FAILED -> FAILED
        else -> PENDING
    }

    /** The delivery state of a file in [state]. */
    @JvmStatic
    fun fromFileState(state: FileTransferInfo.State?): Int = when (state) {
        FileTransferInfo.State.FT_STATE_TRANSFERRED -> DELIVERED
        FileTransferInfo.State.FT_STATE_FAILED,
        FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY,
        FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY,
        FileTransferInfo.State.FT_STATE_EXPIRED -> FAILED
        else -> PENDING
    }

    /** The text of [state]. */
    @JvmStatic
    fun labelRes(state: Int): Int = when (state) {
        DELIVERED -> com.ixvano.android.msg.R.string.gc_delivery_state_delivered
        DISPLAYED -> com.ixvano.android.msg.R.string.gc_delivery_state_displayed
        FAILED -> com.ixvano.android.msg.R.string.gc_delivery_state_failed
        else -> com.ixvano.android.msg.R.string.gc_delivery_state_pending
    }
}
