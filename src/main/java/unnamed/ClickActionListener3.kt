/*
 * Handles a click on one of two kinds of row, fixed by the public constructor used: kind 0 for a
 * file-transfer entry in a chat message list and kind 1 for a network entry in a selectable list.
 * A message click toggles selection, resumes the transfer, resends it, or builds and shows a
 * resend dialog, depending on selection mode, the transfer's technology, device capabilities and
 * configuration. A network click toggles the item's checked flag or its selected id, then
 * refreshes the fragment's action mode state.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData

/**
 * The constructor is private, so kind, owner and item always arrive as the pairs the two public
 * constructors set up, which onClick relies on when it casts owner and item by kind.
 */
class ClickActionListener3 private constructor(
    @JvmField val kind: Int,
    @JvmField val owner: Any?,
    @JvmField val position: Int,
    @JvmField val item: Any?
) : View.OnClickListener {

    constructor(adapter: SelectionAdapter, networkItem: NetworkItem, position: Int) : this(1, adapter, position, networkItem)

    constructor(messageItem: MessageBaseFragment<*>, position: Int, info: FileTransferInfo) : this(0, messageItem, position, info)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val messageItem = owner as MessageBaseFragment<*>
                val chatFragment = messageItem.chatFragment
                // While selection mode is on, a click only toggles this message's selection and
                // redraws its row at position, and no transfer action runs.
                if (chatFragment.selectionHelper.isSelectionActive()) {
                    chatFragment.toggleSelection(messageItem)
                    messageItem.listAdapter.refreshItem(position)
                } else {
                    val info = item as FileTransferInfo
                    // HTTP transfers, and incoming ones on a legacy technology, are resumed in
                    // place after the size check instead of being resent.
                    if (info.tech == FileTransferInfo.Tech.FT_TECH_HTTP || (info.isIncoming && FileTransferTechUtils.isLegacyTech(info.tech))) {
                        if (!FileTransferUtils.isSizeAllowed(info.fileSize)) {
                            FileTransferUtils.onSizeNotAllowed(chatFragment, info.id, info.fileSize)
                        } else {
                            FeatureToggleAction.getFileTransferApi().resumeFile(info.id)
                        }
                    } else {
                        // The resend path reads the transfer from the history entry of the message
                        // at position, not from the info given at construction; if no message is
                        // found there, the click does nothing.
                        val message = chatFragment.messagesAdapter.getMessage(position)
                        if (message != null) {
                            val b3: HistoryEntry = message.historyEntry
                            val data = (b3 as HistoryEntryData).data as FileTransferInfo
                            // Group chats and devices without RCS resend at once with technology
                            // value 1 and skip the dialog; with tech choice turned off, the same
                            // resend runs only if some file transfer is available, otherwise only
                            // an error is logged.
                            if (b3.isGC || !DeviceCapabilities.isRcsEnabled()) {
                                chatFragment.fileTransferHandler.resend(1, data, b3)
                            } else if (!ConfigManager.instance.isTechChoiceEnabled()) {
                                if (DeviceCapabilities.isFileTransferAvailable()) {
                                    chatFragment.fileTransferHandler.resend(1, data, b3)
                                } else {
                                    Logger2.error(chatFragment.logTag, "showResendFileActionDialog", "The app does not have any kind of file transfer available!")
                                }
                            } else {
                                // Each dialog button carries its file technology and the row
                                // position in its data bundle.
                                val arguments = BundleWrapper(Bundle())
                                arguments.putInt("com.ixvano.android.msg.FILE_TECH", 1)
                                arguments.putInt("com.ixvano.android.msg.POSITION", position)
                                val parameters = BundleWrapper(Bundle())
                                val data2 = BundleWrapper(Bundle())
                                val controls = ArrayList<DialogButton>()
                                val extras = ArrayList<DialogExtra>()
                                val title = R.string.chat_dialog_resend_action.toString()
                                val resendButton = ButtonFactory.create("com.ixvano.android.msg.RESEND_FILE_TRANSFER", "id", "com.ixvano.android.msg.RESEND_FILE_TRANSFER")
                                resendButton.label = R.string.chat_dialog_resend.toString()
                                resendButton.data = arguments
                                extras.add(resendButton.build())
                                val dialog = DialogConfig("com.ixvano.android.msg.CHAT_RESEND_FILE_TRANSFER", true,
                                    true, false, title, "", false, controls, extras, parameters, data2, null, null)
                                val xms: Int = FileTransferTechSelector.select(1, chatFragment.chatSession.techPreferences)
                                // A second button, labelled with the resend-as-MMS string and
                                // carrying the selector's result as technology, is added only when
                                // the selector returns 3 or 4 and the stored transfer is not on a
                                // legacy technology; otherwise the dialog offers just the resend
                                // button.
                                if (!FileTransferTechUtils.isLegacyTech(data.tech) && (xms == 3 || xms == 4)) {
                                    val text = chatFragment.getString(R.string.chat_dialog_resend_as_mms)
                                    val dialogArguments = BundleWrapper(Bundle())
                                    dialogArguments.putInt("com.ixvano.android.msg.FILE_TECH", xms)
                                    dialogArguments.putInt("com.ixvano.android.msg.POSITION", position)
                                    val xmsButton = ChatDialogOption("com.ixvano.android.msg.RESEND_FILE_TRANSFER_XMS")
                                    xmsButton.updateLabel(text)
                                    xmsButton.data = dialogArguments
                                    dialog.addButton(xmsButton)
                                }
                                DialogManager.showDialog(chatFragment, dialog)
                            }
                        }
                    }
                }
            }
            else -> {
                // Every kind other than 0 lands here; a null callback means the click is ignored,
                // and a non-null callback must be a VoWifiListSettingsFragment or the cast throws.
                val callback = (owner as SelectionAdapter).callback
                if (callback != null) {
                    val settingsFragment = callback as VoWifiListSettingsFragment
                    val isActionModeActive = settingsFragment.isActionModeActive
                    val networkItem = item as NetworkItem
                    if (!isActionModeActive) {
                        networkItem.checked = !networkItem.checked
                        settingsFragment.adapter.refreshItem(position)
                    } else {
                        // In action mode a click flips whether the network id is in the selected
                        // set, so clicking the same row twice leaves it unselected.
                        val mSelectedItems = settingsFragment.selectedItems
                        val id = networkItem.id
                        if (!mSelectedItems.contains(id)) {
                            settingsFragment.selectedItems.add(id)
                        } else {
                            settingsFragment.selectedItems.remove(id)
                        }
                    }
                    settingsFragment.updateActionModeState()
                }
            }
        }
    }

}
