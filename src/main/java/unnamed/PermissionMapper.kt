package unnamed

import android.content.Context
import com.ixvano.android.msg.R

/**
 * The announcements of the chat list about what the app needs: to be the SMS app (the SMS
 * policy, [FLAG_SMS_POLICY]), to be the call app (the calls policy, [FLAG_CALLS_POLICY]), and the
 * network address book that cannot be reached ([FLAG_NAB_OUT_OF_REACH]). Each stays until removed.
 */
object PermissionMapper {

    const val FLAG_SMS_POLICY = 4
    const val FLAG_NAB_OUT_OF_REACH = 1024
    const val FLAG_CALLS_POLICY = 4194304
    const val FLAG_CONTACTS_SYNC_SETTINGS = 1048576

    @JvmStatic
    fun smsRequirementsAnnouncement(context: Context): AnnouncementEvent =
        announcement(FLAG_SMS_POLICY, context.getString(R.string.announcement_sms_policy_required), true)

    /**
     * The announcement of what a chat screen shown in [context] needs: the SMS policy
     * ([smsRequirementsAnnouncement]).
     */
    @JvmStatic
    fun fromContext(context: Context?): AnnouncementEvent =
        announcement(FLAG_SMS_POLICY, context?.getString(R.string.announcement_sms_policy_required), true)

    @JvmStatic
    fun callsRequirementsAnnouncement(context: Context): AnnouncementEvent =
        announcement(FLAG_CALLS_POLICY, context.getString(R.string.announcement_calls_policy_required), true)

    @JvmStatic
    fun outOfReachAnnouncement(): AnnouncementEvent =
        announcement(FLAG_NAB_OUT_OF_REACH, com.dortatra.wcl.COMLibApp.getContext()?.getText(R.string.announcement_nab_out_of_reach), false)

    /**
     * The announcement of the message composer while the contacts are synced with the network
     * ([FLAG_CONTACTS_SYNC_SETTINGS]); clicking it opens the general settings.
     */
    @JvmStatic
    fun toEvent(): AnnouncementEvent =
        announcement(FLAG_CONTACTS_SYNC_SETTINGS,
            com.dortatra.wcl.COMLibApp.getContext()?.getText(R.string.announcement_contacts_sync_settings), true)

    private fun announcement(flag: Int, text: CharSequence?, actionable: Boolean): AnnouncementEvent =
        AnnouncementEvent(flag, text, -1L, R.attr.actionBarRolloutChatBgColor, R.attr.actionBarRolloutChatTextColor, 0,
            actionable, null)
}
