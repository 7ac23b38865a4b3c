
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.text.Html
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.SplashScreenActivity
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.WebviewActivity
import com.ixvano.android.msg.backup.ui.BackupActivity
import com.ixvano.android.msg.backup.ui.BackupListActivity
import com.ixvano.android.msg.backup.ui.RestoreActivity
import com.ixvano.android.msg.backup.ui.passcode.BackupPasscodeActivity
import com.ixvano.android.msg.calls.enriched.ui.EnrichedCallActivity
import com.ixvano.android.msg.calls.ui.CallsActivity
import com.ixvano.android.msg.calls.ui.dialer.CallsDialerActivity
import com.ixvano.android.msg.chatbots.chat.ChatbotChatActivity
import com.ixvano.android.msg.chats.revoke.ui.RevokeInfoActivity
import com.ixvano.android.msg.chats.ui.BroadcastActivity
import com.ixvano.android.msg.chats.ui.GroupChatActivity
import com.ixvano.android.msg.chats.ui.GroupMmsActivity
import com.ixvano.android.msg.chats.ui.NewGroupChatActivity
import com.ixvano.android.msg.chats.ui.SingleChatActivity
import com.ixvano.android.msg.chats.ui.chatdetails.GroupChatDetailsActivity
import com.ixvano.android.msg.chats.ui.composer.GroupChatComposerActivity
import com.ixvano.android.msg.chats.ui.composer.SingleChatComposerActivity
import com.ixvano.android.msg.contacts.editor.ui.ContactEditorActivity
import com.ixvano.android.msg.contacts.list.ui.ContactPickerActivity
import com.ixvano.android.msg.contacts.report.ReportContactActivity
import com.ixvano.android.msg.location.ui.LocationActivity
import com.ixvano.android.msg.media.camera.CameraActivity
import com.ixvano.android.msg.media.camera.CameraAutoFocusHandler
import com.ixvano.android.msg.media.camera.CameraRecorderActivity
import com.ixvano.android.msg.media.preview.PhotoPreviewActivity
import com.ixvano.android.msg.mediaexchange.preview.MediaExchangePreviewActivity
import com.ixvano.android.msg.presence.ui.MyProfileActivity
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity
import com.ixvano.android.msg.provisioning.ui.ProvisioningTabletActivity
import com.ixvano.android.msg.qrcode.ui.ScanBotQRCodeActivity
import com.ixvano.android.msg.reconfigure.ReconfigureActivity
import com.ixvano.android.msg.report.ui.SendFeedbackActivity
import com.ixvano.android.msg.settings.ui.SettingsListActivity
import com.ixvano.android.msg.settings.ui.SettingsMyQRCodeActivity
import com.ixvano.android.msg.sharewith.ShareWithActionActivity
import com.ixvano.android.msg.shortcuts.ui.ShortcutActivity
import com.ixvano.android.msg.store.ui.chatbots.ChatbotsStoreActivity
import com.ixvano.android.msg.store.ui.chatbots.search.ChatbotsSearchActivity
import com.ixvano.android.msg.store.ui.stickersstore.StoreActivity
import com.ixvano.android.msg.store.ui.stickersstore.details.StorePackageDetailsActivity
import com.ixvano.android.msg.store.ui.stickersstore.search.StoreSearchActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.ixvano.android.msg.vcards.ui.VCardListActivity
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardActivity
import com.ixvano.android.msg.wizards.welcomewizard.WelcomeWizardTabletActivity
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import java.io.File
import java.util.Collections

/** Builds the app's intents; Java callers reach it statically or through the providers. */
object IntentCreator {

@JvmStatic
fun getInstance(): IntentCreator = this

/**
 * Create a chat intent for [recipientUri], the ongoing-call screen's way of opening a chat
 * (a plain chat, no message; the caller falls back to SMS itself when chat is unavailable).
 */
@JvmStatic
fun createChatIntentWithFallback(context: Context?, recipientUri: URI): Intent =
    createChatIntent(requireNotNull(context) { "context must not be null" }, recipientUri, false, null, -1, false)

/**
 * Create a chat intent opening the chat with [recipientUri] at [entryOffset], highlighting
 * [searchCriteria] (the chat list's way of opening a search result)
 */
@JvmStatic
fun createChatIntent(context: Context?, recipientUri: URI, entryOffset: Int, searchCriteria: String?, isXms: Boolean): Intent {
    val ctx = requireNotNull(context) { "context must not be null" }
    if (FeatureFlags.isChatbotEnabled() && ChatbotUtils.isChatbot(recipientUri)) {
        return createChatIntentForUri(ctx, recipientUri, false)
    }
    return if (ConfigUtils.isTablet()) {
        createTabNavChatIntent(ctx, recipientUri, entryOffset, searchCriteria, isXms, null, -1, false, null, null)
    } else {
        createSingleChatIntent(ctx, recipientUri, entryOffset, searchCriteria, isXms, null, -1, false, null, null)
    }
}

/** Create a group chat intent opening the group next to the chat list (dual pane) */
@JvmStatic
fun createGroupChatPaneIntent(context: Context, group: CallGroup?, entryOffset: Int, searchCriteria: String?,
                              message: CharSequence?, subject: String?): Intent =
    createTabNavGroupChatIntent(context, requireNotNull(group) { "group must not be null" }, entryOffset, searchCriteria, message, subject)

/** Create a group chat intent opening the group at [entryOffset], highlighting [searchCriteria] */
@JvmStatic
fun createGroupChatIntent(context: Context, group: CallGroup?, entryOffset: Int, searchCriteria: String?,
                          message: CharSequence?, subject: String?): Intent =
    createGroupChatOpenIntent(context, requireNotNull(group) { "group must not be null" }, entryOffset, searchCriteria, message, subject)

/** Create an intent opening the broadcast list [group] */
@JvmStatic
fun createBroadcastIntent(context: Context?, group: CallGroup): Intent =
    createBroadcastIntent(requireNotNull(context) { "context must not be null" }, group.uri)

/**
 * Create a chat intent for a recipient uri
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param isXms whether the chat is an SMS/MMS chat
 * @param sendMessage whether the message is to be sent immediately
 * @param simSlot the sim slot choice
 * @param message the message text to send or to show in the edit text bar
 * @return the intent for chat activity
 */
@JvmStatic
fun createChatIntent(
    context: Context,
    recipientUri: URI,
    isXms: Boolean,
    message: CharSequence?,
    simSlot: Int,
    sendMessage: Boolean
): Intent {
    // Chatbot detection wins over the device type. A chatbot uri always opens the chatbot screen,
    // and message, SIM slot and send flag are dropped.
    if (FeatureFlags.isChatbotEnabled() &&
        ChatbotUtils.isChatbot(recipientUri)
    ) {
        return createChatIntentForUri(context, recipientUri, false)
    }
    return if (ConfigUtils.isTablet()) {
        createTabNavChatIntent(context, recipientUri, 0, null, isXms, message, simSlot, sendMessage, null, null)
    } else {
        createSingleChatIntent(context, recipientUri, 0, null, isXms, message, simSlot, sendMessage, null, null)
    }
}

/**
 * Create a chat intent for a recipient and set message, subject, attachments extra key
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param isXms whether the chat is an SMS/MMS chat
 * @param sendMessage whether the message is to be sent immediately
 * @param simSlot the sim slot choice
 * @param message the message text to send or to show in the edit text bar
 * @param subject the subject of MMS if exist otherwise null
 * @param attachments list of Uri of attachments
 * @return the intent for chat activity
 */
fun createChatIntentWithAttachments(
    context: Context,
    recipientUri: URI,
    isXms: Boolean,
    message: CharSequence?,
    simSlot: Int,
    sendMessage: Boolean,
    subject: String?,
    attachments: ArrayList<Uri>?
): Intent {
    // As with plain chat intents, a chatbot uri ignores subject, attachments and message and opens
    // the chatbot screen only.
    if (FeatureFlags.isChatbotEnabled() &&
        ChatbotUtils.isChatbot(recipientUri)
    ) {
        return createChatIntentForUri(context, recipientUri, false)
    }
    return if (ConfigUtils.isTablet()) {
        createTabNavChatIntent(context, recipientUri, 0, null, isXms, message, simSlot, sendMessage, subject, attachments)
    } else {
        createSingleChatIntent(
            context,
            recipientUri,
            0,
            null,
            isXms,
            message,
            simSlot,
            sendMessage,
            subject,
            attachments
        )
    }
}

/**
 * Create a single chat intent
 *
 * @param context the context
 * @param recipientUri the chat id
 * @param message the text message to enter
 * @param entryOffset the entry offset to begin chat activity
 * @param searchCriteria the search criteria to use in chat activity
 * @param destroy whether the chat is an SMS/MMS chat
 * @param simSlot the sim slot choice
 * @param sendMessage whether the message is to be sent immediately
 * @param subject the subject of MMS if exist otherwise null
 * @param attachments list of Uri of attachments
 * @return the intent for chat activity
 */
@JvmStatic
fun createSingleChatIntent(
    context: Context,
    recipientUri: URI,
    entryOffset: Int,
    searchCriteria: String?,
    destroy: Boolean,
    message: CharSequence?,
    simSlot: Int,
    sendMessage: Boolean,
    subject: String?,
    attachments: ArrayList<Uri>?
): Intent {
    val chatIntent = Intent(context, SingleChatActivity::class.java)
    // CLEAR_TOP drops activities stacked above an existing chat screen. Without SINGLE_TOP, that
    // screen is recreated with the new extras.
    chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    chatIntent.action = "com.ixvano.android.msg.intent.action.START_CHAT"
    validateContactUri(recipientUri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SEND_MESSAGE", sendMessage)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.IS_XMS", destroy)

    // An empty or null message adds no extra at all, which in turn keeps the SIM slot below from
    // being set.
    if (!TextUtils.isEmpty(message)) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE", message)
    if (!TextUtils.isEmpty(subject)) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SUBJECT", subject)
    if (!ListUtils.isEmpty(attachments)) {
        chatIntent.putParcelableArrayListExtra("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS", attachments)
    }

    // The SIM slot is attached only when some content extra was added above, so an intent that
    // just opens the chat never carries a slot. Unlike the tablet variant, the send flag is always
    // set here.
    if (chatIntent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE") ||
        chatIntent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_SUBJECT") ||
        chatIntent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS")
    ) {
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.SIM_SLOT", simSlot)
    }
    putIntentTimestamp(chatIntent)
    return chatIntent
}

/**
 * Create a chat intent for a broadcast chat
 *
 * @param context the context
 * @param recipientUri the chat id
 * @return the intent for chat activity
 */
fun createBroadcastIntent(context: Context, recipientUri: URI): Intent {
    val chatIntent: Intent
    // The choice between the tablet and phone screens is made once, when the intent is built, from
    // the device type.
    if (ConfigUtils.isTablet()) {
        chatIntent = Intent(context, TabNavActivity::class.java)
        // On tablets the broadcast opens inside the reused tab navigation activity. On phones it
        // opens as its own screen.
        chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    } else {
        chatIntent = Intent(context, BroadcastActivity::class.java)
        chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_BROADCAST"
    validateContactUri(recipientUri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SEND_MESSAGE", true)
    if (!TextUtils.isEmpty(null)) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE", null as String?)
    if (chatIntent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE")) {
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.SIM_SLOT", -1)
    }
    putIntentTimestamp(chatIntent)
    return chatIntent
}

/**
 * Create a single chat intent from a recipient uri without the SMS/MMS flag
 *
 * @param context the context
 * @param recipientUri the chat id
 * @return the intent for chat activity
 */
fun createChatIntentWithoutXms(context: Context, recipientUri: URI): Intent {
    val chatIntent = createSingleChatIntent(context, recipientUri, 0, null, false, null, -1, false, null, null)
    // The flag is removed rather than left as false, so the receiver sees it as absent and cannot
    // tell it apart from a caller that never chose.
    chatIntent.removeExtra("com.ixvano.android.msg.intent.extra.IS_XMS")
    return chatIntent
}

/**
 * Create a chat intent for a recipient uri, choosing chatbot, tablet or single chat screens,
 * without the SMS/MMS flag
 *
 * @param context the context
 * @param recipientUri the chat id
 * @return the intent for chat activity
 */
fun createChatIntentForContact(context: Context, recipientUri: URI): Intent {
    // A chatbot uri takes precedence. Otherwise tablets open the chat inside the tab navigation
    // and phones open the single chat screen, both without the SMS/MMS flag.
    if (FeatureFlags.isChatbotEnabled() && ChatbotUtils.isChatbot(recipientUri)) {
        return createChatIntentForUri(context, recipientUri, false)
    }
    if (ConfigUtils.isTablet()) {
        val chatIntent = createTabNavChatIntent(context, recipientUri, 0, null, false, null, -1, false, null, null)
        // As on phones, the SMS/MMS flag is removed so the tablet screen sees it as unset.
        chatIntent.removeExtra("com.ixvano.android.msg.intent.extra.IS_XMS")
        return chatIntent
    }
    return createChatIntentWithoutXms(context, recipientUri)
}

/**
 * Create a media share chooser intent for a single file, providing a preview to a receiving application via a ClipData.
 *
 * @param uri the file uri to share
 * @param displayName the mime type of the file
 * @return the new share chooser
 */
@JvmStatic
fun createSingleShareChooser(uri: Uri, displayName: String): Intent {
    // A single-entry map makes one file share through the same path as a multi-file share.
    val fileSet = Collections.singletonMap(uri, displayName)
    return createShareChooserIntent(fileSet)
}

/**
 * Create a media share chooser intent, providing a preview to a receiving application via a ClipData.
 *
 * Mime types are grouped by their main type; a group with more than one entry is shared as "main type/\*".
 *
 * @param fileSet Map of file uris to mime type which represents the files to share
 * @return the new share chooser
 */
fun createShareChooserIntent(fileSet: Map<Uri, String>): Intent {
    // The map gives one entry per uri, so the same file cannot appear twice. Keys and values are
    // copied in the same iteration order.
    val fileUriList = ArrayList<Uri>(fileSet.keys)
    val values = ArrayList(fileSet.values)

    val intent: Intent
    // One uri goes out as ACTION_SEND with a single stream extra. Two or more use
    // ACTION_SEND_MULTIPLE with a list extra, which is the form receivers expect for each action.
    if (fileUriList.size == 1) {
        intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, fileUriList.first())
    } else {
        intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUriList)
    }

    val completeTypeList = ArrayList<String>()
    val fileReferences = ArrayList<FileReference>()

    // Each distinct mime type becomes one FileReference, so two files of the same type count once
    // when the groups are sized below. For example, two image/png files and one video/mp4 give two
    // references, not three.
    for (value in ArrayList<String>(values.distinct())) {
        fileReferences.add(FileReference(value))
    }

    val mediaTypeGroups = MimeTypeGroups<String, FileReference>()
    fileReferences.forEach { mediaTypeGroups.add(it.mainType, it) }
    mediaTypeGroups.groups.keys.forEach { group ->
        val mimeList = mediaTypeGroups.get(group)
        if (mimeList.size == 1) {
            completeTypeList.add(
                mimeList[0].getMimeType(1)
            )
        } else {
            completeTypeList.add(
                mimeList[0].mainType + "/*"
            )
        }
    }

    // The joined string is used both as the intent type and as the single mime type of the
    // ClipData, so every shared uri carries the same combined type.
    val mimeTypes = TextUtils.join("|", completeTypeList)
    val clipData = createClipData(mimeTypes, fileUriList)

    intent.type = mimeTypes
    // The read grant, together with the ClipData, lets the chosen receiver open the content uris
    // without holding its own permission on them.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.clipData = clipData
    // The wrapper chooser is what is returned. The send intent with its extras, type and clip is
    // nested inside it.
    val chooserIntent = Intent.createChooser(intent, "")
    chooserIntent.action = "android.intent.action.CHOOSER"
    return chooserIntent
}

/**
 * Create a group chat intent
 *
 * @param context the context
 * @param group the group information
 * @return the intent for group chat activity
 */
@JvmStatic
fun createGroupChatIntent(context: Context, group: CallGroup): Intent {
    return if (ConfigUtils.isTablet()) {
        createTabNavGroupChatIntent(context, group, 0, null, null, null)
    } else {
        createGroupChatOpenIntent(context, group, 0, null, null, null)
    }
}

/**
 * Create a group chat intent for opening group chat
 *
 * @param context the context
 * @param group the group information
 * @param entryOffset the entry offset to begin chat activity
 * @param searchCriteria the search criteria to use in chat activity
 * @param message the text message to enter
 * @param subject the subject to enter
 * @return the intent for group chat activity
 */
fun createGroupChatOpenIntent(
    context: Context,
    group: CallGroup,
    entryOffset: Int,
    searchCriteria: String?,
    message: CharSequence?,
    subject: String?
): Intent {
    val chatIntent: Intent

    // The group type selects both the screen and the action. Broadcast groups get no message-tab
    // extra, while group MMS and any other type open on the message tab.
    when (group.type) {
        GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> {
            chatIntent = Intent(context, BroadcastActivity::class.java)
            chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_BROADCAST"
        }
        GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> {
            chatIntent = Intent(context, GroupMmsActivity::class.java)
            chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
            chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_GROUP_MMS"
        }
        else -> {
            chatIntent = Intent(context, GroupChatActivity::class.java)
            chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true)
            chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT"
        }
    }

    chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", group.uri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_AUTO_ACCEPT_FT_DIALOG", false)
    // Null message or subject adds no extra, but an empty one is still added, unlike the single
    // chat builders.
    if (message != null) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE", message)
    if (subject != null) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SUBJECT", subject)
    putIntentTimestamp(chatIntent)
    return chatIntent
}

/**
 * Create a group chat intent for opening group chat from TabNav
 *
 * @param context the context
 * @param group the group information
 * @param entryOffset the entry offset to begin chat activity
 * @param searchCriteria the search criteria to use in chat activity
 * @param message the text message to enter
 * @param subject the subject to enter
 * @return the intent for group chat activity
 */
fun createTabNavGroupChatIntent(
    context: Context,
    group: CallGroup,
    entryOffset: Int,
    searchCriteria: String?,
    message: CharSequence?,
    subject: String?
): Intent {

    val chatIntent = Intent(context, TabNavActivity::class.java)
    chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

    // All group types go to the same tab navigation activity, and only the action tells them
    // apart.
    when (group.type) {
        GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> {
            chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_BROADCAST"
        }
        GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> {
            chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_GROUP_MMS"
        }
        else -> {
            chatIntent.action = "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT"
        }
    }

    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", group.uri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_AUTO_ACCEPT_FT_DIALOG", false)
    if (message != null) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE", message)
    if (subject != null) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SUBJECT", subject)
    putIntentTimestamp(chatIntent)
    return chatIntent
}

/**
 * Create an intent for the given activity with the chat type and thread mode extras
 *
 * @param context the context
 * @param activityClass the activity to start
 * @param chatType the chat type
 * @param threadMode the chat thread mode
 * @return the intent for the activity
 */
fun createActivityIntentWithChatType(context: Context, activityClass: Class<*>, chatType: Int, threadMode: Int): Intent {
    // On tablets the target is asked to show as a dialog, and on phones as full screen.
    return Intent(context, activityClass)
        .putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
        .putExtra("com.ixvano.android.msg.intent.CHAT_TYPE", chatType)
        .putExtra("com.ixvano.android.msg.intent.extra.CHAT_THREAD_MODE", threadMode)
}

/**
 * Create a group chat details intent
 *
 * @param activity the activity
 * @param group the group information
 * @param chatType the chat type
 * @param threadMode the chat thread mode
 * @return the intent for group chat details activity
 */
fun createGroupChatDetailsIntent(activity: FragmentActivity?, group: CallGroup, chatType: Int, threadMode: Int): Intent {
    return createActivityIntentWithChatType(requireNotNull(activity) { "activity must not be null" }, GroupChatDetailsActivity::class.java, chatType, threadMode)
        .putExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI", group.uri)
        .putExtra("com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_TYPE", group.type)
}

/**
 * Create a group chat composer intent
 *
 * @param context the context
 * @param creationMode the group chat creation mode
 * @return the intent for group chat composer activity
 */
@JvmStatic
fun createGroupChatComposerIntent(context: Context, creationMode: Int): Intent {
    val intent = Intent(context, GroupChatComposerActivity::class.java)
    intent.action = "com.ixvano.android.msg.intent.action.START_GROUP_CHAT"
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", creationMode)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    return intent
}

/**
 * Create a group new chat intent
 *
 * @param activity the activity context
 * @param recipientUri the recipient Uri
 * @param contactPointsSet the to contacts
 * @param creationMode the group chat creation mode
 * @return the intent for group chat activity
 */
fun createNewGroupChatWithNumbersIntent(
    activity: FragmentActivity,
    recipientUri: URI?,
    contactPointsSet: HashSet<String>?,
    creationMode: Int
): Intent {
    val intent = createNewGroupChatIntent(creationMode, activity)
    // Each optional argument adds its extra only when present, so an empty contact set sends
    // nothing.
    recipientUri?.let { intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri) }
    if (!ListUtils.isEmpty(contactPointsSet)) {
        // Add contacts to list
        intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBERS", contactPointsSet)
    }
    return intent
}

/**
 * Share the invite friends message through an external application chosen by the user.
 *
 * @param context the context
 */
fun startInviteFriendsByExternalApplication(context: Context) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND

    val contentBody = ContactUtils.resolveString(context, R.string.social_invite_friends_message)
    intent.putExtra(Intent.EXTRA_TEXT, contentBody)

    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.social_invite_friends_email_subject))
    intent.type = "text/plain"
    val chooser = Intent.createChooser(intent, context.getString(R.string.social_invite_friends_title))
    // When nothing can handle the chooser, the failure is logged and the method returns instead of
    // starting it, so no ActivityNotFoundException is thrown.
    if (!IntentUtils.canResolveActivity(context, chooser)) {
        AppLog.error("IntentCreator", "startInviteFriendsByExternalApplication", "No activity available to resolve intent")
        return
    }
    context.startActivity(chooser)
}

/**
 * Create a chatbots search intent
 *
 * @param context the context
 * @return the intent for chatbots search activity
 */
