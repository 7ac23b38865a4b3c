/*
 * Runs one of several deferred UI or settings actions, chosen by an integer type code, against an
 * untyped target cast to the class that branch expects. Codes 0 to 3 each map to one target class;
 * any other value falls to the else branch, which treats the target as a
 * SingleChatDetailsFragment. ChatListCallbackHandler schedules it with type 3 after a notification
 * sound reset. A target that does not match its code throws ClassCastException when run.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationSounds
import com.ixvano.android.msg.peers.PeerSettingsManager

class DeferredActionRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                val filterChatListController: FilterChatListController = target as FilterChatListController
                // Acts only once the controller is ready and its chatbots are loaded; otherwise
                // this run does nothing.
                if (filterChatListController.isReady && filterChatListController.chatbots != null) {
                    AppLog.log("FilterChatListController", "onChatbotsLoaded.runnable", "onBotsCacheStateChanged. Chatbots cache loaded")
                    // Pending entries are applied before the list is refreshed, so the refresh
                    // shows them.
                    filterChatListController.applyChatbots(filterChatListController.pending)
                    filterChatListController.refreshList()
                }
                return
            }
            3 -> {
                val settingsInitializer: SettingsInitializer = target as SettingsInitializer
                // Removes the ringtones matching MmsSubjectPolicy and returns them; the count is
                // logged even when zero.
                val removedRingtones = (PeerSettingsManager.getInstance() as PeerSettingsImpl).removeRingtones(MmsSubjectPolicy())
                AppLog.log(settingsInitializer.logTag, "setSettingNotificationsRingtone.setResetSettingListener.runnable", "Removed " + removedRingtones.size + " ringtones from general conversations")
                // The channel sound removal runs only from API 26, and only when at least one
                // ringtone was removed.
                if (ActivityStateChecker.isSdkAtLeast(26) && !removedRingtones.isEmpty()) {
                    NotificationSounds.removeRingtones(removedRingtones)
                }
                return
            }
            0 -> {
                val attachmentFragment: AttachmentFragment = target as AttachmentFragment
                // Clears the dirty and loading flags, then turns off the save button, busy state
                // and enabled state.
                attachmentFragment.dirty = false
                attachmentFragment.loading = false
                attachmentFragment.updateSaveButton(false)
                attachmentFragment.setBusy(false)
                attachmentFragment.setEnabledState(false)
                return
            }
            1 -> {
                val fragment: LocationPickerFragment = target as LocationPickerFragment
                // Locked, or no items yet: launch the picker activity for result with request code
                // 14; otherwise show the location dialog.
                if (fragment.locked || !fragment.hasItems) {
                    val intent: Intent = AppBackupProvider.get().intent(fragment.getActivity(), ChatUriUtils.toConversationId(fragment.chatUri))
                    // Sets the toolbar icon from the theme's actionBarDoneIcon attribute.
                    intent.putExtra("com.ixvano.android.msg.intent.extra.TOOLBAR_ICON_RESOURCE", ThemeResolver.resolveAttr(R.attr.actionBarDoneIcon))
                    fragment.startActivityForResult(intent, 14)
                } else {
                    val bundle: DialogBundle = DialogBundle(Bundle())
                    val locals: DialogBundle = DialogBundle(Bundle())
                    val controls: ArrayList<DialogButton> = ArrayList<DialogButton>()
                    val options: ArrayList<WmcDialogOption> = ArrayList<WmcDialogOption>()
                    val title: String = R.string.location_current_location.toString()
                    val config: DialogConfig = DialogConfig("com.ixvano.android.msg.CALLS_ENRICH_LOCATION_PICKER", true, true, false, title, "", false, controls, options, bundle, locals, null, null)
                    if (fragment.hasItems) {
                        val removeChoice: Choice = ChoiceFactory.create("com.ixvano.android.msg.REMOVE", "id", "com.ixvano.android.msg.REMOVE")
                        removeChoice.text = R.string.dialog_remove.toString()
                        config.addChoice(removeChoice)
                    }
                    WmcDialogHelper.show(fragment, config)
                }
                return
            }
            else -> {
                val singleChatDetailsFragment: SingleChatDetailsFragment = target as SingleChatDetailsFragment
                // Sets getTitleIconRes(false) as the title's left drawable and clears the other
                // three sides, then refreshes the title.
                singleChatDetailsFragment.titleView.setCompoundDrawablesWithIntrinsicBounds(singleChatDetailsFragment.getTitleIconRes(false), 0, 0, 0)
                singleChatDetailsFragment.updateTitle()
                return
            }
        }
    }
}
