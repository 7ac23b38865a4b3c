package unnamed

import com.ixvano.android.msg.chats.mute.objects.MuteValue
import com.dortatra.wcl.api.report.ReportGenericData

/** Builds the analytics events the chat screens report through the AnalyticsManager. */
object AnalyticsEvents {

    /** An event with the given name and no payload yet. */
    @JvmStatic
    fun create(name: String): ReportGenericData = ReportGenericData.makeInternalReportEvent(name)

    /**
     * A chat was opened.
     *
     * @param destType 1 for a one-to-one chat, any other value for a group conversation
     * @param source   the screen the chat was opened from
     */
    @JvmStatic
    fun chatOpened(destType: Int, source: String): ReportGenericData {
        val event = create("ux-chat-opened")
        event.addPayload("chat-type", if (destType == 1) "single" else "group")
        event.addPayload("source", source)
        return event
    }

    /**
     * The mute state of conversations was changed.
     *
     * @param source the screen the change was made from
     * @param value  the chosen mute value
     * @param uris   the conversations changed
     */
    @JvmStatic
    fun muteChanged(source: String?, value: MuteValue?, uris: List<*>?): ReportGenericData {
        val event = create("ux-chat-mute-changed")
        event.addPayload("source", source ?: "")
        event.addPayload("value", value?.type ?: "")
        event.addPayload("expiration", (value?.expirationTime ?: 0L).toString())
        event.addPayload("number-of-threads", (uris?.size ?: 0).toString())
        return event
    }

    /**
     * A conversation was started.
     *
     * @param type         the kind of conversation ("single", "group", "broadcast"...)
     * @param participants the number of participants
     * @param fromContact  whether it was started from a contact's screen
     * @param withMedia    whether it was started with a shared file or location
     */
    @JvmStatic
    fun chatStarted(type: String, participants: Int, fromContact: Boolean, withMedia: Boolean): ReportGenericData {
        val event = create("ux-chat-started")
        event.addPayload("chat-type", type)
        event.addPayload("number-of-participants", participants.toString())
        event.addPayload("from-contact", if (fromContact) "yes" else "no")
        event.addPayload("with-media", if (withMedia) "yes" else "no")
        return event
    }

    /**
     * The user started to share a location.
     *
     * @param source         the screen the location is shared from
     * @param draggableState the state of the chat's draggable panel holding the location screen
     *                       (see [DraggableStates]), -1 when the screen is shown on its own
     * @param locationType   the type of the location shared (see [LocationConstants.entryTypeName])
     * @param sessionId      the chat session the location is shared in
     */
    @JvmStatic
    fun createShareLocationStartEvent(source: String, draggableState: Int, locationType: Int, sessionId: String?): ReportGenericData {
        val event = create("ux-share-location-start")
        event.addPayload("source", source)
        event.addPayload("draggable-state", DraggableStates.toName(draggableState))
        event.addPayload("location-type", LocationConstants.entryTypeName(locationType))
        event.addPayload("session-id", sessionId ?: "")
        return event
    }
}
