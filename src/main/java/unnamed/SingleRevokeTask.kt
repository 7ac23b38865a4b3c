package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dortatra.wcl.HistoryID
import com.ixvano.android.msg.R

/**
 * Sends again another way (SMS, MMS) the entries of the one-to-one chat of [fragment] picked on
 * the revoke screen: the text messages [textHIDs], the files [mmsHIDs] and the converged entries
 * [convergedHIDs] are loaded and handed to the chat revoke handler, which revokes, deletes and
 * resends them. With [showSnackbar] the user is told that they are being sent again.
 */
class SingleRevokeTask(
    fragment: RevokeInfoFragment,
    private val showSnackbar: Boolean,
    private val textHIDs: List<HistoryID>,
    private val mmsHIDs: List<HistoryID>,
    private val convergedHIDs: List<HistoryID>
) : Runnable {

    /** The chat, read when the task is made: the screen finishes right after. */
    private val chatUri = fragment.chatUri

    private val appContext = fragment.context?.applicationContext

    private val logTag = fragment.logTag

    override fun run() {
        val uri = chatUri
        if (uri == null) {
            AppLog.error(logTag, "processSingleRevoke", "No chat uri")
            return
        }
        val ids = ArrayList<HistoryID>(textHIDs.size + mmsHIDs.size + convergedHIDs.size)
        ids.addAll(textHIDs)
        ids.addAll(mmsHIDs)
        ids.addAll(convergedHIDs)
        if (ids.isEmpty()) {
            AppLog.debug(logTag, "processSingleRevoke", "Nothing to revoke")
            return
        }
        AppLog.debug(logTag, "processSingleRevoke", "uri=$uri entries=${ids.size}")
        ComLibApis.history().loadEntriesIds(SingleChatRevokeCallback(SingleChatRevokeHandler.instance, uri), ids)
        if (showSnackbar) {
            showSending(appContext)
        }
    }

    companion object {
        /** Tells the user, on the UI thread, that the picked entries are being sent again. */
        @JvmStatic
        fun showSending(context: android.content.Context?) {
            context ?: return
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, R.string.revoke_info_sending_again, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