fun createChatbotsSearchIntent(context: Context): Intent {
    val intent = Intent(context, ChatbotsSearchActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    // No transition animation is played when the search screen opens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    return intent
}

/**
 * Create a chatbots store intent
 *
 * @param context the context
 * @return the intent for chatbots store activity
 */
fun createChatbotsStoreIntent(context: Context): Intent {
    val intent = Intent(context, ChatbotsStoreActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    return intent
}

/**
 * Create a calls dialer intent
 *
 * @param context the context
 * @param userName the optional user name to show in the dialer
 * @return the intent for calls dialer activity
 */
fun createCallsDialerIntent(context: Context?, userName: String?): Intent {
    val intent = Intent(context, CallsDialerActivity::class.java)
    intent.action = Intent.ACTION_VIEW
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    // An empty user name is not passed.
    if (!TextUtils.isEmpty(userName)) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.USERNAME", userName)
    }
    return intent
}

/**
 * Create a new group chat intent
 *
 * @param creationMode the mode to specify whether the creating is single/multi sending chat or broadcast chat
 * @return the intent for group chat activity
 */
fun createNewGroupChatIntent(creationMode: Int, activity: FragmentActivity): Intent {
    val intent = Intent(activity, NewGroupChatActivity::class.java)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE", creationMode)
    // On tablets the new group screen is reused if it is already on top and is shown as a dialog.
    if (ConfigUtils.isTablet()) {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", true)
    } else {
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    return intent
}


/**
 * Create the intent for single or chatbot chat
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param message the text message to enter
 * @param destroy whether the chat is an SMS/MMS chat
 * @param sendMessage whether the message is to be sent immediately
 * @return the intent for single or chatbot chat activity
 */
fun createChatIntentWithResponse(
    context: Context,
    recipientUri: URI,
    message: CharSequence?,
    destroy: Boolean,
    sendMessage: Boolean
): Intent {
    // When chatbots are enabled and the uri is a chatbot, the message goes into the chatbot
    // message extra, and the send and SMS/MMS arguments are not used.
    if (FeatureFlags.isChatbotEnabled() &&
        ChatbotUtils.isChatbot(recipientUri)
    ) {
        val chatIntent = if (ConfigUtils.isTablet()) {
            createChatbotTabIntent(context, recipientUri, null, message, 0, null, false)
        } else {
            createChatbotChatIntent(context, recipientUri, null, message, 0, null)
        }
        // This puts the key with a null value, so hasExtra reports it as present while any read
        // returns null.
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE", null as String?)
        return chatIntent
    }
    // The SIM slot passed is -1. On these intents it only appears when the message is non-empty.
    return if (ConfigUtils.isTablet()) {
        createTabNavChatIntent(
            context,
            recipientUri,
            0,
            null,
            destroy,
            message,
            -1,
            sendMessage,
            null,
            null
        )
    } else {
        createSingleChatIntent(
            context,
            recipientUri,
            0,
            null,
            destroy,
            message,
            -1,
            sendMessage,
            null,
            null
        )
    }
}

/**
 * Create a single chat composer intent
 *
 * @param context the context
 * @return the intent for chat composer activity
 */
fun createSingleChatComposerIntent(context: Context): Intent {
    val composerIntent = Intent(context, SingleChatComposerActivity::class.java)
    composerIntent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    if (FeatureFlags.isChatbotEnabled()) composerIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_ADD_AVAILABLE", true)
    return composerIntent
}

/**
 * Create a chatbot chat intent
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param currentSuggestions the current suggestions
 * @param message the text message to enter
 * @param entryOffset the entry offset to begin chat activity
 * @param searchCriteria the search criteria to use in chat activity
 * @return the intent for chat activity
 */
@JvmStatic
fun createChatbotChatIntent(
    context: Context,
    recipientUri: URI?,
    currentSuggestions: String?,
    message: CharSequence?,
    entryOffset: Int,
    searchCriteria: String?
): Intent {

    val chatbotChatIntent = Intent(context, ChatbotChatActivity::class.java)
    chatbotChatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    chatbotChatIntent.action = "com.ixvano.android.msg.intent.action.ACTION_CHATBOT_START_CHAT"

    validateContactUri(recipientUri)
    chatbotChatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
    chatbotChatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
    chatbotChatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
    if (!TextUtils.isEmpty(currentSuggestions)) {
        chatbotChatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SUGGESTIONS", currentSuggestions)
    }

    if (!TextUtils.isEmpty(message)) chatbotChatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_MESSAGE", message)

    putIntentTimestamp(chatbotChatIntent)
    return chatbotChatIntent
}

/**
 * Create an chatbot chat intent for using tab navigation
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param currentSuggestions the current suggestions
 * @param message the text message to enter
 * @param showAsDialog to show as dialog box instead of full screen activity
 * @param entryOffset the entry offset to begin chat activity
 * @param searchCriteria the search criteria to use in chat activity
 * @return the intent for chat activity
 */
fun createChatbotTabIntent(
    context: Context,
    recipientUri: URI?,
    currentSuggestions: String?,
    message: CharSequence?,
    entryOffset: Int,
    searchCriteria: String?,
    showAsDialog: Boolean
): Intent {
    // As a dialog, the chatbot screen is started directly. Otherwise the chat is routed through
    // the tab navigation activity.
    val chatIntent = if (showAsDialog) {
        Intent(context, ChatbotChatActivity::class.java).apply {
            putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", true)
        }
    } else {
        Intent(context, TabNavActivity::class.java)
    }
    // SINGLE_TOP with CLEAR_TOP reuses an existing instance through onNewIntent instead of
    // recreating it.
    chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    chatIntent.action = "com.ixvano.android.msg.intent.action.ACTION_CHATBOT_START_CHAT"

    validateContactUri(recipientUri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
    chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)

    if (!TextUtils.isEmpty(currentSuggestions)) {
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SUGGESTIONS", currentSuggestions)
    }

    if (!TextUtils.isEmpty(message)) chatIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_MESSAGE", message)

    putIntentTimestamp(chatIntent)
    return chatIntent
}

/**
 * Create a revoke info intent.
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @return the intent for revoke info activity.
 */
fun createRevokeInfoIntent(context: Context, recipientUri: URI): Intent {
    val revokeInfoIntent = Intent(context,
            RevokeInfoActivity::class.java)
    revokeInfoIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", recipientUri)
    if (ConfigUtils.isTablet()) {
        revokeInfoIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    } else {
        revokeInfoIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    return revokeInfoIntent
}

/**
 * Create the intent for a chat that opens the file transfer picker
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @return the intent for chat activity
 */
@JvmStatic
fun createFileTransferPickerIntent(context: Context, recipientUri: URI): Intent {
    val chatIntent: Intent

    // Both branches put the same extras. The tablet branch always uses the tab navigation
    // activity, even for chatbot uris.
    if (ConfigUtils.isTablet()) {
        chatIntent = Intent(context, TabNavActivity::class.java)
        chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        chatIntent.action = "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER"
        validateContactUri(recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.IS_XMS", false)
        putIntentTimestamp(chatIntent)
    } else {
        // On phones, a chatbot uri opens the chatbot screen and any other uri opens the single
        // chat screen.
        val chatbotsTab = FeatureFlags.isChatbotEnabled() &&
                ChatbotUtils.isChatbot(recipientUri)
        val cls = when {
            chatbotsTab -> ChatbotChatActivity::class.java
            else -> SingleChatActivity::class.java
        }
        chatIntent = Intent(context, cls)
        chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        chatIntent.action = "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER"
        validateContactUri(recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.IS_XMS", false)
        putIntentTimestamp(chatIntent)
    }
    return chatIntent
}

/**
 * Create the intent for a chat that pushes a geolocation or opens the location file picker
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param destroy whether the chat is an SMS/MMS chat
 * @param geolocExtra extras for the location file picker, or null to push a geolocation
 * @return the intent for chat activity
 */
fun createLocationFilePickerIntent(
    context: Context,
    recipientUri: URI,
    destroy: Boolean,
    geolocExtra: Bundle?
): Intent {
    val chatIntent: Intent
    if (ConfigUtils.isTablet()) {
        chatIntent = Intent(context, TabNavActivity::class.java)
        chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // A null bundle asks the chat to push a location. A non-null bundle opens the location
        // picker and has its extras merged into the intent.
        chatIntent.action = if (geolocExtra == null) "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" else "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER"
        validateContactUri(recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.IS_XMS", destroy)
        // Merged extras can overwrite the phone number and SMS/MMS extras if they use the same
        // keys, since they are applied afterwards.
        if (geolocExtra != null) chatIntent.putExtras(geolocExtra)
        putIntentTimestamp(chatIntent)
    } else {
        val chatbotsTab = FeatureFlags.isChatbotEnabled() &&
                ChatbotUtils.isChatbot(recipientUri)
        val cls = if (chatbotsTab) ChatbotChatActivity::class.java else SingleChatActivity::class.java
        chatIntent = Intent(context, cls)
        chatIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        chatIntent.action = if (geolocExtra == null) "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" else "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER"
        validateContactUri(recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
        chatIntent.putExtra("com.ixvano.android.msg.intent.extra.IS_XMS", destroy)
        if (geolocExtra != null) chatIntent.putExtras(geolocExtra)
        putIntentTimestamp(chatIntent)
    }
    return chatIntent
}

/**
 * Create a chatbot chat intent for a chatbot uri.
 *
 * @param context the context
 * @param recipientUri the chatbot uri
 * @param destroy whether to show the chatbot chat as dialog on tablets
 * @return the intent for chatbot chat
 */
fun createChatIntentForUri(context: Context, recipientUri: URI?, destroy: Boolean): Intent {
    val chatIntent: Intent
    // The destroy argument only matters on tablets, where it selects the dialog form of the
    // chatbot screen.
    if (ConfigUtils.isTablet()) {
        chatIntent = createChatbotTabIntent(context, recipientUri, null, null, 0, null, destroy)
    } else {
        chatIntent = createChatbotChatIntent(context, recipientUri, null, null, 0, null)
    }
    return chatIntent
}

/**
 * Create a camera intent
 *
 * @param activity the context activity
 * @param size the size limit
 * @param quality the video quality
 * @return the intent for opening camera activity
 */
fun createCameraIntent(
    activity: FragmentActivity,
    size: Long,
    quality: CameraAutoFocusHandler.VideoQuality
): Intent {
    val cameraIntent = Intent(activity, CameraActivity::class.java)
    // A size of zero or less adds no limit extra, which means no size limit is passed.
    if (size > 0) cameraIntent.putExtra("com.ixvano.android.msg.intent.extra.SIZE_LIMIT", size)
    cameraIntent.putExtra("com.ixvano.android.msg.intent.extra.QUALITY", quality)
    return cameraIntent
}

/**
 * Create a camera recorder intent
 *
 * @param context the context (the application's when null)
 * @param selfieStickerFabResource the fab resource, or 0 for none
 * @return the intent for opening camera recorder activity
 */
fun createCameraRecorderIntent(context: Context?, selfieStickerFabResource: Int): Intent {
    val cameraRecorderIntent = Intent(context ?: COMLibApp.getContext(), CameraRecorderActivity::class.java)
    cameraRecorderIntent.putExtra(
        "com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE",
        "com.ixvano.android.msg.intent.extra.CAMERA_PICTURE"
    )
    // Zero means no icon, so the extra is left out rather than set to 0.
    if (selfieStickerFabResource != 0) {
        cameraRecorderIntent.putExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE", selfieStickerFabResource)
    }
    return cameraRecorderIntent
}

/**
 * Set the standard camera picture result and finish the activity
 *
 * @param fragment the target fragment for the result
 *
 * @param path camera picture path
 */
@JvmStatic
fun setCameraPictureResult(fragment: Fragment, path: String) {
    val resultIntent = Intent()
    // The result carries a file uri built from the path, under the same key that names the camera
    // type elsewhere.
    resultIntent.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_PICTURE", Uri.fromFile(File(path)))
    // This assumes the fragment is still attached. A detached fragment makes both lines throw.
    fragment.activity!!.setResult(Activity.RESULT_OK, resultIntent)
    fragment.activity!!.finish()
}

/**
 * Create a camera recorder intent with fab extras from theme
 *
 * @param context the context
 * @return the intent for opening camera recorder activity
 */
fun createCameraRecorderWithFabIntent(context: Context): Intent {
    // The icon is added only if non-zero, but the background is always added, even when it
    // resolves to 0.
    val intent = createCameraRecorderIntent(context, ThemeResolver.resolveAttribute(R.attr.fabSelectIcon))
    intent.putExtra("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND", ThemeResolver.resolveAttribute(R.attr.fabSelectBackgroundColor))
    return intent
}

/**
 * Create a camera recorder intent for taking a selfie sticker.
 *
 * @param context the context
 * @param sticker the sticker to use
 * @return the intent for opening camera recorder activity
 */
fun createStickerCameraIntent(context: Context, sticker: SelfieStickerCheck): Intent {
    val cameraRecorderIntent = Intent(context, CameraRecorderActivity::class.java)
    cameraRecorderIntent.putExtra(
        "com.ixvano.android.msg.intent.extra.EXTRA_CAMERA_TYPE",
        "com.ixvano.android.msg.intent.extra.CAMERA_PICTURE"
    )
    cameraRecorderIntent.putExtra("com.ixvano.android.msg.intent.extra.CAMERA_SELFIE_STICKER", true)

    val extra = Bundle()
    // The sticker is nested inside a Bundle instead of being put directly as an extra.
    extra.putParcelable("com.ixvano.android.msg.intent.extra.FILE_STICKER", sticker)
    cameraRecorderIntent.putExtra("com.ixvano.android.msg.intent.extra.FILE_STICKER_WRAPPER", extra)

    val selectIcon = ThemeResolver.resolveAttribute(R.attr.fabSelectIcon)
    val selectBackground = ThemeResolver.resolveAttribute(R.attr.fabSelectBackgroundColor)

    // The FAB extras are added only when both theme attributes resolve to non-zero, so the
    // recorder never receives just one of the pair.
    if (selectIcon != 0 && selectBackground != 0) {
        cameraRecorderIntent.putExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE", selectIcon)
        cameraRecorderIntent.putExtra("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND", selectBackground)
    }

    return cameraRecorderIntent
}

/**
 * Create the intent for contact editor
 *
 * @param context the context
 * @param token the contact key
 * @param displayName the display name
 */
fun createContactEditorIntent(context: Context?, token: String?, displayName: String?): Intent? {
    // Modes 0 and 2 hand editing to the system contacts app through ACTION_INSERT_OR_EDIT. Mode 1
    // uses the in-app editor, and any other mode yields null, which callers must handle.
    when (ContactUtils.contactMode().ordinal) {
        0, 2 -> {
            val editorContactIntent = Intent(Intent.ACTION_INSERT_OR_EDIT)
            editorContactIntent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            // This asks the system editor to return to the caller once the contact is saved,
            // instead of staying in the contacts app.
            editorContactIntent.putExtra("finishActivityOnSaveCompleted", true)
            putContactExtras(editorContactIntent, token, displayName)
            return editorContactIntent
        }
        1 -> {
            val editorContactIntent = Intent(requireNotNull(context) { "context must not be null" }, ContactEditorActivity::class.java)
            editorContactIntent.action = "com.ixvano.android.msg.intent.action.NEW_CONTACT"
            putContactExtras(editorContactIntent, token, displayName)
            editorContactIntent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
            return editorContactIntent
        }
        else -> return null
    }
}

/**
 * Create the contact editor intent for a contact uri.
 *
 * @param activity the activity
 * @param uri the contact uri
 */
fun createContactIntentForUri(activity: FragmentActivity, uri: URI): Intent? {
    val token: String
    // An email uri supplies its address as the token, and any other uri is treated as a phone
    // number.
    if (ContactUtils.isEmailUri(uri)) {
        token = ContactUtils.getEmailAddress(uri)
    } else {
        token = ContactUtils.getPhoneNumber(uri)
    }

    val displayName = MessageDispatcher.getDisplayName(uri, 0)
    return createContactEditorIntent(activity, token, displayName)
}

/**
 * Create the intent for share action 'More' option launching to open
 * the native picker for media share action.
 */
fun createShareActionIntent(actionType: String): Intent? {
    // Unknown values are reported but do not throw, so callers always get null for anything
    // unsupported.
    when (actionType) {
        "FILE" -> {
            // Any file type is accepted here.
            return createFilePickerChooser("*/*", COMLibApp.getContext().getString(R.string.file_picker_file))
        }
        "GALLERY" -> {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                // The type alone cannot list two mime types, so EXTRA_MIME_TYPES restricts the
                // picker to images and videos.
                type = "image/*, video/*"
                // CATEGORY_OPENABLE limits results to documents that can be opened as a stream.
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            }
            return intent
        }
        "MORE",
        "GOOGLE_IMAGES",
        "YOUTUBE_VIDEO",
        "MENTION",
        "STICKER",
        "LOCATION",
        "VCARD",
        "CAMERA",
        "GIFS" -> {
            // These options do not launch native pickers
            return null
        }
        "SKETCH",
        "IMAGE_FILE" -> {
            // Sketch and image file both open the image picker.
            return createImagePickerIntent()
        }
        "VIDEO_FILE" -> {
            return createFilePickerChooser("video/*", COMLibApp.getContext().getString(R.string.file_picker_video))
        }
        "AUDIO_FILE" -> {
            return createFilePickerChooser("audio/*", COMLibApp.getContext().getString(R.string.file_picker_audio))
        }
        "NONE",
        "TEXT" -> {
            return null
        }
        else -> {
            AppLog.reportException(IllegalArgumentException("Unsupported ShareActionType value: $actionType"))
            return null
        }
    }
}

/**
 * Put the email or phone number and the display name of a contact into a contact editor intent.
 *
 * @param token the contact key
 * @param displayName the display name
 */
fun putContactExtras(intent: Intent, token: String?, displayName: String?) {
    // The email check runs first, so a token that passes both checks is stored as an email. A
    // token that passes neither leaves the intent with no contact extras, and no name is added
    // either.
    if (ContactUtils.isValidEmail(token)) {
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, token)
        if (!TextUtils.isEmpty(displayName))
            intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName)
    } else if (ContactUtils.isValidPhone(token)) {
        // Phone tokens are normalized before insertion. The stored number may therefore differ in
        // format from the token shown to the user.
        val normalized = CountryCodeProvider.get().normalize(token)
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, normalized)
        if (!TextUtils.isEmpty(displayName))
            intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName)
    }
}

/**
 * Create the intent for contact picker page
 *
 * @param activity the activity for showing contact picker page
 * @param options the contact picker options
 * @param setDialog whether the show-as-dialog extra is set
 * @return the intent for contact picker activity
 */
fun createContactPickerIntent(activity: FragmentActivity, options: ContactOptions?, setDialog: Boolean): Intent {
    val contactPickerIntent: Intent = Intent(activity, ContactPickerActivity::class.java).apply {
        putExtra("com.ixvano.android.msg.intent.extra.CONTACT_LIST_DATA", options)
    }
    if (setDialog) {
        // The show-as-dialog extra is added only when requested, and it is then true only on
        // tablets.
        contactPickerIntent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    }
    return contactPickerIntent
}


/**
 * Create a chat intent with an entry offset and search criteria
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param entryOffset the entryOffset
 * @param searchCriteria the search criteria
 * @param destroy whether the chat is an SMS/MMS chat
 * @return the intent for chat activity
 */
fun createChatIntentWithPosition(
    context: Context,
    recipientUri: URI,
    entryOffset: Int,
    searchCriteria: String?,
    destroy: Boolean
): Intent {
    // The same entry offset and search criteria are forwarded on all four paths, so a search
    // result lands at the same position whether it opens a chatbot or a regular chat.
    return if (FeatureFlags.isChatbotEnabled() &&
        ChatbotUtils.isChatbot(recipientUri)
    ) {
        if (ConfigUtils.isTablet()) {
            createChatbotTabIntent(context, recipientUri, null, null, entryOffset, searchCriteria, false)
        } else {
            createChatbotChatIntent(context, recipientUri, null, null, entryOffset, searchCriteria)
        }
    } else {
        if (ConfigUtils.isTablet()) {
            createTabNavChatIntent(context, recipientUri, entryOffset, searchCriteria, destroy, null, -1, false, null, null)
        } else {
            createSingleChatIntent(context, recipientUri, entryOffset, searchCriteria, destroy, null, -1, false, null, null)
        }
    }
}

/**
 * Create the intent for reporting contact page
 *
 * @param context the activity for showing report contact page
 * @param recipientUri the recipient address
 * @param contactId the contact id
 * @return the intent for report contact activity
 */
fun createReportContactIntent(context: Context?, recipientUri: URI, contactId: Long): Intent {

    // Create an intent to launch the report contact page
    val intent = Intent(context, ReportContactActivity::class.java)

    intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
    intent.putExtra("com.ixvano.android.msg.intent.extra.FROM_SINGLE_CHAT_SCREEN", false)
    // A contact id of 0 means no contact, so the extra is left out.
    if (contactId != 0L) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.CONTACT_ID", contactId)
    }

    return intent
}

/**
 * Create the intent for go app home page
 *
 * @param context the context
 * @return the intent for tab navigation activity
 */
@JvmStatic
fun createGoAppHomeIntent(context: Context): Intent {
    val intent = Intent(context, TabNavActivity::class.java)
    intent.action = "com.ixvano.android.msg.intent.action.GO_APP_HOME"
    // This starts in a new task and clears any existing one, so the home screen becomes the only
    // activity and back exits the app.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
    putIntentTimestamp(intent)
    return intent
}

/**
 * Create the intent for going to the recent tab
 *
 * @param context the context
 * @return the intent for tab navigation activity
 */
fun createGoRecentTabIntent(context: Context): Intent {
    val intent = Intent(context, TabNavActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    intent.action = "com.ixvano.android.msg.intent.action.ACTION_GO_RECENT_TAB"
    putIntentTimestamp(intent)
    return intent
}

/**
 * Create the intent for opening the call log
 *
 * @param context the context
 * @return the intent for tab navigation activity
 */
fun createCallLogIntent(context: Context): Intent {
    val intent = Intent(context, TabNavActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.action = "com.ixvano.android.msg.intent.action.ACTION_OPEN_CALL_LOG"
    putIntentTimestamp(intent)
    return intent
}

/**
 * Create the intent for shortcut page
 *
 * @param context the context
 * @param shortcutAction the shortcut action
 * @return the intent for shortcut activity
 */
fun createShortcutIntent(context: Context, @ShortcutType shortcutAction: Int): Intent {
    val intent = Intent(context, ShortcutActivity::class.java)
    intent.action = Intent.ACTION_VIEW
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHORTCUT_ACTION", shortcutAction)

    return intent
}

/**
 * Create the intent for TabNav chat
 *
 * @param context the context
 * @param recipientUri the recipient uri
 * @param entryOffset the entry offset to begin chat activity
 * @param searchCriteria the search criteria to use in chat activity
 * @param destroy whether the chat is an SMS/MMS chat
 * @param message the XMS message value
 * @param simSlot the sim slot choice
 * @param sendMessage whether the message is to be sent immediately
 * @param subject the subject of MMS if exist otherwise null
 * @param attachments list of Uri of attachments
 */
fun createTabNavChatIntent(
    context: Context,
    recipientUri: URI?,
    entryOffset: Int,
    searchCriteria: String?,
    destroy: Boolean,
    message: CharSequence?,
    simSlot: Int,
    sendMessage: Boolean,
    subject: String?,
    attachments: ArrayList<Uri>?
): Intent {
    val intent = Intent(context, TabNavActivity::class.java)
    // The tab navigation activity is reused: CLEAR_TOP removes anything above it, and SINGLE_TOP
    // delivers this intent to the existing instance.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    intent.action = "com.ixvano.android.msg.intent.action.START_CHAT"
    validateContactUri(recipientUri)

    intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", recipientUri)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_ENTRY_OFFSET", entryOffset)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SEARCH_CRITERIA", searchCriteria)
    intent.putExtra("com.ixvano.android.msg.intent.extra.IS_XMS", destroy)

    if (!TextUtils.isEmpty(message)) intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE", message)
    if (!TextUtils.isEmpty(subject)) intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SUBJECT", subject)
    if (!ListUtils.isEmpty(attachments)) intent.putParcelableArrayListExtra("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS", attachments)

    // The SIM slot and send flag are attached only when there is something to send: a message, a
    // subject or attachments. An intent that only opens a chat carries neither, and the receiver
    // must handle their absence.
    if (intent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE") ||
        intent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_SUBJECT") ||
        intent.hasExtra("com.ixvano.android.msg.intent.extra.CHAT_ATTACHMENTS")
    ) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.SIM_SLOT", simSlot)
        intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_SEND_MESSAGE", sendMessage)
    }
    putIntentTimestamp(intent)
    return intent
}

/**
 * Put the current timestamp to the specified Intent object.
 *
 * @param launchIntent Intent object.
 */
fun putIntentTimestamp(launchIntent: Intent) {
    // Wall-clock milliseconds at build time. Intents that are otherwise equal differ by this
    // extra, and receivers can read it.
    val timeNow = System.currentTimeMillis()
    launchIntent.putExtra("com.ixvano.android.msg.intent.extra.INTENT_TIMESTAMP", timeNow)
}

/**
 * Create the welcome wizard intent.
 *
 * @param context the context
 * @param pagesFilter the filter of pages to show
 * @param fromSettings whether the wizard is started from settings
 * @return the start intent for welcome wizard
 */
fun createWelcomeWizardIntent(context: Context, pagesFilter: Int, fromSettings: Boolean): Intent {
    val intent = Intent(context, if (ConfigUtils.isTablet()) WelcomeWizardTabletActivity::class.java
    else WelcomeWizardActivity::class.java)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WELCOME_WIZARD_PAGES_FILTER", pagesFilter)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WELCOME_WIZARD_FROM_SETTINGS", fromSettings)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_NO_ANIMATION
    return intent
}

