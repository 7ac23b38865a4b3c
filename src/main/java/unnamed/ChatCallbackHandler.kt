/*
 * Routes callbacks from three sources to one target object, casting the target to the type each
 * callback needs: a chat screen for contact updates, a capability cache holder for fetched
 * capabilities, and a fragment for group chat info. A capability result clears the URI's pending
 * entry, notifies the holder, then fills the cache. Group chat info drives the delete-account
 * dialogs: with no groups it shows the confirmation dialog, otherwise a notice listing the groups.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.GroupChatAPI

class ChatCallbackHandler(val target: Any) : CapabilityAPI.FetchCapabilitiesCallback, ChatUpdateListener,
    GroupChatAPI.GroupChatsInfoCallback {

    override fun onUpdate(str: String) {
        // The cast throws ClassCastException if this handler was built with a target of another
        // type, and the same holds in the other callbacks.
        val screen = target as ChatScreen
        ContactUtils.handleUpdate(str, screen.contactData, screen.contactView, screen.contactListener)
    }

    override fun onCapabilities(capabilities: Capabilities, bool: Boolean?) {
        val manager = target as FcdCacheHolder
        val str = CapabilitiesUtils.toLogString(capabilities) + " isNetworkFetch=" + bool
        Logger.log(manager.logTag, "fetchCapabilities.runnable.fetchCapabilities", str)
        val capabilityInfo = CapabilityInfo(capabilities)
        val uri: URI = capabilities.uri
        // remove returns true only when the URI was waiting, so the pending callback fires once
        // per request. It runs before the put below, so during it the cache still holds the
        // previous entry for this URI, if there is one.
        if (manager.pendingUris.remove(uri)) {
            manager.onPendingCapabilitiesReceived(uri)
        }
        manager.capabilitiesCache.put(capabilities.uri, capabilityInfo)
    }

    override fun onGroupChatInfos(list: List<GroupChatInfo>?) {
        // With no groups, the plain delete confirmation is shown, with the delete-local-data
        // option checked by default, a cancel button and a destructive confirm button.
        if (ListUtils.isEmpty(list)) {
            val fragment = target as WmcBaseFragment
            val builder = DialogBuilder("com.ixvano.android.msg.SETTINGS_DELETE_ACCOUNT_CONFIRMATION")
            builder.title = R.string.settings_dialog_delete_account_title.toString()
            builder.message = R.string.settings_dialog_delete_account_message.toString()
            val checkOption = DialogCheckOption()
            checkOption.label = R.string.settings_dialog_delete_account_delete_local_data.toString()
            checkOption.checked = true
            builder.addCheckOption(checkOption)
            val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            cancelButton.text = R.string.dialog_cancel.toString()
            val confirmButton = DialogHelper.appendButton(builder, cancelButton, "com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
            confirmButton.text = R.string.settings_dialog_delete_account_confirm.toString()
            builder.addButton(confirmButton)
            builder.show(fragment)
            return
        }
        // Otherwise each group is turned into a description and joined into the admin message,
        // which is shown in a dialog with only an OK button.
        val arrayList = ArrayList<Any?>()
        for (info in list!!) {
            arrayList.add(CallGroupManager.getInstance().describe(info))
        }
        val buildMessage = ChatPeerUtils.buildMessage(arrayList, R.string.settings_dialog_delete_account_group_admin_message)
        val dialogBundle = DialogBundle(Bundle())
        val dialogBundle2 = DialogBundle(Bundle())
        val list2 = ArrayList<DialogButton>()
        val arrayList2 = ArrayList<WmcDialogOption>()
        val fragment = target as WmcBaseFragment
        val buildMessage2 = R.string.settings_dialog_delete_account_title.toString()
        val okButton = ButtonFactory.createButton(buildMessage, "value", "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        okButton.text = R.string.dialog_ok.toString()
        list2.add(okButton.build())
        WmcDialogHelper.show(fragment, DialogConfig("com.ixvano.android.msg.SETTINGS_DELETE_ACCOUNT_CONFIRMATION_GROUP_ADMIN", false, true, false, buildMessage2, buildMessage, false, list2, arrayList2, dialogBundle, dialogBundle2, null, null))
    }
}
