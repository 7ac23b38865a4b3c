package com.ixvano.android.msg.sharewith

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.ixvano.android.msg.FragmentHostActivity
import java.io.File
import unnamed.Contact
import unnamed.ContactOptions
import unnamed.ContactAddressResolver
import unnamed.ContactPoint
import unnamed.DialogHost
import unnamed.WmcDialogHelper
import unnamed.FileHelper
import unnamed.FileShareInfo
import unnamed.IntentCreator
import unnamed.MediaTypeUtils
import unnamed.MmsMessage
import unnamed.MultiTaskRunnable2
import unnamed.InvalidFilesResult
import unnamed.AppLog
import unnamed.ResizeMaxCallback
import unnamed.ResizeOptionCallback
import unnamed.ServiceTypeMapper
import unnamed.ShareTextItem
import unnamed.TransferStatusInfo

/**
 * Picks the recipients of shared content (`unnamed.ShareWithNavFragment`: an existing conversation
 * or new recipients), for the app's own share actions and for a text or files another app sends
 * (ACTION_SEND / ACTION_SEND_MULTIPLE, taken as a share text or share files action).
 */
class ShareWithActionActivity : FragmentHostActivity(), DialogHost {

    init {
        logTag = "ShareWithActionActivity"
    }

    override val fragmentClassName: String? = "unnamed.ShareWithNavFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null && (Intent.ACTION_SEND == intent.action || Intent.ACTION_SEND_MULTIPLE == intent.action)) {
            val streams = if (Intent.ACTION_SEND == intent.action) listOf(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
                else intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
            val files = FileHelper.toPaths(streams).map { FileShareInfo(it, intent.type) }
            val items = if (files.isEmpty()) arrayListOf(ShareTextItem(intent.getStringExtra(Intent.EXTRA_TEXT))) else ArrayList(files)
            val options = ContactOptions.Builder().apply { contacts = ServiceTypeMapper.getServiceTypes(ServiceTypeMapper.CONTENT_FILE) }.build()
            intent.putExtras(IntentCreator.createShareWithActionIntent(this, options, ServiceTypeMapper.CONTENT_FILE,
                if (files.isEmpty()) 3 else 1, items, intent.getStringExtra(Intent.EXTRA_SUBJECT)))
        }
        super.onCreate(savedInstanceState)
    }

    /** Whether a share action is running (a new one is not accepted until it ends). */
    @JvmField
    var operationRunning = false

    /** The share action of the intent: 1 share files, 2 forward entries, 3 share text, 4 compose an MMS, 5 share a contact. */
    val actionType: Int
        get() = intent.getIntExtra(EXTRA_SHARE_ACTION_TYPE, NONE)

    /** The items of the share action (files, entry ids, texts or a contact), as the intent holds them. */
    val actionItems
        get() = intent.getParcelableArrayListExtra<Parcelable>(EXTRA_SHARE_ACTION_ITEMS)

    /** The extra text of the share action, or null. */
    val actionInfo: String?
        get() = intent.getStringExtra(EXTRA_SHARE_ACTION_INFO)

    /**
     * The recipients were picked ([result]: the created group's uri or the picked conversation's
     * uri, or the picked contact points, as the composer hands them back): the share action of the
     * intent runs for them. A share
     * already running, or a result without recipients, is only logged.
     */
    fun performDoneAction(result: Intent?) {
        if (operationRunning) {
            AppLog.warn(logTag, "performDoneAction", "Discarded. a share is already running")
            return
        }
        val recipients = ArrayList<Any?>()
        val groupUri = (result?.getSerializableExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI")
            ?: result?.getSerializableExtra("com.ixvano.android.msg.intent.extra.CHAT_URI")) as? URI
        if (groupUri != null) {
            recipients.add(groupUri)
        } else {
            val points = result?.getSerializableExtra("com.ixvano.android.msg.intent.extra.CONTACT_POINTS_PICKER_RESULT") as? List<*>
            points?.filterIsInstance<ContactPoint>()?.mapNotNullTo(recipients) { ContactAddressResolver.resolveUri(it) }
        }
        if (recipients.isEmpty()) {
            AppLog.warn(logTag, "performDoneAction", "No recipients")
            return
        }
        operationRunning = true
        MultiTaskRunnable2(3, this, recipients).run()
    }

    /** Closes the loading dialog shown while a share is prepared. */
    fun hideLoadingDialog() {
        WmcDialogHelper.dismissDialog(this, LOADING_DIALOG_ID)
    }

    /** Ends the share action; [finish] also closes the screen. */
    fun finishOperation(finish: Boolean) {
        hideLoadingDialog()
        operationRunning = false
        if (finish) {
            finish()
        }
    }

    /** The transfers of a multimedia share moved on: the share action ends. */
    fun onTransferStatus(status: Int, completed: ArrayList<*>, pending: TransferStatusInfo) {
        AppLog.debug(logTag, "onTransferStatus", "status=$status completed=${completed.size}")
        finishOperation(true)
    }

    /** The shared files pass [maxSize], the largest an MMS may have: they are not sent. */
    fun onResizeMaxExceeded(maxSize: Long, callback: ResizeMaxCallback) {
        callback.cancelTransfer()
        finishOperation(true)
    }

    /** The shared files may be resized to one of [sizes]: the first size offered is taken. */
    fun onResizeOptionNeeded(toBeResized: HashSet<*>, sizes: ArrayList<*>, callback: ResizeOptionCallback) {
        callback.onSizeSelected(0)
    }

    /** Some shared files can't be sent: the share action ends. */
    fun onInvalidFilesSelected(result: InvalidFilesResult) {
        finishOperation(true)
    }

    /** Opens the chat of the first recipient with the files of [items] attached. */
    fun shareResources(recipients: List<Any?>, items: List<*>, chatType: Int) {
        val uri = recipients.firstOrNull() as? URI ?: return finishOperation(false)
        val files = ArrayList(items.mapNotNull { (it as? FileShareInfo)?.filePath?.let { path -> Uri.fromFile(File(path)) } })
        startActivity(IntentCreator.createChatIntentWithAttachments(this, uri, false, null, -1, false, null, files))
        finishOperation(true)
    }

    /** Opens the SMS/MMS chat of the first recipient with the parts of [content] attached. */
    fun forwardResources(chatType: Int, recipients: ArrayList<Any?>, message: String?, content: MmsMessage) {
        val uri = recipients.firstOrNull() as? URI ?: return finishOperation(false)
        val parts = ArrayList(content.parts.mapNotNull { it.filePath?.let { path -> Uri.parse(path).takeIf { u -> u.scheme != null } ?: Uri.fromFile(File(path)) } })
        startActivity(IntentCreator.createChatIntentWithAttachments(this, uri, true, message, -1, false, content.subject, parts))
        finishOperation(true)
    }

    /** Sends [text] to each recipient. */
    fun shareTextMessage(recipients: ArrayList<Any?>, text: String?) {
        if (!text.isNullOrEmpty()) {
            for (uri in recipients.filterIsInstance<URI>()) {
                COMLibApp.comLibInstance().apis().conversation().sendMessage(uri, text, MediaTypeUtils.DEFAULT_TYPE, 1)
            }
        }
        finishOperation(true)
    }

    /** Opens the SMS/MMS chat of the first recipient with [message], [subject] and [attachments] (uris) ready to send. */
    fun composeMms(chatType: Int, recipients: List<Any?>, message: String?, subject: String?, attachments: ArrayList<Any?>) {
        val uri = recipients.firstOrNull() as? URI ?: return finishOperation(false)
        val files = ArrayList(attachments.filterIsInstance<Uri>())
        startActivity(IntentCreator.createChatIntentWithAttachments(this, uri, true, message, -1, false, subject, files))
        finishOperation(true)
    }

    /** Sends the card of [contact] (a vCard) to each recipient. */
    fun showVcardOverlay(contact: Contact?, chatType: Int, recipients: List<Any?>, callback: Any?) {
        if (contact == null) {
            return finishOperation(false)
        }
        val card = StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:").append(contact.displayName ?: "").append("\r\n")
        for (number in contact.phoneNumbers) {
            card.append("TEL:").append(number.number).append("\r\n")
        }
        card.append("END:VCARD\r\n")
        for (uri in recipients.filterIsInstance<URI>()) {
            COMLibApp.comLibInstance().apis().conversation().sendMessage(uri, card.toString(), MediaType("text/vcard"), 1)
        }
        finishOperation(true)
    }

    companion object {
        /** No share action. */
        const val NONE = 0

        /** The id of the loading dialog shown while a share is prepared. */
        const val LOADING_DIALOG_ID = "com.ixvano.android.msg.SHARE_WITH_LOADING"

        private const val EXTRA_SHARE_ACTION_TYPE = "com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_TYPE"
        private const val EXTRA_SHARE_ACTION_ITEMS = "com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_ITEMS"
        private const val EXTRA_SHARE_ACTION_INFO = "com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_INFO"

        /** The share action taken when none is named ([NONE]). */
        @JvmField
        val defaultValue: Int = NONE

        /** Whether [resource] is a file of unknown type (application/octet-stream): a saved MMS. */
        @JvmStatic
        fun isOctetStreamFile(resource: FileShareInfo?): Boolean =
            resource?.mimeType?.startsWith("application/octet-stream") == true
    }
}