/**
 * Check the recipient uri, it should not be null.
 *
 * @param recipientUri the recipient uri
 */
@JvmStatic
fun validateContactUri(recipientUri: URI?) {
    // A null uri only shows a toast. Nothing is thrown, so callers still get an intent whose phone
    // number extra is null.
    if (recipientUri == null) {
        val message = "Cannot get intent for contact number NULL"
        ToastHelper.show(message)
    }
}

/**
 * Create a contact picker result intent
 *
 * @param subject the optional subject
 * @param selectedContactPoints the selected contact address list
 * @return the intent for contact picker result
 */
fun createContactPickerResultIntent(subject: String?, selectedContactPoints: ArrayList<*>): Intent {
    val resultIntent: Intent = Intent()
    resultIntent.putExtra("com.ixvano.android.msg.intent.extra.CONTACT_POINTS_PICKER_RESULT", selectedContactPoints)
    if (subject != null) {
        resultIntent.putExtra("com.ixvano.android.msg.intent.extra.SUBJECT", subject)
    }
    return resultIntent
}

/**
 * Create a photo preview intent
 *
 * @param context the context
 * @param featureList the features for preview
 * @param imagePath the image path
 * @return the intent for preview activity
 */
fun createPhotoPreviewIntent(
    context: Context,
    featureList: Int,
    imagePath: String
): Intent {
    val photoPreviewIntent = Intent(context, PhotoPreviewActivity::class.java)
    photoPreviewIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_PHOTO_PREVIEW_IMAGE_PATH", imagePath)
    photoPreviewIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES", featureList)
    photoPreviewIntent.putExtra("com.ixvano.android.msg.intent.extra.FAB_RESOURCE", ThemeResolver.resolveAttribute(R.attr.fabSelectIcon))
    photoPreviewIntent.putExtra("com.ixvano.android.msg.intent.extra.FAB_BACKGROUND", ThemeResolver.resolveAttribute(R.attr.fabSelectBackgroundColor))
    return photoPreviewIntent
}

