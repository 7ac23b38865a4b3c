/*
 * Forwards pause and resume, new history entries, file-transfer state changes and named analytics
 * events to the AdjustContract held in adjustApiInstance. onPause and onResume call it directly.
 * The two event callbacks do no work on the calling thread: each schedules a task on the strand
 * obtained for "AdjustManager", handing over the added entries or the transfer id.
 * reportEventByName turns a fixed event name into an id before reporting it, while ignoreEvent
 * passes the raw name on. Every delegating method reads adjustApiInstance, so it must be assigned
 * before any of them runs.
 */
package unnamed

import androidx.annotation.WorkerThread
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI

/**
 * As an object, one instance fills all three callback roles, so they share the same
 * adjustApiInstance.
 */
object AdjustManager : AdjustDelegateContract, IndividualFileTransferCallbackContract,
    ConversationAPI.EventFileTransferStateChangedCallback {
    private const val TAG = "AdjustManager"

    /**
     * Being lateinit, any use before assignment throws UninitializedPropertyAccessException,
     * whether from the lifecycle methods, reportEventByName or ignoreEvent.
     */
    lateinit var adjustApiInstance: AdjustContract

    /**
     * The getter returns a fixed 0, with no per-instance or runtime choice.
     */
    override val priority: Int
        get() = 0

    override fun onPause() {
        adjustApiInstance.onPause()
    }

    override fun onResume() {
        adjustApiInstance.onResume()
    }

    override fun onEventEntriesChanged(
        added: List<HistoryEntry>,
        updated: List<HistoryEntry>,
        deleted: List<HistoryID>
    ) {
        // Only additions lead to work; a call carrying just updated or deleted entries schedules
        // nothing.
        if (added.isEmpty()) return
        // Both callbacks build tasks with the same priority, kind and strand name, differing only
        // in task name and runnable.
        TaskScheduler.schedule(
            Task.TaskBuilder("AdjustManager.onEventEntriesChanged").priority(0).kind(1)
                .strand(Strand.get("AdjustManager")).runnable(DeferredTaskRunnable(added, 0))
        )
    }

    /**
     * Only ftId reaches the scheduled task; peer and state appear only in the debug log.
     */
    override fun onEventFileTransferStateChanged(peer: URI, ftId: Int, state: FileTransferInfo.State, reason: Int) {
        Log.d(TAG, "onEventFileTransferStateChanged", "Peer=$peer, ftId=$ftId, state=$state")
        TaskScheduler.schedule(
            Task.TaskBuilder("AdjustManager.onEventFileTransferStateChanged").priority(0).kind(1)
                .strand(Strand.get("AdjustManager")).runnable(FileTransferStateRunnable(ftId))
        )
    }

    @WorkerThread
    @JvmStatic
    fun reportEventByName(eventName: String) {
        // The map is built on every call and queried once by exact key, so a name that is not
        // listed, or is cased differently, yields null.
        val eventId = hashMapOf(
            "EVENT_CHATBOT_STORE_OPENED_BOTTOM_BAR" to "xwxxkp",
            "EVENT_CHATBOT_SEE_ALL_FROM_TOP_SCREEN_IS_OPENED" to "6cq20h",
            "EVENT_CHATBOT_SEE_ALL_RECOMMENDED_SECTION_TAPPED" to "8k6d1w",
            "EVENT_CHATBOT_CATEGORY_LIST_SCREEN_OPENED" to "knuyp9",
            "EVENT_CHATBOT_MY_BOTS_SCREEN_OPENED" to "u156je",
            "EVENT_CHATBOT_FEATURED_BOTS_SCREEN_OPENED" to "99q1dl",
            "EVENT_CONTACTS_DETAILS_OPENED" to "y57v6n",
            "EVENT_INVITE_FRIENDS_BUTTON_TAPPED" to "jrhkyl",
            "EVENT_MESSAGES_RCS_SENT_SINGLE_CONVERSATION" to "ec5t3l",
            "EVENT_MESSAGES_SMS_SENT" to "xh8o39",
            "EVENT_MESSAGES_MMS_SENT_SINGLE_CONVERSATION" to "x5pvom",
            "EVENT_MESSAGES_MMS_SENT_GROUP_MMS" to "2th4fe",
            "EVENT_MESSAGES_RCS_RECEIVED_SINGLE_CONVERSATION" to "2fvlar",
            "EVENT_MESSAGES_SMS_RECEIVED" to "jord4a",
            "EVENT_MESSAGES_MMS_RECEIVED_SINGLE_CONVERSATION" to "i0v2yc",
            "EVENT_MESSAGES_MMS_RECEIVED_GROUP_MMS" to "os7j69",
            "EVENT_MESSAGES_RCS_SENT_GROUP_CHAT" to "dqq20a",
            "EVENT_MESSAGES_RCS_RECEIVED_GROUP_CHAT" to "da1jhz",
            "EVENT_MESSAGES_RCS_SENT_BROADCAST" to "w5x88g",
            "EVENT_MY_PROFILE_SCREEN_OPENED" to "xpn9gx",
            "EVENT_MY_PROFILE_PICTURE_CHANGED" to "k4xa73",
            "EVENT_MY_PROFILE_DISPLAY_NAME_CHANGED" to "p0ixuv",
            "EVENT_MY_PROFILE_MOOD_CHANGED" to "2x2fyk",
            "EVENT_MY_PROFILE_LOCATION_CHANGED" to "26nuvh",
            "EVENT_MY_PROFILE_PHONE_CHANGED" to "jk8azf",
            "EVENT_MY_PROFILE_EMAIL_CHANGED" to "btajae",
            "EVENT_MY_PROFILE_ORGANIZATION_CHANGED" to "xo00bq",
            "EVENT_FT_IMAGE_SENT_SINGLE_CHAT" to "a0f96l",
            "EVENT_FT_IMAGE_SENT_GROUP_CHAT" to "i2dt2x",
            "EVENT_FT_IMAGE_CAMERA_APP_SENT_SINGLE_CHAT" to "i8a6jt",
            "EVENT_FT_IMAGE_CAMERA_APP_SENT_GROUP_CHAT" to "rf5n5s",
            "EVENT_FT_IMAGE_RECEIVED_SINGLE_CHAT" to "dtzsw4",
            "EVENT_FT_IMAGE_RECEIVED_GROUP_CHAT" to "yd8t2b",
            "EVENT_FT_VIDEO_SENT_SINGLE_CHAT" to "c2atym",
            "EVENT_FT_VIDEO_SENT_GROUP_CHAT" to "4tnfpq",
            "EVENT_FT_VIDEO_RECORDED_SENT_SINGLE_CHAT" to "bzjdq7",
            "EVENT_FT_VIDEO_RECORDED_SENT_GROUP_CHAT" to "j5jrv7",
            "EVENT_FT_VIDEO_RECEIVED_SINGLE_CHAT" to "1rpdja",
            "EVENT_FT_VIDEO_RECEIVED_GROUP_CHAT" to "o08tyc",
            "EVENT_FT_LOCATION_SENT_SINGLE_CHAT" to "1zgza7",
            "EVENT_FT_LOCATION_SENT_GROUP_CHAT" to "ygvlj0",
            "EVENT_FT_LOCATION_RECEIVED_SINGLE_CHAT" to "n7canv",
            "EVENT_FT_LOCATION_RECEIVED_GROUP_CHAT" to "lxrr69",
            "EVENT_FT_VCARD_SENT_SINGLE_CHAT" to "thiswe",
            "EVENT_FT_VCARD_SENT_GROUP_CHAT" to "59nkv4",
            "EVENT_FT_VCARD_RECEIVED_SINGLE_CHAT" to "p4e9q4",
            "EVENT_FT_VCARD_RECEIVED_GROUP_CHAT" to "56pnt4",
            "EVENT_FT_STICKER_SENT_SINGLE_CHAT" to "uc8d0d",
            "EVENT_FT_STICKER_SENT_GROUP_CHAT" to "vwcrtl",
            "EVENT_FT_STICKER_RECEIVED_SINGLE_CHAT" to "ez4fl6",
            "EVENT_FT_STICKER_RECEIVED_GROUP_CHAT" to "nsv8hm",
            "EVENT_FT_AUDIO_RECORDED_SENT_SINGLE_CHAT" to "6dhdqo",
            "EVENT_FT_AUDIO_RECORDED_SENT_GROUP_CHAT" to "1e66tj",
            "EVENT_FT_SKETCH_SENT_SINGLE_CHAT" to "fuu808",
            "EVENT_FT_SKETCH_SENT_GROUP_CHAT" to "h3twyl",
            "EVENT_FT_GENERIC_FILE_SENT_SINGLE_CHAT" to "nr1i10",
            "EVENT_FT_GENERIC_FILE_SENT_GROUP_CHAT" to "kj9git",
            "EVENT_FT_GENERIC_FILE_RECEIVED_SINGLE_CHAT" to "mc0nz3",
            "EVENT_FT_GENERIC_FILE_RECEIVED_GROUP_CHAT" to "meyrn5",
            "EVENT_STICKER_STORE_TOP_SCREEN_OPENED" to "2wwboj",
            "EVENT_STICKER_STORE_CATEGORY_LIST_SCREEN_OPENED" to "jnkuzm",
            "EVENT_STICKER_STORE_MY_STICKER_SCREEN_OPENED" to "uxjbwp",
            "EVENT_STICKER_STORE_FEATURED_STICKER_BANNER_TAPPED" to "mtvt3p",
            "EVENT_STICKER_STORE_RECOMMENDED_SECTION_SEE_MORE_TAPPED" to "4nt1wl",
            "EVENT_STICKER_STORE_TOP_SECTION_SEE_MORE_TAPPED" to "5sxs44",
            "EVENT_STICKER_STORE_NEW_SECTION_SEE_MORE_TAPPED" to "3fbho8",
            "EVENT_STICKER_STORE_BOTTOM_BAR_BUTTON_TAPPED" to "56cma6",
            "EVENT_STICKER_STORE_SHARE_VIEW_BUTTON_TAPPED" to "9sbxb8",
            "EVENT_STICKER_STORE_STICKER_PACK_DOWNLOADED" to "5lzi5h",
            "EVENT_OTHER_HELP_OPTION_SETTINGS_TAPPED" to "4qd1gv",
            "EVENT_OTHER_CONVERSATION_OPENED" to "ysr48v",
            "EVENT_OTHER_PLATFORM_FIRST_USED" to "ndfmu6",
            "EVENT_EXTERNAL_WEBSITE_TAPPED" to "y0tz74",
            "EVENT_EXTERNAL_WEBSITE_SCREEN_OPENED" to "rbnjqz",
            "EVENT_AGREEMENT_TERMS_BUTTON_TAPPED" to "35c1r0",
            "EVENT_AGREEMENT_OFFICIAL_ACCOUNT_TERMS_BUTTON_TAPPED" to "w34y1f",
            "EVENT_APP_REVIEW_NOT_REALLY_BUTTON_TAPPED" to "bmt59o",
            "EVENT_APP_REVIEW_ENJOYING_BUTTON_TAPPED" to "v9uuhy",
            "EVENT_MESSAGES_BANNER_DISPLAYED" to "",
            "EVENT_MESSAGES_BANNER_TAPPED" to "",
            "EVENT_MESSAGES_BANNER_X_TAPPED" to ""
        )[eventName]

        // Both an unknown name (null) and a listed name with a blank id end here; for example
        // "EVENT_MESSAGES_BANNER_TAPPED" is listed but maps to an empty id, so it is logged as not
        // available and nothing is reported.
        if (eventId.isNullOrBlank()) {
            Log.d(TAG, "internalReportEvent", "eventName=$eventName is not available")
            return
        }

        Log.d(TAG, "internalReportEvent", "report eventName=$eventName with eventId=$eventId")

        // The contract receives the looked-up id, never the event name.
        adjustApiInstance.reportEvent(eventId)

    }

    @JvmStatic
    fun ignoreEvent(eventName: String) {
        // Unlike reportEventByName, no lookup happens here: the event name itself is passed on
        // unchanged.
        adjustApiInstance.updateEventIgnoringSet(eventName)
    }

}
