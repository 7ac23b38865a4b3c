package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R

/**
 * What tapping a participant of a group chat's details offers: a dialog
 * ("com.ixvano.android.msg.CHAT_GROUP_PARTICIPANT_ADMIN_ACTION") with the actions the user may
 * take on [participant] — open the contact; as an admin of the group, also remove the participant
 * and give or take the admin role. The screen handles the chosen action
 * ([GroupChatDetailsFragment.onDialogResult]); the participant's address travels in the options.
 */
class ParticipantClickHandler(
    @JvmField val fragment: GroupChatDetailsFragment,
    @JvmField val participant: ParticipantInfo,
) {
    fun onClick() {
        if (participant.type == ParticipantInfo.ParticipantType.PARTICIPANT_ME) {
            return
        }
        val data = DialogBundle(Bundle())
        data.put("com.ixvano.android.msg.URI", participant.uri)
        val options = ArrayList<WmcDialogOption>()
        val ownAdmin = fragment.groupChat?.membership?.isAdmin == true
        if (ownAdmin) {
            options.add(option("com.ixvano.android.msg.GROUP_REMOVE_PARTICIPANT", R.string.k4_participant_remove, data))
            if (participant.isAdmin) {
                options.add(option("com.ixvano.android.msg.GROUP_REMOVE_ADMIN_ROLE", R.string.k4_participant_remove_admin, data))
            } else {
                options.add(option("com.ixvano.android.msg.GROUP_MAKE_ADMIN", R.string.k4_participant_make_admin, data))
                options.add(option("com.ixvano.android.msg.GROUP_PASS_ADMIN_ROLE", R.string.group_chat_pass_admin_role, data))
            }
        }
        options.add(option("com.ixvano.android.msg.GROUP_PARTICIPANT_OPEN_CONTACT", R.string.k4_participant_open_contact, data))
        val title = UriUtils.getAddress(participant.uri)
        DialogHelper.showDialog(
            fragment,
            DialogConfig(
                "com.ixvano.android.msg.CHAT_GROUP_PARTICIPANT_ADMIN_ACTION", true, true, false, title, "", false,
                ArrayList<DialogButton>(), options, DialogBundle(Bundle()), DialogBundle(Bundle()),
                null as DialogContent?, null as DialogContent?,
            )
        )
    }

    private fun option(id: String, label: Int, data: DialogBundle): WmcDialogOption =
        WmcDialogOption(id).also {
            it.label = label.toString()
            it.data = data
        }
}
