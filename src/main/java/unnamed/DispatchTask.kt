/*
 * Runnable whose constructor picks between two jobs. The chat-fragment constructor sets type 0,
 * and run then delivers a file path. If the fragment's input form is active, the path becomes an
 * attachment. Otherwise UriActionRunner may defer the send, and if it does not, a
 * FileTransferRequest is built and sent at once. The diagnostics constructor sets type 1, and run
 * forwards the request code and payload to the callback's onResultReceived.
 */
package unnamed

import android.text.TextUtils
import androidx.profileinstaller.ProfileInstaller
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.dortatra.wcl.URI

class DispatchTask : Runnable {
    /**
     * The constructor chosen fixes type: 0 for the chat fragment, 1 for the diagnostics callback.
     * run relies on this to cast target and payload.
     */
    val type: Int
    val target: Any?
    val requestCode: Int
    /**
     * Holds the file path text for type 0 and the diagnostics data for type 1.
     */
    val payload: Any?

    constructor(baseChatFragment: BaseChatFragment, text: String?, reqCode: Int) {
        this.type = 0
        this.target = baseChatFragment
        this.payload = text
        this.requestCode = reqCode
    }

    constructor(diagnosticsCallback: ProfileInstaller.DiagnosticsCallback?, reqCode: Int, data: Any?) {
        this.type = 1
        this.target = diagnosticsCallback
        this.requestCode = reqCode
        this.payload = data
    }

    override fun run() {
        when (this.type) {
            0 -> {
                val baseChatFragment = this.target as BaseChatFragment
                val inputForm = baseChatFragment.getInputForm()
                val text = this.payload as String?
                if (inputForm != null && inputForm.isActive()) {
                    // TextUtils.isEmpty is true for null as well, so the !! below only runs with a
                    // non-empty path. An empty path with an active form does nothing.
                    if (!TextUtils.isEmpty(text)) {
                        val mimeType = MimeTypeHelper.getMimeType(text!!)
                        // Kind 5 marks the attachment. The second argument is passed as true.
                        inputForm.addAttachment(AttachmentItem(5, text, mimeType), true)
                    }
                } else if (!UriActionRunner.deferIfNeeded(PendingFileSend(baseChatFragment, text, this.requestCode), baseChatFragment.contactUri)) {
                    // The single path is wrapped into a one-element list of transfer items.
                    val files = TransferItems.fromList(ListUtils.toArrayList(FileHelper.fromPath(text)))
                    val chatType = baseChatFragment.getChatType()
                    ArrayList<Any>()
                    ArrayList<Any>()
                    val recipients = ListUtils.toArrayList(baseChatFragment.contactUri)
                    // A peer address is looked up only for exactly one recipient; no recipients or
                    // several give an empty address.
                    val address = if (!ListUtils.isEmpty(recipients) && recipients.size <= 1) {
                        FileTransferTechSelector.getPeerAddress(recipients[0] as URI)
                    } else {
                        ""
                    }

                    val request = FileTransferRequest(0, address, "")
                    request.chatType = chatType
                    request.recipients = recipients
                    request.replyToId = -1
                    // The original request code travels with the transfer so the sender can report
                    // back against it.
                    request.requestCode = this.requestCode
                    request.files = files
                    request.transferMode = 2
                    request.caption = null
                    request.showProgress = true
                    request.note = ""
                    (FileTransferManager.getInstance() as FileTransferSender).send(request, baseChatFragment)
                }
            }

            else -> {
                (this.target as ProfileInstaller.DiagnosticsCallback?)!!.onResultReceived(this.requestCode, this.payload)
            }

        }
    }
}
