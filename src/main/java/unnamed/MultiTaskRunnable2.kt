/*
 * Runs one of several UI or startup tasks, chosen by `kind`, casting `target` and `payload` to the
 * types that task needs. Kind 0 processes a chatbot message and kind 1 hands text to an activity.
 * Kind 2 refreshes a contact profile's action row and its open voice-call dialog. Kind 3 performs
 * a share-with action picked by the activity's `actionType`. Any other kind handles an incoming
 * SMS intent according to whether the app may send SMS and holds its group permissions. Failure
 * paths in kind 3 share one order: hide the loading dialog, then clear the activity's
 * `operationRunning` flag.
 */
package unnamed

import android.content.Intent
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.chats.XmsReceiver
import com.ixvano.android.msg.chats.history.HistoryManager
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment
import com.ixvano.android.msg.contacts.profile.ui.AdapterRow
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.core.CoreUserInputService
import com.ixvano.android.msg.sharewith.ShareWithActionActivity
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.URI
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * Multi-dispatch callback container: [kind] selects which task runs.
 */
class MultiTaskRunnable2(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {
    /**
     * The caller must pair `kind` with a matching `target` and `payload`: each branch uses
     * unchecked `as` casts, so a mismatched pair throws ClassCastException when the task runs, not
     * when it is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val b = target
        val c = payload
        when (kind) {
            // Kind 0 expects a ChatbotMessageProcessor target and a ChatbotMessage payload.
            0 -> {
                (b as ChatbotMessageProcessor).process(c as ChatbotMessage)
                return
            }
            1 -> {
                // Kind 1 expects an AbstractActivity target and a non-null String payload.
                ActivityContextHolder.handleText(b as AbstractActivity, c as String)
                return
            }
            2 -> {
                val fragment = b as ContactProfileFragment
                // The action keys are built once and used twice, for the adapter row and for the
                // dialog, so both show the same set.
                val keys = fragment.buildProfileActions()
                val positions = fragment.profileAdapter.getActionPositions()
                // With no action positions, the row update is skipped, but the dialog step below
                // still runs.
                if (positions.isNotEmpty()) {
                    // Only the first position is updated, even if the adapter reports several.
                    val stateValue = positions[0] as Int?
                    (fragment.profileAdapter.getSection(stateValue) as AdapterRow).actions = keys
                    fragment.profileAdapter.refreshSection(stateValue)
                }
                // A null payload is allowed here: it only skips the dialog refresh and is logged.
                val uri = c as URI?
                if (uri == null) {
                    AppLogger.debug(fragment.logTag, "updateProfileActionUi.runOnUiThread", "uri is null")
                } else if (WmcDialogHelper.isDialogShowing(fragment, "com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION")) {
                    // Refresh the voice call action dialog while it is showing
                    AppLogger.debug(fragment.logTag, "updateProfileActionUi.runOnUiThread",
                        "dialog visible=com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION")
                    // The dialog is refreshed only while it is showing, with a one-element set
                    // holding the payload's URI; when it is hidden, nothing more happens.
                    fragment.updateVoiceActionDialog(keys, Collections.singleton(uri))
                }
                return
            }
            3 -> {
                val activity = b as ShareWithActionActivity
                val actionType = activity.actionType
                // For kind 3 the payload is the recipient list; every sub-action below reads
                // recipients from it.
                val recipientsShareWith = c as List<Any?>
                // Action types: 1 shares resources, 2 forwards history entries, 3 sends text, 4
                // composes an MMS, 5 shares a contact; any other value ends with an error.
                when (actionType) {
                    1 -> {
                        val actionItems = activity.actionItems
                        // Without action items there is nothing to share, so the operation is
                        // ended at once.
                        if (actionItems == null) {
                            AppLogger.error(activity.logTag, "startActionShareResource", "invalid share objects")
                            activity.hideLoadingDialog()
                            activity.operationRunning = false
                        } else {
                            AppLogger.debug(activity.logTag, "startActionShareResource",
                                "resourceObjects=$actionItems recipients=$recipientsShareWith")
                            // A chat type of 0 means the recipients map to no valid chat, and
                            // every sub-action that checks it treats it as an error.
                            val chatType = MessageDispatcher.getChatType(recipientsShareWith)
                            if (chatType == 0) {
                                AppLogger.error(activity.logTag, "startActionShareResource", "chat type not valid")
                                activity.hideLoadingDialog()
                                activity.operationRunning = false
                            } else if (recipientsShareWith.isNotEmpty() &&
                                !RecipientUtils.isInvalidRecipient(recipientsShareWith[0] as URI?)
                            ) {
                                // Only a single item gets the MMS and vCard special cases; two or
                                // more items go straight to the general share.
                                if (actionItems.size == 1) {
                                    val attachment = actionItems[0] as FileShareInfo?
                                    if (ShareWithActionActivity.isOctetStreamFile(attachment)) {
                                        AppLogger.debug(activity.logTag, "startActionShareResource", "resource is MMS")
                                        val resource = actionItems[0] as FileShareInfo?
                                        if (resource == null) {
                                            AppLogger.error(activity.logTag, "composeFromMms", "something went wrong")
                                            activity.hideLoadingDialog()
                                            activity.operationRunning = false
                                            return
                                        }
                                        // The first argument is the current time in milliseconds
                                        // narrowed to Int, which keeps only its low 32 bits.
                                        val mmsContent = MmsContentLoader.instance
                                            .loadContents(System.currentTimeMillis().toInt(), resource.source)
                                        if (mmsContent == null) {
                                            AppLogger.error(activity.logTag, "composeFromMms", "something went wrong on mms contents")
                                            activity.hideLoadingDialog()
                                            activity.operationRunning = false
                                            return
                                        }
                                        // The MMS content is forwarded as a whole, and the return
                                        // skips the general share below.
                                        activity.forwardResources(chatType, recipientsShareWith as ArrayList<Any?>, null, mmsContent)
                                        return
                                    }
                                    // Content type has the form "type/subtype;key=value|section"
                                    val contentType = attachment!!.contentType
                                    // Parses the content type. For
                                    // "text/x-vcard;charset=utf-8|share-chatbot", the part after
                                    // the last '|' is dropped, leaving
                                    // "text/x-vcard;charset=utf-8". The params become
                                    // {charset=utf-8}, the type "text" and the subtype "x-vcard".
                                    val params = HashMap<String, String>()
                                    var mimeTypeResource: String
                                    var mimeSubtypeResource: String
                                    if (contentType != null) {
                                        var headerValue: String = contentType
                                        // `lastIndexOf` cuts at the last '|', so in "a|b|c" only
                                        // "c" is removed.
                                        val lsep = headerValue.lastIndexOf('|')
                                        if (lsep != -1) {
                                            headerValue = headerValue.substring(0, lsep)
                                        }
                                        val sep = headerValue.indexOf(';')
                                        if (sep != -1) {
                                            // `split` keeps empty pieces, so "text/plain;" yields
                                            // one empty pair, stored as the key "" with value "".
                                            val paramPairs = headerValue.substring(sep + 1).split(";")
                                            headerValue = headerValue.substring(0, sep)
                                            for (pair in paramPairs) {
                                                // With limit 2, only the first '=' splits the pair:
                                                // "k=a=b" gives key "k" and value "a=b". A pair
                                                // without '=' is stored with an empty value.
                                                val kv = pair.split("=", limit = 2)
                                                if (kv.size == 2) {
                                                    params[kv[0]] = kv[1]
                                                } else {
                                                    params[kv[0]] = ""
                                                }
                                            }
                                        }
                                        // A type with no '/' becomes the whole main type, with an
                                        // empty subtype.
                                        val slash = headerValue.indexOf('/')
                                        if (slash != -1) {
                                            mimeTypeResource = headerValue.substring(0, slash)
                                            mimeSubtypeResource = headerValue.substring(slash + 1)
                                        } else {
                                            mimeTypeResource = headerValue
                                            mimeSubtypeResource = ""
                                        }
                                    } else {
                                        mimeTypeResource = ""
                                        mimeSubtypeResource = ""
                                    }
                                    // "text/x-vcard" and "text/vcard" are both treated as a single
                                    // vCard; any other type falls through to the general share.
                                    if ("text" == mimeTypeResource && ("x-vcard" == mimeSubtypeResource || "vcard" == mimeSubtypeResource)) {
                                        AppLogger.debug(activity.logTag, "startActionShareResource", "resource is single vcard")
                                        val params2 = HashMap<String, String>()
                                        // This second pass over the same content type also keeps
                                        // the text after the last '|' as `section`, which the
                                        // first pass drops.
                                        var section = ""
                                        if (contentType != null) {
                                            var headerValue: String = contentType
                                            val lsep = headerValue.lastIndexOf('|')
                                            if (lsep != -1) {
                                                section = headerValue.substring(lsep + 1)
                                                headerValue = headerValue.substring(0, lsep)
                                            } else {
                                                section = ""
                                            }
                                            val sep = headerValue.indexOf(';')
                                            if (sep != -1) {
                                                val paramPairs = headerValue.substring(sep + 1).split(";")
                                                headerValue = headerValue.substring(0, sep)
                                                for (pair in paramPairs) {
                                                    val kv = pair.split("=", limit = 2)
                                                    if (kv.size == 2) {
                                                        params2[kv[0]] = kv[1]
                                                    } else {
                                                        params2[kv[0]] = ""
                                                    }
                                                }
                                            }
                                            val slash = headerValue.indexOf('/')
                                            if (slash != -1) {
                                                mimeTypeResource = headerValue.substring(0, slash)
                                                mimeSubtypeResource = headerValue.substring(slash + 1)
                                            } else {
                                                mimeTypeResource = headerValue
                                                mimeSubtypeResource = ""
                                            }
                                        } else {
                                            mimeTypeResource = ""
                                            mimeSubtypeResource = ""
                                        }
                                        // A vCard is refused only when its section is exactly
                                        // "share-chatbot" and the recipients form a chatbot
                                        // conversation.
                                        if ("text" == mimeTypeResource &&
                                            ("x-vcard" == mimeSubtypeResource || "vcard" == mimeSubtypeResource) &&
                                            "share-chatbot" == section &&
                                            RecipientUtils.isChatbotConversation(recipientsShareWith as ArrayList<Any?>, chatType)
                                        ) {
                                            RecipientUtils.showChatbotShareError(activity)
                                            // Unlike the other failure paths here, this one ends
                                            // through `finishOperation(false)` rather than
                                            // resetting the dialog and flag directly.
                                            activity.finishOperation(false)
                                            return
                                        }
                                        // The vCards load asynchronously; the callback carries the
                                        // chat type, recipients and items for the send, so this
                                        // path returns without calling `shareResources`.
                                        val vcardParams = VcardShareCallback(activity, chatType, recipientsShareWith as ArrayList<Any?>, actionItems)
                                        VcardLoader.loadVcards(actionItems, vcardParams)
                                        return
                                    }
                                }
                                // Reached for several items, or for one item that is neither an
                                // octet-stream file nor a vCard.
                                activity.shareResources(recipientsShareWith, actionItems, chatType)
                            } else {
                                // An empty list, or an invalid first recipient, ends the share;
                                // only the first recipient is checked.
                                activity.hideLoadingDialog()
                                ActivityContextHolder.showInvalidRecipientMessage(activity)
                                activity.operationRunning = false
                            }
                        }
                    }
                    2 -> {
                        // Here the action items are history entry IDs, cast below to HistoryID
                        // without a null check.
                        val actionItems = activity.actionItems
                        AppLogger.debug(activity.logTag, "startActionForwardEntry",
                            "entriesIds=$actionItems recipients=$recipientsShareWith")
                        val chatType = MessageDispatcher.getChatType(recipientsShareWith)
                        if (chatType == 0) {
                            AppLogger.error(activity.logTag, "startActionForwardEntry", "chat type not valid")
                            // An invalid chat type ends the forward through
                            // `finishOperation(true)`.
                            activity.finishOperation(true)
                        } else {
                            // The forwarding analytics event is reported before the entries load,
                            // so it is sent even if loading later fails.
                            val eventParams = ReportBuilder.create(chatType, "forwarding")
                            AnalyticsManager.getInstance().report(eventParams)
                            val historyManager = HistoryManager.getInstance() as HistoryManagerImpl
                            val callback = ForwardEntriesCallback(activity, chatType, recipientsShareWith as ArrayList<Any?>)
                            // The IDs load asynchronously: `EntriesIdsCallback` gets the result
                            // with the history manager, and the forward itself runs from
                            // `ForwardEntriesCallback`.
                            COMLibApp.comLibCoreInstance().apis().history()
                                .loadEntriesIds(EntriesIdsCallback(historyManager, callback), actionItems as List<com.dortatra.wcl.HistoryID>)
                        }
                    }
                    3 -> {
                        // Text sharing checks the first recipient with its own text-recipient rule
                        // instead of `isInvalidRecipient`.
                        if (recipientsShareWith.isNotEmpty() && !RecipientUtils.isInvalidTextRecipient(recipientsShareWith[0] as URI?)) {
                            val actionItems = activity.actionItems
                            AppLogger.debug(activity.logTag, "startActionShareText",
                                "startActionShareResource. shareText=$actionItems recipients=$recipientsShareWith")
                            // Each text item is sent as a separate message to the same recipients.
                            for (item in actionItems) {
                                activity.shareTextMessage(recipientsShareWith as ArrayList<Any?>, (item as ShareTextItem).text)
                            }
                        } else {
                            ActivityContextHolder.showInvalidRecipientMessage(activity)
                            activity.hideLoadingDialog()
                            activity.operationRunning = false
                        }
                    }
                    4 -> {
                        val items = activity.actionItems
                        val chatType = MessageDispatcher.getChatType(recipientsShareWith)
                        // The subject is the first item's text, or null when there are no items;
                        // `actionInfo` is passed alongside it.
                        val subject: String? = if (ListUtils.isEmpty(items)) {
                            null
                        } else {
                            (items[0] as ShareTextItem).text
                        }
                        AppLogger.debug(activity.logTag, "startActionShareMms",
                            "shareText=$items recipients=$recipientsShareWith subject=${activity.actionInfo}")
                        // This action neither checks the recipients nor tests the chat type for 0,
                        // and it starts with an empty attachment list.
                        activity.composeMms(chatType, recipientsShareWith, activity.actionInfo, subject, ArrayList<Any?>())
                    }
                    5 -> {
                        val items = activity.actionItems
                        // Exactly one contact is required; null or any other count ends the
                        // action.
                        if (items != null && items.size == 1) {
                            AppLogger.debug(activity.logTag, "startActionContact",
                                "shareContact=$items recipients=$recipientsShareWith")
                            val chatType = MessageDispatcher.getChatType(recipientsShareWith)
                            if (chatType == 0) {
                                AppLogger.error(activity.logTag, "startActionContact", "chat type not valid or invalid share contact")
                                activity.hideLoadingDialog()
                                activity.operationRunning = false
                            } else if (recipientsShareWith.isNotEmpty() && !RecipientUtils.isInvalidRecipient(recipientsShareWith[0] as URI?)) {
                                // The contact is shared through an overlay rather than sent
                                // directly.
                                activity.showVcardOverlay(items[0] as Contact?, chatType, recipientsShareWith, null)
                            } else {
                                activity.hideLoadingDialog()
                                ActivityContextHolder.showInvalidRecipientMessage(activity)
                                activity.operationRunning = false
                            }
                        } else {
                            AppLogger.error(activity.logTag, "startActionContact", "invalid share contact")
                            activity.hideLoadingDialog()
                            activity.operationRunning = false
                        }
                    }
                    else -> {
                        // Any other action type only logs and resets the dialog and flag.
                        AppLogger.error(activity.logTag, "performDoneAction.runnable", "Invalid share action type")
                        activity.hideLoadingDialog()
                        activity.operationRunning = false
                    }
                }
                return
            }
            else -> {
                // Any kind other than 0 to 3 lands here and treats the payload as an SMS intent,
                // though only the first branch reads it.
                val comLibApp = COMLibApp.getContext()
                if (!SMSPolicyHelper.getInstance().canSendSms(comLibApp)) {
                    AppLogger.debug("XmsReceiver", "onValidIntentReceived.runnable", "App cannot send sms!")
                    val pendingKey = "pending_messages_not_default_sms_notification_shown"
                    // The flag is set before the notification is shown, so while it stays true
                    // this branch shows the notification only once.
                    if (!PreferenceStore.getInstance().getBoolean(pendingKey, false)) {
                        PreferenceStore.getInstance().putBoolean(pendingKey, true)
                        XmsReceiver.showPendingMessagesNotification(comLibApp)
                    }
                    // The intent is parsed only when no wipe is in progress and SMS is not
                    // restricted.
                    if (!ExtractionUtils.isWipeInProgress() && !SMSPolicyHelper.getInstance().isSmsRestricted(comLibApp)) {
                        XmsReceiver.parseSmsIntent(c as Intent)
                    }
                } else if (GroupPermissionUtils.isMissingCriticalGroupPermissions(comLibApp)) {
                    AppLogger.debug("XmsReceiver", "onValidIntentReceived.runnable", "Missing Critical Group Permissions")
                    XmsReceiver.showPendingMessagesNotification(comLibApp)
                } else {
                    AppLogger.debug("XmsReceiver", "onValidIntentReceived.runnable", "Initializing COMLib earlier")
                    // When SMS can be sent and permissions are present, the intent is not parsed
                    // here; the core input service and control manager are started instead, in
                    // that order.
                    CoreUserInputService.initialize(false)
                    (ControlManager.getInstance() as ControlManagerImpl).initialize(0, false)
                }
                return
            }
        }
    }
}
