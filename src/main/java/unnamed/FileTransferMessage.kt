/*
 * Push notification for a file transfer that keeps its progress in a TransferTracker. Its
 * TransferNotification methods delegate to that tracker. The ticker string resource is picked once
 * at construction from the media type: vCard, sticker or a general file. updateTicker then formats
 * that string with the sender name and also sets the title.
 */
package unnamed

import androidx.annotation.StringRes
import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType

/**
 * Notification object that holds information about a file transfer push
 * notification
 */
class FileTransferMessage(
    id: Int,
    senderPeer: ChatTarget,
    isOutgoing: Boolean,
    syncId: String,
    timestamp: Long,
    fileMediaType: MediaType
) : SingleChatPushNotification(id, senderPeer, isOutgoing, syncId, timestamp),
    TransferNotification {

    /** File transfer state and progress fields  */
    @JvmField
    val mTransferState: TransferTracker = TransferTracker()

    @JvmField
    val notificationType: Int = 2

    /** Ticker message for the transfer  */
    @JvmField
    @StringRes
    val notificationTickerResId: Int =
        if (MessageConstants.isVCard(fileMediaType)) R.string.notification_ticker_joyn_vcard_transfer else if (MessageConstants.isSticker(
                fileMediaType
            )
        ) R.string.notification_ticker_joyn_sticker_transfer else R.string.notification_ticker_joyn_file_transfer

    override fun isComplete(): Boolean {
        return mTransferState.isComplete
    }

    override fun getType(): Int {
        return notificationType
    }

    override fun updateTicker(): Boolean {
        // set ticker according to the media type
        setTicker(
            COMLibApp.getContext().getString(
                notificationTickerResId,
                senderName
            )
        )

        // Throws NullPointerException if senderName is null, and by then the ticker has already
        // been set.
        setTitle(senderName!!)
        return true
    }

    override fun updateProgress(progress: Int, total: Int, isComplete: Boolean) {
        // getProgress, getTotal and isComplete read back the values stored here.
        mTransferState.update(progress, total, isComplete)
    }

    override fun getProgress(): Int {
        return mTransferState.progress
    }

    override fun getTotal(): Int {
        return mTransferState.total
    }

    override fun isCanceled(): Boolean {
        return mTransferState.isCanceled
    }

    override fun reset() {
        // Clears only the transfer state; this method leaves the ticker and title as they are.
        mTransferState.clear()
    }

}