/**
 * Create an intent to start the backup passcode activity.
 *
 * @param context the context
 * @param backupFileUri the Uri of the backup file
 * @return the intent for Backup passcode activity
 */
fun createBackupPasscodeIntent(context: Context, backupFileUri: Uri): Intent {
    // Create an intent to open the BackupPasscodeActivity
    val intent = Intent(context, BackupPasscodeActivity::class.java)
    // False here means the passcode screen is used for an existing backup file rather than for
    // setting up a passcode.
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_IS_BACKUP_PASSCODE_CONFIGURATION_MODE", false)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI", backupFileUri)
    return intent
}

/**
 * Create an intent to start the restore activity.
 *
 * @param context the context
 * @param backupFileUri the Uri of the backup file
 * @param passcode the backup passcode
 * @return the intent for restore activity
 */
fun createRestoreIntent(context: Context, backupFileUri: Uri, passcode: String): Intent {
    return Intent(context, RestoreActivity::class.java)
        .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PASSCODE", passcode)
        .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI", backupFileUri)
}

/**
 * Create an intent to start the backup activity.
 *
 * @param context the context
 * @return the intent for backup activity
 */
fun createBackupIntent(context: Context): Intent {
    val intent = Intent(context, BackupActivity::class.java)
    // CLEAR_TOP with SINGLE_TOP returns to an existing backup screen instead of opening a second
    // one.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    return intent
}

/**
 * Create an intent to start the backup list activity.
 *
 * @param context the context
 * @return the intent for backup list activity
 */
fun createBackupListIntent(context: Context): Intent {
    val intent = Intent(context, BackupListActivity::class.java)
    // This has the same reuse flags as the backup screen, so only one list screen stays in the
    // back stack.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    return intent
}

/**
 * Create an intent to start the provisioning activity with MSISDN entry.
 *
 * @param context the context
 * @return the intent for provisioning activity
 */
fun createProvisioningIntent(context: Context): Intent {
    // Create an intent to open the Provisioning screen
    val intent = Intent(context, if (ConfigUtils.isTablet()) ProvisioningTabletActivity::class.java else ProvisioningActivity::class.java)
    // A provisioning screen already on top receives the intent through onNewIntent instead of
    // being stacked again.
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    intent.putExtra(
        "com.ixvano.android.msg.intent.extra.PROVISIONING",
        "com.ixvano.android.msg.intent.extra.USER_INPUT_MSISDN"
    )
    // Time based action so each request is distinct
    val actionTime = System.currentTimeMillis() + 1000L
    intent.action = "" + actionTime
    return intent
}

/**
 * Create an intent to start the provisioning activity with OTP entry.
 *
 * @param context the context
 * @return the intent for provisioning with matching OTP activity
 */
