/*
 * Logs a group-chat leave result and passes it to its owner; with a null owner the result is only
 * logged. View clicks go to the owner as a contacts list fragment.
 */
package unnamed

import android.view.View
import com.ixvano.android.msg.contacts.list.ui.ContactsListFragment
import com.dortatra.wcl.api.GroupChatAPI

class GroupChatLeaveHandler(owner: Any?) : GroupChatAPI.GroupChatLeaveCallback, View.OnClickListener
{
    @JvmField
    val owner: Any? = owner

    override fun onGroupChatLeft(success: Boolean)
    {
        LogHelper.logBoolean("success=", "ChatControllerUtils", "leaveGroupChat.getGroupChatInfo.leaveGroupChat", success)
        (owner as GroupLeaveResultListener?)?.onResult(success)
    }

    override fun onClick(v: View)
    {
        (owner as ContactsListFragment).handleClick()
    }
}
