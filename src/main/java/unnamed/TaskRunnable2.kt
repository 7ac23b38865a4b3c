/*
 * Runs one of several unrelated actions chosen by kind, casting target and payload to the types
 * that branch expects. A mismatched cast throws ClassCastException at run time, so each kind must
 * be created with matching arguments. Kind 4 and the default branch build a result and hand it on
 * through a DispatchRunnable posted for the UI rather than updating views themselves.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Build
import android.os.TransactionTooLargeException
import android.widget.Toast
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.storage.StorageManager
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.vcard.VCard
import java.util.UUID

class TaskRunnable2(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val handler = target as BaseChatFragment
                BackgroundUtils.handleNewChatBackground(handler, payload as kotlin.String, handler.contactUri, handler)
            }
            1 -> {
                val text = target as CharSequence?
                val fragment = payload as WmcBaseFragment
                try {
                    // A null text is sanitized and copied as an empty string.
                    val sanitizedText = TextSanitizer.sanitize(text ?: "")
                    ActivityUtils.copyToClipboard(fragment.getContext(), null, sanitizedText)
                    if (ActivityStateChecker.checkState(Build.VERSION_CODES.S_V2)) {
                        Toast.makeText(fragment.getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: RuntimeException) {
                    // A clipboard failure caused by TransactionTooLargeException gets its own
                    // message; any other RuntimeException falls through to the generic clipboard
                    // error.
                    if (e.cause is TransactionTooLargeException) {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_text_too_large), Toast.LENGTH_SHORT).show()
                        AppLog.info("ChatUtils", "doCopyText.runnable.runOnUiThread", "Error copying to clipboard. Transaction too large")
                    } else {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.error_clipboard_not_available), Toast.LENGTH_SHORT).show()
                        AppLog.error("ChatUtils", "doCopyText.runnable.runOnUiThread", kotlin.String.format("Unknown error copying to clipboard. Error=%s", e.message))
                    }
                }
            }
            2 -> {
                val handler: MessageBaseFragment<*> = target as MessagesFragment
                // Nothing happens when no chatbot action is pending.
                val data = handler.pendingChatbotAction as PendingChatbotAction?
                if (data != null) {
                    handler.onChatbotSelected(data.uri, data.message, payload as Chatbot)
                }
            }
            3 -> {
                val presenter = target as ItemListPresenter
                // Skips the update when the presenter's view is null, so loaded stays unchanged.
                if (presenter.view != null) {
                    presenter.setItems(payload as List<*>)
                    presenter.loaded = true
                    presenter.refresh()
                }
            }
            4 -> {
                val handler = target as ImagePickerFragment.ImageCallback
                val bitmap = payload as Bitmap
                val cacheFile = FileHelper.saveBitmap(bitmap, null)
                // A random UUID file name gives each call its own target file in the temp path.
                val path = "${(StorageManager.getInstance() as AppStoragePaths).getTempPath()}${UUID.randomUUID().toString()}.jpg"
                val targetFile = FileStorePath(path)
                // The compressed copy is used only if compressToSize reports success with 512000L
                // as the size argument; otherwise the original cached bitmap file is passed on.
                val finalFile = if (ImageCompressor.compressToSize(cacheFile, targetFile, 512000L)) targetFile else cacheFile
                val r = DispatchRunnable(4, handler, finalFile)
                handler.outer.postToUi(r)
            }
            5 -> {
                val handler = target as ConversationSession
                // A missing listener drops the chatbot message silently.
                val e = handler.listener
                if (e != null) {
                    e.onChatbotMessage(payload as ChatbotMessage)
                }
            }
            6 -> {
                val handler = target as StoreItemBinder
                handler.listener.onItemUpdated(handler.position, payload as StoreItem)
            }
            else -> {
                // Any kind outside 0 to 6 lands here, so an unexpected kind is cast as a
                // ContactListFragment.
                val handler = target as ContactListFragment
                val vcards = payload as List<VCard>
                handler.totalVCards = vcards
                val rows = ArrayList<VCardContactItem>()
                // Each vCard becomes one row, in list order, from its name, phone, email and
                // photo.
                vcards.forEach { vcard ->
                    val name = vcard.getFullName()
                    val email = vcard.getEmail()
                    val phone = vcard.getPhoneNumber()
                    val photo = vcard.getPhoto()
                    rows.add(VCardContactItem(name, phone, email, photo))
                }
                val adapter = VCardContactListAdapter(rows, handler)
                // The adapter is built here and handed over through DispatchRunnable kind 5 for
                // the UI.
                handler.postToUi(DispatchRunnable(5, handler, adapter))
            }
        }
    }
}