fun createProvisioningOtpIntent(context: Context): Intent {
    // Create an intent to open the Provisioning screen
    val intent = Intent(context, if (ConfigUtils.isTablet()) ProvisioningTabletActivity::class.java else ProvisioningActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
    intent.putExtra(
        "com.ixvano.android.msg.intent.extra.PROVISIONING",
        "com.ixvano.android.msg.intent.extra.USER_INPUT.OTP"
    )
    // Time based action so each request is distinct
    val actionTime = System.currentTimeMillis() + 1000L
    intent.action = "" + actionTime
    return intent
}

/**
 * Create an intent to start the reconfigure activity.
 *
 * @param context the context
 * @param reconfigureAction the reconfigure action
 * @param newTask whether the activity starts in a new, cleared task
 * @return the intent for reconfigure activity
 */
fun createReconfigureIntent(context: Context, reconfigureAction: Int, newTask: Boolean): Intent {
    val intent = Intent(context, ReconfigureActivity::class.java)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_RECONFIGURE_ACTION", reconfigureAction)
    if (newTask) {
        // Only when asked does reconfiguration replace the whole task. Otherwise it stacks on top
        // of the caller.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
    return intent
}

/**
 * Create an intent to start the splash screen.
 *
 * @param context the context
 * @return the intent for splash screen activity
 */
fun createSplashScreenIntent(context: Context): Intent {
    return Intent(context, SplashScreenActivity::class.java)
}

/**
 * Create a setting list intent
 *
 * @param context the context
 * @param parentId the id for parent setting item
 * @return the start intent for setting list
 */
fun createSettingsListIntent(context: Context, parentId: String): Intent {
    val intent = Intent(context, SettingsListActivity::class.java)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SETTINGS_PARENT_ID", parentId)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    return intent
}

/** The app's settings list at [parentId] (e.g. "general_settings", "sim_cards"); see [createSettingsListIntent]. */
fun createSettingsIntent(context: Context?, parentId: String): Intent =
    createSettingsListIntent(requireNotNull(context) { "context must not be null" }, parentId)

/** Same as [createSettingsIntent] with a context. */
fun settingsIntent(context: Context?, parentId: String): Intent = createSettingsIntent(context, parentId)

/** Same as [createGroupChatDetailsIntent], for a group that must be known. */
fun groupChatDetailsIntent(activity: FragmentActivity?, group: CallGroup?, chatType: Int, threadMode: Int): Intent =
    createGroupChatDetailsIntent(activity, requireNotNull(group) { "group must not be null" }, chatType, threadMode)

/**
 * Create the my QR code settings intent.
 *
 * @param context the context
 * @param scanTypes the requested QR code scan types as bit flags
 * @param showScanPageFirst whether the scan page is shown first
 * @return the intent for my QR code settings activity
 */
fun createMyQrCodeIntent(context: Context, scanTypes: Int, showScanPageFirst: Boolean): Intent {
    val intent = Intent(context, SettingsMyQRCodeActivity::class.java)
    // Each requested bit is kept only if its feature is enabled. For example, scanTypes 3 with
    // both features on gives 3; with only the QR scan feature on it gives 2; with neither on it
    // gives 0.
    val requestedTypes = scanTypes.toLong()
    // Keep only the requested scan types that are enabled
    var scanType = if (FlagUtils.hasFlag(2L, requestedTypes) && FeatureFlags.isQrCodeScanEnabled()) 2 else 0
    if (FlagUtils.hasFlag(1L, requestedTypes) && FeatureFlags.isContactQrCodeEnabled()) {
        // Contacts are prepared only when the contact bit survives the check, before the screen
        // that uses them starts.
        ContactUtils.prepareContacts()
        scanType = scanType or 1
    }
    return intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_QR_CODE_SCAN_TYPE", scanType)
        .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHOW_SCAN_QR_CODE_PAGE_FIRST", showScanPageFirst)
}

/**
 * Create the QR code scanner intent.
 *
 * @param context the context
 * @return the intent for QR code scanner activity
 */
fun createScanBotQrCodeIntent(context: Context): Intent {
    val intent = Intent(context, ScanBotQRCodeActivity::class.java)
    // Only scan type 2 is requested, with none of the feature checks used for the QR code settings
    // screen.
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_QR_CODE_SCAN_TYPE", 2)
    return intent
}

/**
 * Create the my profile intent.
 *
 * @param activity the activity
 * @return the intent for my profile activity
 */
fun createMyProfileIntent(activity: FragmentActivity?): Intent {
    val intent = Intent(activity, MyProfileActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    return intent
}

/**
 * Create the share with action intent.
 *
 * @param context the context
 * @param options the contact list options
 * @param contentType the content type
 * @param shareActionType the share action type
 * @param items the items to share
 * @param info the optional share action info
 * @return the intent for share with action activity
 */
fun createShareWithActionIntent(
    context: Context,
    options: ContactOptions,
    contentType: Int,
    shareActionType: Int,
    items: ArrayList<out Parcelable>,
    info: String?
): Intent {
    val intent = Intent(context, ShareWithActionActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    intent.putExtra("com.ixvano.android.msg.intent.extra.CONTACT_LIST_DATA", options)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CONTENT_TYPE", contentType)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_TYPE", shareActionType)
    intent.putParcelableArrayListExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_ITEMS", items)
    // Empty info adds no extra.
    if (!TextUtils.isEmpty(info)) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_INFO", info)
    }
    return intent
}

/**
 * Create the send feedback intent.
 *
 * @param context the context
 * @param emailDestinations the required comma separated identifier for emails destinations.
 * @param ccDestinations the optional comma separated identifier for CC emails destinations
 * @param isMwc boolean send out app rating template if this flag set to true, otherwise false
 * @param isHTMLText boolean mark body as HTML format in feedback if this flag set to true, otherwise false
 * @return the intent to start the feedback.
 */
fun createFeedbackIntent(context: Context, emailDestinations: String, ccDestinations: String, isMwc: Boolean, isHTMLText: Boolean): Intent {
    val intent = Intent(context, SendFeedbackActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_EMAIL_DESTINATIONS", emailDestinations)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_EMAIL_CC_DESTINATIONS", ccDestinations)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_USE_APP_RATING_EMAIL_BODY_TEMPLATE", isMwc)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_FEEDBACK_EMAIL_BODY_HTML", isHTMLText)
    return intent
}

/**
 * Create an intent to start the CallsActivity as launcher.
 *
 * @param requestPermissions The permission requirement status for the CallsActivity.
 * @return An intent to start the CallsActivity.
 */
fun createCallsLauncherIntent(requestPermissions: Boolean): Intent {
    val context = COMLibApp.getContext()
    // The application context is used here, so NEW_TASK is required to start the activity from it.
    val intent = Intent(context, CallsActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    intent.putExtra("com.ixvano.android.msg.intent.extra.CALL_REQUEST_PERMISSIONS", requestPermissions)
    return intent
}

/**
 * Create an intent to start the CallsActivity.
 *
 * @return An intent to start the CallsActivity.
 */
@JvmStatic
fun createCallsIntent(): Intent {
    val context = COMLibApp.getContext()
    // The application context is used, which is why NEW_TASK is added.
    val intent = Intent(context, CallsActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}

/**
 * Creates an Intent for the airplane mode settings.
 *
 * @return the airplane mode settings Intent.
 */
fun createAirplaneModeSettingsIntent(): Intent {
    // This opens the system airplane mode settings directly, with no extras.
    return Intent("android.settings.AIRPLANE_MODE_SETTINGS")
}

/**
 * Create a stickers store intent
 *
 * @param context the context
 * @return the intent for stickers store activity
 */
fun createStickersStoreIntent(context: Context): Intent {
    val intent = Intent(context, StoreActivity::class.java)
    // CLEAR_TOP returns to an existing store screen and drops screens above it.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    return intent
}

/**
 * Create a store package details intent
 *
 * @param context the context
 * @param itemId the store item id
 * @param packageVersion the optional package version
 * @return the intent for store package details activity
 */
fun createStorePackageDetailsIntent(context: Context, itemId: String, packageVersion: String?): Intent {
    val intent = Intent(context, StorePackageDetailsActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID", itemId)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_PACKAGE_VERSION", packageVersion)
    return intent
}

/**
 * Create the intent of the packages of store category [categoryId]
 */
fun createStoreCategoryItemsIntent(context: Context, categoryId: String): Intent {
    val intent = Intent(context, com.ixvano.android.msg.store.ui.stickersstore.categories.StoreCategoryItemsTabNavActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    intent.putExtra(StoreCategoryItemsFragment.EXTRA_CATEGORY_ID, categoryId)
    return intent
}

/**
 * Create a store search intent
 *
 * @param context the context
 * @return the intent for store search activity
 */
@JvmStatic
fun createStoreSearchIntent(context: Context): Intent {
    val intent = Intent(context, StoreSearchActivity::class.java)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    // The search screen opens without a transition animation.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    return intent
}

/**
 * Create an intent to open a VCard within the app's ContactEditorActivity or
 * fallback to a third party handler.
 *
 * @param context The application context.
 * @param vCardPath The local path of the VCard to open.
 * @return An intent to use for opening a VCard, or null if the VCard cannot be opened.
 */
fun createVCardOpenIntent(context: Context, vCardPath: String?): Intent? {
    // Contact mode 1 always opens the vCard in the in-app editor, without checking the path. Any
    // other mode needs a non-empty path to an existing file, or null is returned.
    return if (ContactUtils.contactMode().ordinal == 1) {
        // Create An intent to open the VCard with the WMC contact editor.
        val intent = Intent(context, ContactEditorActivity::class.java)
        intent.action = "com.ixvano.android.msg.intent.action.OPEN_VCARD"
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_VCARD", vCardPath)
        return intent
    } else if (TextUtils.isEmpty(vCardPath)) {
        val message = "Invalid file path"
        AppLog.debug("IntentCreator", "openVCardForAndroid", message)
        null
    } else if (!FeatureToggleAction.fileExists(vCardPath)) {
        val message = "Invalid vCard: file does not exist"
        AppLog.debug("IntentCreator", "openVCardForAndroid", message)
        null
    } else {
        // Create intent to open the vCard with a third-party handler.
        val intent = Intent(Intent.ACTION_VIEW)
        val uriPath = vCardPath
        val fileReference = FileIdUtils.fromPath(vCardPath)
        // The mime type is derived from the path and is used both for the provider uri and for the
        // intent type.
        val mimeType = fileReference.getMimeType(1)
        // The file is exposed through a provider uri with its detected mime type, because a raw
        // file path cannot be read by another app.
        val vcfUri = ExternalFileUris.provider.getUri(uriPath, mimeType)
        intent.setDataAndType(vcfUri, mimeType)
        // The read grant applies to the provider uri set as the intent data, so the third-party
        // handler can open the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("finishActivityOnSaveCompleted", true)
        return intent
    }
}

/**
 * Creates an Intent that will launch the VCardListActivity
 *
 * @param context The application context.
 * @param vCardPath The local path of the VCard.
 * @param vCardFileName The file name to store the VCard with.
 * @return An intent to use for opening the VCardListActivity
 */
fun createVCardListIntent(context: Context?, vCardPath: String, vCardFileName: String): Intent {
    val intent = Intent(context, VCardListActivity::class.java)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_VCARD_PATH", vCardPath)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_VCARD_FILENAME_TO_STORE", vCardFileName)
    return intent
}

/**
 * Create an intent which starts navigation to a gps position.
 *
 * @param latitude The latitude of the gps position.
 * @param longitude The longitude of the gps position.
 * @return An intent to navigate to the specified gps position.
 */
fun createMapsNavigationIntent(latitude: Double, longitude: Double): Intent {
    // The coordinates are written in their default decimal form into the navigation uri as
    // "latitude,longitude".
    val navigationIntent = Intent(Intent.ACTION_VIEW,
            Uri.parse("google.navigation:q=$latitude,$longitude"))
    // NEW_TASK is added so the navigation app can be started without an activity context.
    navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return navigationIntent
}

/**
 * Create a place intent with the location picker
 *
 * @param context the context
 * @param name the name of the place
 * @param address the address description of the place
 * @param latitude the place latitude
 * @param longitude the place longitude
 * @param from the caller of the request
 * @param conversationId the conversationId required to get the chatTheme
 * @return the intent for location picker activity
 */
fun createLocationPlaceIntent(
    context: Context,
    name: String?,
    address: String?,
    latitude: Double,
    longitude: Double,
    from: URI?,
    conversationId: ConversationId?
): Intent {
    val locationIntent = Intent(context, LocationActivity::class.java)
    val savedPlaceImpl = PlaceRecord(-1, name, address, latitude, longitude, from)
    val displayExtraBuilder = DisplayExtra.Builder()
    displayExtraBuilder.mode = 3
    displayExtraBuilder.receivedPlace = savedPlaceImpl
    displayExtraBuilder.isReceived = true
    // Without a conversation, the default chat theme is used.
    if (conversationId != null) {
        displayExtraBuilder.chatTheme = ChatUriResolver.chatThemeFor(conversationId)
    } else {
        displayExtraBuilder.chatTheme = ChatUriResolver.defaultChatTheme()
    }
    locationIntent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    locationIntent.putExtra("DISPLAY_EXTRA", displayExtraBuilder.build())
    return locationIntent
}

/**
 * Create a location intent
 *
 * @param context the context
 * @param conversationId the conversationId used to get the chatTheme
 * @return the intent for location picker activity
 */
fun createLocationIntent(context: Context, conversationId: ConversationId?): Intent {
    val locationIntent = Intent(context, LocationActivity::class.java)
    var chatTheme: ChatTheme = ChatUriResolver.defaultChatTheme()
    // The theme falls back to the default when no conversation id is given.
    if (conversationId != null) {
        chatTheme = ChatUriResolver.chatThemeFor(conversationId)
    }
    val displayExtraBuilder = DisplayExtra.Builder()
    displayExtraBuilder.mode = 2
    displayExtraBuilder.iconRes = ThemeResolver.resolveAttribute(R.attr.actionBarSendIcon)
    displayExtraBuilder.chatTheme = chatTheme
    locationIntent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    locationIntent.putExtra("DISPLAY_EXTRA", displayExtraBuilder.build())
    return locationIntent
}

/**
 * Creates an Intent that allows a user to select a Wifi network to connect to.
 *
 * @return a PICK_WIFI_NETWORK Intent.
 */
fun createWifiPickerIntent(): Intent {
    // This opens the system Wi-Fi picker, with no extras.
    return Intent("android.net.wifi.PICK_WIFI_NETWORK")
}

/**
 * Creates a chooser Intent for sending an email.
 *
 * @param context The application context to use for getting resource strings.
 * @param isHtml Html escaped message body if this flag set to true, otherwise false.
 * @param emailSubject The optional subject of the email to send.
 * @param emailBody The optional email message body.
 * @param attachments Optional Uris to attach to the email
 * @param emailAddressesTo List of To Email addresses.
 * @param emailAddressesCc List of CC Email addresses.
 * @return An intent to use or user edit email message.
 */
fun createEmailIntent(
        context: Context?,
        isHtml: Boolean,
        emailSubject: String?,
        emailBody: String?,
        attachments: ArrayList<Uri>?,
        emailAddressesTo: Array<String>?,
        emailAddressesCc: Array<String>?
): Intent {
    // A null or empty attachment list counts as no attachments.
    val hasAttachments = attachments?.size ?: 0 > 0
    val emailIntent: Intent

    if (!hasAttachments) {
        // Without attachments, a mailto: SENDTO limits the chooser to email apps. Addresses,
        // subject and body still travel as extras.
        emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
    } else {
        val mimeType = if (isHtml) "text/html" else "plain/text"

        // One attachment uses ACTION_SEND with a single stream. Two or more use
        // ACTION_SEND_MULTIPLE with the whole list.
        if (attachments != null && attachments.size == 1) {
            emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_STREAM, attachments[0])
        } else {
            emailIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
        }
        emailIntent.type = mimeType
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The ClipData mirrors the streams so the read grant covers every attachment uri.
        emailIntent.clipData = attachments?.let { createClipData(mimeType, it) }
    }
    // Add the addresses to the email from if they exist.
    if (emailAddressesTo != null && emailAddressesTo.size > 0) {
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddressesTo)
    }

    if (emailAddressesCc != null && emailAddressesCc.size > 0) {
        emailIntent.putExtra(Intent.EXTRA_CC, emailAddressesCc)
    }

    // Add the message subject into the email intent
    if (!TextUtils.isEmpty(emailSubject)) {
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject)
    }

    // Add the message body into the email intent
    if (!TextUtils.isEmpty(emailBody)) {
        // Check if message body format is html and pass into intent
        if (isHtml) {
            // In HTML mode, the body is converted to styled text before it is attached, so the
            // receiver gets formatting rather than markup.
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody, Html.FROM_HTML_MODE_LEGACY))
        } else {
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody as CharSequence?)
        }
    }

    // The chooser is what is returned. Callers get the email intent only nested inside it.
    val chooser = Intent.createChooser(emailIntent, context?.getString(R.string.contacts_send_email))
    return chooser

}

