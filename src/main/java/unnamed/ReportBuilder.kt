package unnamed

import com.dortatra.wcl.api.report.ReportGenericData

/**
 * Makes the app's analytics events, for [com.ixvano.android.msg.analytics.AnalyticsManager]: a
 * named event, to which callers add their own payload, and the events with a fixed payload (chat
 * opened, chat started, contact shared, chat muted, contact blocked, sticker sent, QR code made).
 * Several names make the same event: create/createReport/createEvent/buildEvent; the chat-opened
 * forms with (chat type, source); the contact-shared forms with (source, my profile). Yes/no
 * values are written "yes" and "no".
 */
object ReportBuilder {
    const val EVENT_CHAT_OPENED = "ux-chat-open"
    const val EVENT_CHAT_STARTED = "ux-chat-start"
    const val EVENT_CONTACT_SHARED = "ux-share-contact"
    const val EVENT_CHAT_MUTED = "ux-chat-mute"
    const val EVENT_CONTACT_BLOCKED = "ux-contacts-block"
    const val EVENT_STICKER_SENT = "ux-share-sticker"
    const val EVENT_QR_CODE_GENERATED = "ux-my-qr-code-generate"

    /** An event named [name], without payload. */
    @JvmStatic
    fun create(name: String): ReportGenericData = ReportGenericData.makeInternalReportEvent(name)

    @JvmStatic
    fun createReport(name: String): ReportGenericData = create(name)

    @JvmStatic
    fun createEvent(name: String): ReportGenericData = create(name)

    @JvmStatic
    fun buildEvent(name: String): ReportGenericData = create(name)

    /** A chat of type [chatType] was opened from [source] (the screen or action). */
    @JvmStatic
    fun create(chatType: Int, source: String): ReportGenericData {
        val data = create(EVENT_CHAT_OPENED)
        data.addPayload("chat-type", chatType.toString())
        data.addPayload("source", source)
        return data
    }

    @JvmStatic
    fun createReport(chatType: Int, source: String): ReportGenericData = create(chatType, source)

    @JvmStatic
    fun build(chatType: Int, source: String): ReportGenericData = create(chatType, source)

    @JvmStatic
    fun buildMessageReport(chatType: Int, source: String): ReportGenericData = create(chatType, source)

    /** A contact card was shared from [source]; [myProfile] when it is the user's own card. */
    @JvmStatic
    fun create(source: String, myProfile: Boolean): ReportGenericData {
        val data = create(EVENT_CONTACT_SHARED)
        data.addPayload("source", source)
        data.addPayload("my-profile", yesNo(myProfile))
        return data
    }

    @JvmStatic
    fun build(source: String, myProfile: Boolean): ReportGenericData = create(source, myProfile)

    @JvmStatic
    fun buildReport(source: String, myProfile: Boolean): ReportGenericData = create(source, myProfile)

    @JvmStatic
    fun buildShareReport(source: String, myProfile: Boolean): ReportGenericData = create(source, myProfile)

    /** A chat of [chatType] ("group-chat", "broadcast") was started with [participants] others. */
    @JvmStatic
    fun buildReport(chatType: String, participants: Int, hasSubject: Boolean, hasPicture: Boolean): ReportGenericData {
        val data = create(EVENT_CHAT_STARTED)
        data.addPayload("chat-type", chatType)
        data.addPayload("participants", participants.toString())
        data.addPayload("subject", yesNo(hasSubject))
        data.addPayload("picture", yesNo(hasPicture))
        return data
    }

    @JvmStatic
    fun createGroupCreationEvent(chatType: String, participants: Int, hasSubject: Boolean,
                                 hasPicture: Boolean): ReportGenericData =
        buildReport(chatType, participants, hasSubject, hasPicture)

    /** The chats [uris] were muted for [muteValue] from [source]. */
    @JvmStatic
    fun buildMuteReport(source: String?, muteValue: Any?, uris: List<*>?): ReportGenericData {
        val data = create(EVENT_CHAT_MUTED)
        data.addPayload("source", source ?: "")
        data.addPayload("mute-value", muteValue?.toString() ?: "")
        data.addPayload("number-of-chats", (uris?.size ?: 0).toString())
        return data
    }

    /** A contact was blocked from [source]. */
    @JvmStatic
    fun buildBlockReport(source: String): ReportGenericData {
        val data = create(EVENT_CONTACT_BLOCKED)
        data.addPayload("source", source)
        return data
    }

    /** [sticker] was sent from [source] into the chat [chatInfo]. */
    @JvmStatic
    fun buildStickerReport(source: String, chatInfo: Any?, sticker: Any?): ReportGenericData? {
        val data = create(EVENT_STICKER_SENT)
        data.addPayload("source", source)
        if (sticker != null) {
            data.addPayload("sticker", sticker.toString())
        }
        if (chatInfo != null) {
            data.addPayload("chat", chatInfo.toString())
        }
        return data
    }

    /** The user's QR code was made, again when [regenerate]. */
    @JvmStatic
    fun createQrCodeGenerateEvent(regenerate: Boolean): ReportGenericData {
        val data = create(EVENT_QR_CODE_GENERATED)
        data.addPayload("regenerate", yesNo(regenerate))
        return data
    }

    private fun yesNo(value: Boolean): String = if (value) "yes" else "no"
}
