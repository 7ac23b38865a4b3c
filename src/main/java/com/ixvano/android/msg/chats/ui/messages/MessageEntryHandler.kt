package com.ixvano.android.msg.chats.ui.messages

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import unnamed.FileTransferItem

/**
 * Handles one message of a chat: its history [entry] and, for a file message, the
 * [fileTransferItem] it shows. [updateFileTransfer] keeps the item up to date with the transfer
 * and tells [onChanged].
 */
open class MessageEntryHandler(@JvmField var entry: HistoryEntry?) {

    /** The file transfer the message shows, or null for none. */
    @JvmField
    var fileTransferItem: Any? = null

    /** Told when the file transfer of the message changed. */
    @JvmField
    var onChanged: Runnable? = null

    /** Sets [info] on the file transfer item of id [key] (nothing if it is another transfer). */
    open fun updateFileTransfer(key: Int, info: FileTransferInfo) {
        val item = fileTransferItem as FileTransferItem? ?: return
        if (item.key != key) {
            return
        }
        item.info = info
        onChanged?.run()
    }
}