/**
 * Creates an email intent to the given to email addresses, with empty body and subject.
 *
 * @param context The context.
 * @return the intent to start the email.
 */
@JvmStatic
fun createEmailToIntent(context: Context?, emailAddressesTo: Array<out String?>?): Intent {
    // With no attachments, the email intent takes the mailto: branch, so only email apps are
    // offered.
    val emailIntent = createEmailIntent(context, false, null, null, null, emailAddressesTo?.filterNotNull()?.toTypedArray(), null)
    return emailIntent
}

/**
 * Creates a ClipData with the given mime type for the given uris.
 *
 * @param mimeType The mime type of the clip.
 * @param uris The uris to put in the clip.
 * @return the ClipData, or null if there are no uris.
 */
@JvmStatic
fun createClipData(mimeType: String, uris: ArrayList<Uri>): ClipData? {
    // An empty list yields null rather than a ClipData with no items, because the ClipData
    // constructor needs a first item.
    if (uris.isEmpty()) {
        return null
    }
    val firstItem = ClipData.Item(uris[0])
    // The first uri goes into the constructor and the rest are appended in order, so clip item n
    // matches uris[n].
    val clipData = ClipData("", arrayOf(mimeType), firstItem)
    for (index in 1 until uris.size) {
        clipData.addItem(ClipData.Item(uris[index]))
    }
    return clipData
}

/**
 * Creates an Intent that views the given uri
 *
 * @return A VIEW Intent.
 */
fun createViewIntent(uri: Uri): Intent {
    // The uri is the intent data, and the system chooses a handler by its scheme and type.
    val viewIntent = Intent(Intent.ACTION_VIEW)
    viewIntent.data = uri
    return viewIntent
}

/**
 * Creates an Intent that will launch a native file picker Image only selector
 *
 * @return A pick Image only picker Intent.
 */
fun createImagePickerIntent(): Intent {
    val context: Context = COMLibApp.getContext()
    val imageIntent: Intent = createFilePickerChooser("image/*",
        context.getString(R.string.file_picker_image))
    return imageIntent
}

/**
 * Creates a chooser for picking an image content.
 *
 * @param title Optional title for the chooser.
 * @return A GET_CONTENT image chooser Intent.
 */
fun createImageContentChooser(title: String?): Intent {
    // GET_CONTENT returns a one-time copy or stream of an image and is wrapped in a chooser with
    // the given title.
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.type = "image/*"
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    return Intent.createChooser(intent, title)
}

/**
 * Creates a media exchange preview intent.
 *
 * @param participantUri The chat uri.
 * @param currentItemId The id of the item to position to
 * @param isFileTransfer Whether the current item file is incoming
 * @param currentItemType The type of the item to position to.
 * @param historyOrder The order of the items.
 * @param viewTypeExceptions The view type exceptions.
 * @param currentChatType The current chat type
 * @return A media exchange preview Intent.
 */
fun createMediaExchangePreviewIntent(context: Context,
                                     participantUri: URI,
                                     currentItemId: Int,
                                     isFileTransfer: Boolean,
                                     currentItemType: Int,
                                     historyOrder: Int,
                                     viewTypeExceptions: String,
                                     currentChatType: Int
                                     ): Intent {
    val mediaIntent = Intent(context, MediaExchangePreviewActivity::class.java)

    mediaIntent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", participantUri)
    mediaIntent.putExtra("media_exchanged_preview_current_item_id", currentItemId)
    mediaIntent.putExtra("media_exchanged_preview_current_item_type", currentItemType)
    mediaIntent.putExtra("media_exchanged_preview_history_order", historyOrder)
    mediaIntent.putExtra("media_exchanged_preview_view_type_exceptions", viewTypeExceptions)
    mediaIntent.putExtra("media_exchanged_preview_current_item_file_incoming", isFileTransfer)
    mediaIntent.putExtra("media_exchanged_preview_current_chat_type", currentChatType)

    return mediaIntent
}

/**
 * Creates a native file picker chooser with the specified mime type.
 *
 * @param mime The mimetype to use for the pick document intent.
 * @param title Optional title for the picker.
 * @return the intent to use for picking a file.
 */
fun createFilePickerChooser(mime: String?, title: String?): Intent {
    val intent = Intent()
    intent.type = mime
    // OPEN_DOCUMENT with CATEGORY_OPENABLE returns only streamable documents of the given mime
    // type, wrapped in a chooser.
    intent.action = Intent.ACTION_OPEN_DOCUMENT
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    return Intent.createChooser(intent, title)
}

/**
 * Creates a ringtone picker Intent.
 *
 * @param existingUri The currently selected ringtone, if any.
 * @param ringtoneType The ringtone type.
 * @return A ringtone picker Intent.
 */
fun createRingtonePickerIntent(existingUri: Uri?, ringtoneType: Int): Intent {
    val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType)
    // A null existing uri leaves no selection marked in the picker.
    if (existingUri != null) {
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri)
    }
    // The default uri lets the picker offer a default entry for the same ringtone type, and silent
    // is hidden.
    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(ringtoneType))
    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
    return intent
}

/**
 * Creates an Intent that will start an sms to activity within the default sms application.
 *
 * @param address The recipient address to send the SMS message.
 * @param text Optional text to populate the SMS message body.
 * @return A SENDTO intent to handle sending an sms message.
 */
@Throws(ActivityNotFoundException::class)
fun createSmsIntent(address: String, text: String?): Intent {
    // The address goes into an smsto: uri, so the default messaging app opens addressed to it. The
    // body is passed separately, and only when non-empty.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$address"))
    if (!TextUtils.isEmpty(text)) {
        intent.putExtra("sms_body", text)
    }
    // NEW_TASK lets callers start this from a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    return intent
}

/**
 * Creates an Intent to show the calendar at the given time.
 *
 * @return Intent resolved to the calendar.
 */
fun createCalendarIntent(timeMillis: Long): Intent {
    // This builds the calendar content uri with "time" and the millisecond value appended as its
    // last segment, which asks the calendar app to open at that moment.
    val uri = CalendarContract.CONTENT_URI.buildUpon().run {
        appendPath("time")
        ContentUris.appendId(this, timeMillis)
        build()
    }
    val eventIntent = Intent(Intent.ACTION_VIEW)
    eventIntent.data = uri
    // NEW_TASK allows this to be started from a non-activity context.
    eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return eventIntent
}

/**
 * Creates an Intent that will open a url in the WebviewActivity.
 *
 * @param weburi The url to open.
 * @param showAsDialog Whether the activity is opened with animation.
 * @param conversationUri The conversation URI from which the url is opened.
 * @return An intent for the WebviewActivity.
 */
fun createWebViewIntent(context: Context, weburi: String?, showAsDialog: Boolean, conversationUri: URI?): Intent {
    val webviewIntent = Intent(context, WebviewActivity::class.java)
    // Animation is suppressed only when the page is not shown as a dialog.
    if (!showAsDialog) {
        webviewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
    webviewIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_URL", weburi)
    webviewIntent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_FROM_URI", conversationUri)
    return webviewIntent
}

/**
 * Create urgent message intent
 *
 * @param activity the activity
 * @param chatThreadUri the URI of the chat
 * @param chatType the call type
 * @param autoport the call technology
 * @param isUrgent whether the call is urgent
 * @param subject the subject of the call
 * @param photo the photo URI
 * @param latitude the latitude of the position
 * @param longitude the longitude of the position
 * @param composedMessage the start point of the call
 * @return intent the intent to send urgent call
 */
fun createUrgentMessageIntent(
    activity: FragmentActivity,
    chatThreadUri: URI,
    chatType: CallDefinitions.CallType?,
    @ActiveCall.CallTech autoport: Int,
    isUrgent: Boolean,
    subject: String?,
    photo: String?,
    latitude: Double?,
    longitude: Double?,
    composedMessage: String
): Intent {
    val intent = createEnrichedCallIntent(activity, chatThreadUri, chatType, composedMessage, autoport)
    intent.putExtra("extra_urgent", isUrgent)
    // Empty subject or photo strings add no extra.
    if (!TextUtils.isEmpty(subject)) intent.putExtra("extra_subject", subject)
    if (!TextUtils.isEmpty(photo)) intent.putExtra("extra_photo", photo)
    // A position is attached only when both coordinates are present, never just one of them.
    if (latitude != null && longitude != null) {
        intent.putExtra("extra_longitude", longitude)
        intent.putExtra("extra_latitude", latitude)
    }
    return intent
}

/**
 * Create enriched call intent
 *
 * @param context the context
 * @param uri the URI of the call
 * @param source the start point of the call
 * @param callType the call type
 * @param callTech the call technology
 * @return intent the intent to make a call
 */
fun createEnrichedCallIntent(
    context: Context,
    uri: URI,
    callType: CallDefinitions.CallType?,
    source: String,
    @ActiveCall.CallTech callTech: Int
): Intent {
    val intent = Intent(context, EnrichedCallActivity::class.java)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_URI", uri)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    // A null call type adds no extra, while the call technology and start point are always set.
    if (callType != null)
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE", callType)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_CALL_TECH", callTech)
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CALL_COMPOSER_START_POINT", source)
    return intent
}

/**
 * Create a chat intent for a recipient, with no message, SIM slot choice or send (the chat
 * screen of the notification actions).
 */
fun chatIntent(context: Context, recipientUri: URI): Intent =
    createChatIntent(context, recipientUri, false, null, -1, false)

