/*
 * Runs one of seven UI jobs chosen by kind: redrawing a chat list row, setting a toolbar logo,
 * notifying conversation-removed listeners, finding the own device in a device list, redrawing
 * group chat rows by sender, returning a saved sketch file to the calling activity, or showing a
 * dialog. Target and payload are untyped and cast per kind, so a caller must pair each kind with
 * the matching objects or run throws ClassCastException. The dialog job parks dialogs that cannot
 * be shown yet in DialogManager's pending list and retries that list after each successful show.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.devicemanagement.DeviceManagement
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Only kind 2 has a typed constructor; every other kind is built through this one, with target and
 * payload matching its branch in run.
 */
class DispatchRunnable18(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    constructor(holder: ConversationListenerHolder?, uri: URI?) : this(2, holder, uri)

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as ChatListFragment

                // Returns early when the fragment's UI is not available; after that the adapter is
                // used with !! and throws if it is null.
                if (!ChatUtils.isUiAvailable(fragment)) {
                    return
                }

                val uri = payload as URI?
                val position = fragment.adapter!!.getPosition(uri)

                val chat = fragment.adapter!!.getChat(position)
                // Only a chat that exists at that position and is currently visible is redrawn.
                if (chat != null && chat.isVisible()) {
                    fragment.adapter!!.refreshChat(position)
                }
            }
            1 -> {
                val toolbar = target as CustomToolbar
                val logo = payload as Drawable?
                toolbar.setLogo(logo)
            }
            2 -> {
                val uri: URI? = payload as URI?
                Logger2.debug("ChatListManagerImpl", "sendConversationRemovedEvent.runnable", "uri=$uri")
                val holder: ConversationListenerHolder = target as ConversationListenerHolder

                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners can add or
                // remove themselves during the callback without breaking the loop; the uri is only
                // logged, not passed on.
                for (listener in holder.removedListeners as CopyOnWriteArrayList<ConversationRemovedListener>) {
                    listener.onConversationRemoved()
                }
            }
            3 -> {
                val control: ControlStatus = target as ControlStatus
                val devices: List<*> = payload as List<*>
                if (!CollectionUtils.isEmpty(devices)) {
                    var deviceInfo: DeviceInfo? = null
                    // Stops at the first own device; if none matches, deviceInfo holds the last
                    // parsed entry, which is why the check below tests isOwnDevice again instead
                    // of only null.
                    for (device in devices) {
                        deviceInfo = DeviceInfoParser.parse(device as ResponseDevice)
                        if (deviceInfo.isOwnDevice) {
                            break
                        }
                    }
                    if (deviceInfo != null && deviceInfo.isOwnDevice) {
                        val identifier: String = deviceInfo.identifier
                        Logger2.debug("ControlManagerImpl", "onDeviceManagementListAvailable.runnable", "Own device found! Identifier=$identifier")
                        val deviceManagement = DeviceManagement.getInstance() as DeviceManagementAdapter
                        deviceManagement.setOwnDevice(identifier, deviceInfo.name)
                    } else {
                        // With no own device the control stops listening to device management and
                        // is set to status 7, the same outcome as an empty list.
                        Logger2.error("ControlManagerImpl", "onDeviceManagementListAvailable.runnable", "Own device not found!")
                        (DeviceManagement.getInstance() as DeviceManagementAdapter).removeListener(control)
                        control.updateStatus(7)
                    }
                } else {
                    Logger2.error("ControlManagerImpl", "onDeviceManagementListAvailable.runnable", "Empty devices list!")
                    (DeviceManagement.getInstance() as DeviceManagementAdapter).removeListener(control)
                    control.updateStatus(7)
                }
            }
            4 -> {
                (target as GroupChatFragment).let {
                    it.updateHeader()
                    val adapter = it.messagesAdapter
                    val context = it.context
                    // The message menu is rebuilt from the current group chat info; context!!
                    // throws if the fragment has no context.
                    adapter.setMenu(ChatMessageMenuFactory.create(context!!, it, it.groupChatInfo))
                    var first = it.positionTracker.firstVisiblePosition()
                    val last = it.positionTracker.lastVisiblePosition()
                    // Rows are walked only when both visible positions are non-negative and the
                    // last lies within the adapter's items; the loop is inclusive, so first 3 and
                    // last 5 checks rows 3, 4 and 5.
                    if (first >= 0 && last >= 0 && last < it.messagesAdapter.items.size) {
                        while (first <= last) {
                            val item = it.messagesAdapter.getMessage(first)
                            if (item != null) {
                                val b3: HistoryEntry = item.historyEntry
                                if (HistoryEntryUtils.hasSender(b3)) {
                                    val sender = HistoryEntryUtils.getSender(b3)
                                    // The payload is a map keyed by sender, and a row is redrawn
                                    // only when its entry's sender is one of those keys, so other
                                    // rows stay untouched.
                                    if (sender != null && (payload as Map<*, *>).keys.contains(sender)) {
                                        it.messagesAdapter.refreshItem(first)
                                    }
                                }
                            }
                            first++
                        }
                    }
                }
            }
            5 -> {
                val fragment = target as SketchPrepareFragment
                // Dismisses the prepare dialog, resolves the payload path through the file service
                // and returns the resolved file's path as the activity result before finishing.
                DialogManager.dismissDialog(fragment, "com.ixvano.android.msg.SKETCH_PREPARE_IMAGE_TO_SAVE")
                val path = payload as String?
                val file = (FileManagerProvider.getInstance() as FileServiceImpl).getFile(path)
                val activity = fragment.requireActivity()
                val intent = Intent().apply {
                    putExtra("com.ixvano.android.msg.intent.extra.FILE_PATH", file.path)
                }
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            else -> {
                val hostReference = target as WeakReference<*>
                val dialog = payload as DialogConfig
                // The host is held weakly; if it has been collected, the dialog is not dropped but
                // parked in the pending list for a later show.
                val host = hostReference.get() as DialogHost?
                val pending = DialogManager.pendingDialogs
                if (host == null) {
                    LogManager.instance.info("WMCDialogHelper", "showDialog",
                        "UI reference is not available. Adding dialog to queue. DialogId: ${dialog.id}")
                    pending.add(dialog)
                } else if (!DialogManager.isUiAvailable(host)) {
                    LogManager.instance.info("WMCDialogHelper", "showDialogInternal",
                        "UI is not available. Adding dialog to queue. DialogId: ${dialog.id}")
                    pending.add(dialog)
                } else {
                    val allowed = host.isDialogAllowed(dialog.id)
                    val id = dialog.id
                    if (!allowed) {
                        LogManager.instance.info("WMCDialogHelper", "showDialogInternal",
                            "Dialog is not allowed. Add it to pending list. DialogId: $id")
                        pending.add(dialog)
                    } else {
                        val tag = DialogManager.getDialogTag(id)
                        // A dialog whose id is already on screen is updated in place rather than
                        // stacking a second fragment; equal content is discarded, and a fragment
                        // without an arguments bundle makes the update throw.
                        if (DialogManager.isDialogVisible(host, id)) {
                            val fragment = DialogManager.findDialogFragment(host, tag)
                            if (fragment == null) {
                                LogManager.instance.warning("WMCDialogHelper", "showDialogInternal",
                                    "Dialog is null, return without update!  DialogId: $id | DialogTag: $tag")
                            } else {
                                LogManager.instance.info("WMCDialogHelper", "showDialogInternal",
                                    "Dialog already visible, update it.  DialogId: $id | DialogTag: $tag")
                                val dialogFragment = fragment as WmcDialogFragment
                                if (dialog == dialogFragment.wmcDialog) {
                                    LogManager.instance.info("WMCDialogFragment", "updateDialogInternal",
                                        "Same overlay content. Discard event")
                                } else {
                                    // The new config replaces the parcelable in the arguments as
                                    // well as the field, so a fragment recreated from its
                                    // arguments shows the updated dialog.
                                    dialogFragment.arguments?.putParcelable("com.witsoftware.wmc.dialogswmc_dialog", dialog)
                                        ?: throw IllegalArgumentException("updateDialogInternal. No valid arguments instance was found")
                                    dialogFragment.wmcDialog = dialog
                                    dialogFragment.refreshTitle()
                                    dialogFragment.refreshMessage()
                                    dialogFragment.refreshButtons()
                                    dialogFragment.refreshContent()
                                }
                            }
                        } else {
                            val manager = DialogManager.getDialogFragmentManager(host)
                            // Showing a fragment after its manager has saved state or been
                            // destroyed throws IllegalStateException, so in that case the dialog
                            // is queued instead.
                            if (!manager.isStateSaved && !manager.isDestroyed) {
                                val dialogFragment = WmcDialogFragment()
                                val bundle = Bundle(1)
                                bundle.putParcelable("com.witsoftware.wmc.dialogswmc_dialog", dialog)
                                dialogFragment.arguments = bundle
                                if (host is Fragment) {
                                    // Only a Fragment host is set as the dialog's target fragment,
                                    // with request code -1.
                                    dialogFragment.setTargetFragment(host, -1)
                                }
                                LogManager.instance.info("WMCDialogHelper", "showDialogInternal",
                                    "Showing dialog. DialogId: $id | Manager: $manager | DialogTag: $tag")
                                // The id is marked visible and this config removed from pending
                                // before showNow, so the retry loop below does not show it again;
                                // showNow commits synchronously, so the fragment is attached
                                // before onDialogShown runs.
                                DialogManager.visibleDialogIds.add(id)
                                pending.remove(dialog)
                                dialogFragment.showNow(manager, tag)
                                DialogManager.onDialogShown(host)
                                // Retry the dialogs that were queued while they could not be shown
                                for (pendingDialog in pending) {
                                    DialogManager.showDialog(host, pendingDialog)
                                }
                            } else {
                                LogManager.instance.info("WMCDialogHelper", "showDialogInternal",
                                    "Dialog manager is not available, discard event. DialogId: $id")
                                pending.add(dialog)
                            }
                        }
                    }
                }
            }
        }
    }

}
