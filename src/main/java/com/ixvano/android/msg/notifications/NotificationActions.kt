package com.ixvano.android.msg.notifications

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import unnamed.ChatNotificationCallback
import unnamed.ChatbotUtils
import unnamed.AppLog
import unnamed.MuteManagerImpl
import unnamed.SmsLatchingController

/**
 * The actions of the buttons of a chat notification: mark the conversation as read, mute it,
 * answer it with a quick reply.
 */
object NotificationActions {

    private const val TAG = "NotificationActions"

    /** Marks every unread entry of the conversation with [uri] as displayed. */
    @JvmStatic
    fun markAsRead(uri: URI) {
        val core = COMLibApp.comLibCoreInstance()
        if (core == null) {
            AppLog.error(TAG, "markAsRead", "COMLib not available. uri=$uri")
            return
        }
        val filter = HistoryFilter()
        filter.setHiddenFilter(HistoryFilter.HiddenFilterType.IGNORE)
        core.apis().history().markAllAsDisplayedForUri({ success ->
            AppLog.debug(TAG, "markAsRead", "uri=$uri, success=$success")
        }, filter, uri)
    }

    /** Mutes the conversation with [uri] as [value] says; no value leaves it as it is. */
    @JvmStatic
    fun mute(uri: URI, value: MuteValue?) {
        if (value == null) {
            AppLog.warn(TAG, "mute", "No mute value. uri=$uri")
            return
        }
        MuteManagerImpl.getInstance().mute(uri, value)
    }

    /**
     * Sends [text] to the conversation with [uri]: a group chat's or a chatbot's as a chat message;
     * a peer's after its SMS latching check, by the technology that the latching and the "switch to
     * SMS on service lost" setting choose ([ChatNotificationCallback.sendQuickReply]).
     */
    @JvmStatic
    fun quickReply(uri: URI, text: String?) {
        if (text.isNullOrEmpty()) {
            AppLog.warn(TAG, "quickReply", "Empty reply. uri=$uri")
            return
        }
        val comLib = COMLibApp.comLibInstance()
        if (comLib == null) {
            AppLog.error(TAG, "quickReply", "COMLib not available. uri=$uri")
            return
        }
        if (GroupChatUtils.isGroupChatURI(uri)) {
            comLib.apis().groupChat().sendMessage(uri, text, MediaType(TEXT_PLAIN))
            return
        }
        if (!ChatbotUtils.isChatbot(uri)) {
            SmsLatchingController.instance.onCompleted(uri, ChatNotificationCallback(uri, COMLibApp.getContext(), text))
            return
        }
        comLib.apis().conversation().sendMessage(uri, text, MediaType(TEXT_PLAIN), TECH_CHAT)
    }

    private const val TEXT_PLAIN = "text/plain"

    /** COMLib's technology number of an RCS chat message. */
    private const val TECH_CHAT = 1
}
