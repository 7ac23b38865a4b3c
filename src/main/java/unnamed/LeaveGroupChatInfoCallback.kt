package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.dortatra.wcl.URI

/**
 * Asks the user to confirm leaving a group chat, once its info is loaded. An admin of the group is
 * told that the group stays without them. The screen asking (the chat list, the group's details)
 * handles the answer (dialog
 * "com.ixvano.android.msg.CHAT_LEAVE_GROUP_CHAT", with the group's URI in its extras).
 */
class LeaveGroupChatInfoCallback(
    @JvmField val fragment: WmcBaseFragment,
    @JvmField val uri: URI
) : ValueConsumer {

    override fun accept(group: CallGroup?) {
        fragment.runOnUi(Runnable {
            val context = fragment.context ?: return@Runnable
            val extras = DialogExtras(Bundle())
            extras.putSerializable("com.ixvano.android.msg.URI", uri)
            val builder = DialogBuilder(DIALOG_ID)
            builder.setTitle(context.getString(R.string.group_chat_leave_title))
            builder.setMessage(context.getString(
                if (group != null && group.membership.isAdmin) R.string.group_chat_leave_admin_message
                else R.string.group_chat_leave_message))
            val cancel = DialogButtonBuilder(NEGATIVE)
            cancel.text = context.getString(R.string.dialog_cancel)
            val leave = DialogButtonHelper.addButtonAndCreate(builder, cancel, DESTRUCTIVE)
            leave.text = context.getString(R.string.group_chat_leave)
            leave.extras = extras
            builder.addButton(leave)
            builder.extras = extras
            builder.show(fragment)
        })
    }

    companion object {
        private const val DIALOG_ID = "com.ixvano.android.msg.CHAT_LEAVE_GROUP_CHAT"
        private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
        private const val DESTRUCTIVE = "com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE"
    }
}
