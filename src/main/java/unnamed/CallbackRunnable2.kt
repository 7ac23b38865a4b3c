/*
 * Runnable that carries three untyped arguments and picks its work by type. Type 0 passes them to
 * GroupChatFragment's external-action handler. Any other type casts them to a history id, MMS
 * contents and file transfer info, logs them and hands the transfer info to BlackListState.
 */
package unnamed

import android.os.Bundle
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID

class CallbackRunnable2(val first: Any?, val second: Any?, val type: Int, val third: Any?) : Runnable {
    override fun run() {
        when(type) {
            0 -> GroupChatFragment.doHandleExternalActions(first as GroupChatFragment?, second as Bundle?, third as String?)
            else-> {
                // For non-zero types these casts are non-null, so a null or wrongly typed argument
                // throws here.
                val historyId = first as HistoryID
                val mmsContents = second as MmsMessage
                val fileTransferInfo = third as FileTransferInfo
                AppLog.debug(
                        "JunkMessagesManager", "onMmsEntryContentLoaded.runnable", "FileTransferInfo=" + historyId + ", MmsContents=" + mmsContents)
                BlackListState.instance.onFileTransferLoaded(fileTransferInfo)
            }
        }
    }
}