/** The intent a tap on an app notification sends: the app's home screen. */
fun contentIntent(context: Context): android.app.PendingIntent =
    android.app.PendingIntent.getActivity(context, 0, createGoAppHomeIntent(context),
        android.app.PendingIntent.FLAG_UPDATE_CURRENT or android.app.PendingIntent.FLAG_IMMUTABLE)

/** Marks [intent] with the time it was made (see [putIntentTimestamp]). */
fun prepareIntent(intent: Intent) = putIntentTimestamp(intent)

/** The same as [createProvisioningIntent]: the provisioning screen asking the phone number. */
fun createPhoneNumberIntent(context: Context): Intent = createProvisioningIntent(context)

/** The same as [createProvisioningOtpIntent]: the provisioning screen asking the one-time code. */
fun createPasswordIntent(context: Context): Intent = createProvisioningOtpIntent(context)

/** The same as [createWebViewIntent]. */
fun webViewIntent(context: Context, weburi: String?, showAsDialog: Boolean, conversationUri: URI?): Intent =
    createWebViewIntent(context, weburi, showAsDialog, conversationUri)

/** The same as [createGoRecentTabIntent]. */
fun createRecentTabIntent(context: Context): Intent = createGoRecentTabIntent(context)

/** The same as [createLocationIntent]: the location picker, for [conversationId] when given. */
fun createLocationPickerIntent(context: Context?, conversationId: ConversationId?): Intent =
    createLocationIntent(context ?: COMLibApp.getContext(), conversationId)

/** The same as [createRestoreIntent]: opens the backup at [backupFileUri] with [passcode]. */
fun createOpenBackupIntent(context: Context, backupFileUri: Uri, passcode: String): Intent =
    createRestoreIntent(context, backupFileUri, passcode)

/** The device's wireless and network settings, to turn a connection on. */
fun createSettingsIntent(): Intent =
    Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

/** A chooser of the gallery apps to pick an image from, titled [title]. */
fun createGalleryIntent(title: String?): Intent = createFilePickerChooser("image/*", title)

/** A chooser of the gallery apps to pick an image from. */
fun createGalleryIntent(): Intent =
    createGalleryIntent(COMLibApp.getContext().getString(R.string.file_picker_image))

/** The camera, with no size limit and medium video quality. */
fun createCameraIntent(activity: FragmentActivity?): Intent = createCameraIntent(activity, 0L)

/** The camera, with the size limit [size] (none when zero or less) and medium video quality. */
fun createCameraIntent(activity: FragmentActivity?, size: Long): Intent =
    createCameraIntent(activity ?: throw IllegalStateException("No activity for the camera"), size,
        com.ixvano.android.msg.media.camera.CameraAutoFocusHandler.VideoQuality.MEDIUM)

/** Shares the invite friends message through an app chosen by the user; nothing without a [context]. */
fun openInviteFriends(context: Context?) {
    if (context != null) startInviteFriendsByExternalApplication(context)
}

/** The same as [createSplashScreenIntent]. */
fun createSplashIntent(context: Context): Intent = createSplashScreenIntent(context)

/** The same as [createGoAppHomeIntent]. */
fun createHomeIntent(context: Context): Intent = createGoAppHomeIntent(context)

/** The same as [createChatbotsStoreIntent]. */
fun createChatbotStoreIntent(context: Context?): Intent =
    createChatbotsStoreIntent(requireNotNull(context) { "context must not be null" })

/** The same as [createVCardOpenIntent]. */
fun createVCardIntent(context: Context?, vCardPath: String?): Intent? =
    createVCardOpenIntent(requireNotNull(context) { "context must not be null" }, vCardPath)

/** The same as [createLocationIntent]: the location screen of the conversation. */
fun intent(context: Context?, conversationId: ConversationId?): Intent =
    createLocationIntent(requireNotNull(context) { "context must not be null" }, conversationId)

/** The same as [createActivityIntentWithChatType]. */
@JvmStatic
fun createActivityIntent(context: Context?, activityClass: Class<*>, chatType: Int, threadMode: Int): Intent =
    createActivityIntentWithChatType(requireNotNull(context) { "context must not be null" }, activityClass, chatType, threadMode)

/** The same as [createChatbotChatIntent]: the chatbot's chat at [entryOffset], highlighting [searchCriteria]. */
@JvmStatic
fun createChatbotIntent(context: Context?, recipientUri: URI?, currentSuggestions: String?, message: CharSequence?,
                        entryOffset: Int, searchCriteria: String?): Intent =
    createChatbotChatIntent(requireNotNull(context) { "context must not be null" }, recipientUri, currentSuggestions, message,
        entryOffset, searchCriteria)

/** A group chat intent ([createGroupChatOpenIntent]) for a chat shown as a dialog. */
@JvmStatic
fun createGroupChatDialogIntent(context: Context, group: CallGroup?, entryOffset: Int, searchCriteria: String?,
                                message: CharSequence?, subject: String?): Intent =
    createGroupChatOpenIntent(context, requireNotNull(group) { "group must not be null" }, entryOffset, searchCriteria,
        message, subject).putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", true)

/**
 * An intent that opens the file at [path] (of [mimeType]) in another app, through the app's file
 * provider, with read access granted.
 */
@JvmStatic
fun createOpenFileIntent(context: Context?, path: String, mimeType: String?): Intent {
    val ctx = requireNotNull(context) { "context must not be null" }
    val uri = androidx.core.content.FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", File(path))
    return Intent(Intent.ACTION_VIEW)
        .setDataAndType(uri, mimeType ?: "*/*")
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
}

/** The SMS/MMS chat with [recipientUri]: [createChatIntent] of an xms chat. */
fun createMessagingIntent(context: Context?, recipientUri: URI?): Intent =
    createChatIntent(requireNotNull(context) { "context must not be null" }, requireNotNull(recipientUri) { "uri must not be null" },
        true, null, -1, false)

/**
 * The chat with [recipientUri] opened to record an audio message ([isXms] for SMS/MMS, [message]
 * a text to put in the composer): the chat intent marked with EXTRA_OPEN_AUDIO_RECORDER.
 */
@JvmStatic
fun createAudioMessageIntent(context: Context?, recipientUri: URI?, isXms: Boolean, message: CharSequence?): Intent =
    createChatIntent(requireNotNull(context) { "context must not be null" }, requireNotNull(recipientUri) { "uri must not be null" },
        isXms, message, -1, false).putExtra("com.ixvano.android.msg.intent.extra.EXTRA_OPEN_AUDIO_RECORDER", true)

/** The chat with [recipientUri] at [entryOffset], highlighting [searchCriteria]; [isXms] for SMS/MMS. */
fun createConversationIntent(context: Context?, recipientUri: URI?, entryOffset: Int, searchCriteria: String?,
                             isXms: Boolean): Intent =
    createSingleChatIntent(requireNotNull(context) { "context must not be null" },
        requireNotNull(recipientUri) { "uri must not be null" }, entryOffset, searchCriteria, isXms, null, -1, false, null, null)

/** The chat with [recipientUri] ([createChatIntent] with no message, SIM choice or send). */
fun createChatIntent(context: Context?, recipientUri: URI?): Intent =
    createChatIntent(requireNotNull(context) { "context must not be null" }, requireNotNull(recipientUri) { "uri must not be null" },
        false, null, -1, false)

/** An e-mail to [emailAddressesTo], with no subject, body or attachment ([createEmailIntent]). */
fun createEmailIntent(context: Context?, emailAddressesTo: Array<String>?): Intent =
    createEmailIntent(context, false, null, null, null, emailAddressesTo, null)

/** The same as [createMapsNavigationIntent]. */
fun createNavigationIntent(latitude: Double, longitude: Double): Intent = createMapsNavigationIntent(latitude, longitude)

/** A chooser that shares the file at [uri], of [mimeType], with another app. */
fun createShareIntent(uri: Uri, mimeType: String?): Intent {
    val share = Intent(Intent.ACTION_SEND)
        .setType(mimeType ?: "*/*")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    share.clipData = ClipData.newRawUri(null, uri)
    return Intent.createChooser(share, null)
}

/** A chooser that shares [files] (their uris, each with its mime type) with another app ([createShareChooserIntent]). */
fun createShareIntent(files: Map<*, *>): Intent {
    val fileSet = LinkedHashMap<Uri, String>()
    for ((uri, mimeType) in files) {
        if (uri is Uri && mimeType is String) {
            fileSet[uri] = mimeType
        }
    }
    return createShareChooserIntent(fileSet)
}

/** The same as [createShareWithActionIntent], for the items (parcelable) of [items]. */
fun createShareWithIntent(context: Context?, options: ContactOptions, contentType: Int, shareActionType: Int,
                          items: List<*>, info: String?): Intent =
    createShareWithActionIntent(requireNotNull(context) { "context must not be null" }, options, contentType, shareActionType,
        ArrayList(items.filterIsInstance<Parcelable>()), info)

/**
 * The screen that shares [items] (of [contentType], by [shareActionType]) with the contacts picked
 * as [options] says: the same as [createShareWithActionIntent], for options of either kind (the
 * picker's parcelable [ContactOptions] or a serializable configuration).
 */
fun createContactPickerIntent(context: Context?, options: Any?, contentType: Int, shareActionType: Int, items: List<*>,
                              info: String?): Intent {
    val intent = Intent(context, ShareWithActionActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    when (options) {
        is Parcelable -> intent.putExtra("com.ixvano.android.msg.intent.extra.CONTACT_LIST_DATA", options)
        is java.io.Serializable -> intent.putExtra("com.ixvano.android.msg.intent.extra.CONTACT_LIST_DATA", options)
    }
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CONTENT_TYPE", contentType)
    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", ConfigUtils.isTablet())
    intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_TYPE", shareActionType)
    intent.putParcelableArrayListExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_ITEMS",
        ArrayList(items.filterIsInstance<Parcelable>()))
    if (!TextUtils.isEmpty(info)) {
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_SHARE_ACTION_INFO", info)
    }
    return intent
}

/**
 * A group chat intent ([createGroupChatIntent]) for the group conversation [group], found among
 * the kept groups ([CallGroupManager]) by its URI when it is not a [CallGroup] itself.
 */
@JvmStatic
fun createGroupChatIntent(context: Context, group: unnamed.GroupChatInfo?, entryOffset: Int, searchCriteria: String?,
                          message: CharSequence?, subject: String?): Intent =
    createGroupChatIntent(context, toCallGroup(group), entryOffset, searchCriteria, message, subject)

/** A group chat dialog intent ([createGroupChatDialogIntent]) for the group conversation [group]. */
@JvmStatic
fun createGroupChatDialogIntent(context: Context, group: unnamed.GroupChatInfo?, entryOffset: Int, searchCriteria: String?,
                                message: CharSequence?, subject: String?): Intent =
    createGroupChatDialogIntent(context, toCallGroup(group), entryOffset, searchCriteria, message, subject)

/** Opens the language picker for the chatbot search ([type] 1) or the sticker search. */
fun createLanguagePickerIntent(context: Context, type: Int): Intent =
    Intent(context, com.ixvano.android.msg.store.ui.languages.LanguagePickerActivity::class.java)
        .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_LANGUAGE_PICKER_TYPE", type)

private fun toCallGroup(group: unnamed.GroupChatInfo?): CallGroup? =
    group as? CallGroup ?: CallGroupManager.getInstance().getCallGroup(group?.uri)
}

