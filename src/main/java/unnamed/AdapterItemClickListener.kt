/*
 * Handles clicks for three kinds of rows, picked by kind, with owner and payload cast to the types
 * that kind expects. In kind 0, a file transfer in a chat row opens as a file, or opens its
 * thread, or opens the first url suggestion of a rich card. That last path uses a custom tab or a
 * view intent and may then send an action response. Kind 1 selects or previews a color in a color
 * picker grid, and any other kind shows a dialog of actions for a listed device.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.colorpicker.ColorView
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryEntryData

/**
 * The casts in each branch are unchecked, so the constructor's kind must match what is passed.
 * Kind 0 takes a FileTransferViewHolder and a FileTransferInfo, kind 1 a ColorPickerAdapter and
 * its ColorViewHolder, and any other value a DeviceListAdapter and a DeviceInfo; a wrong pair
 * throws ClassCastException only when clicked.
 */
class AdapterItemClickListener(val kind: Int, val owner: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val viewHolder = owner as FileTransferViewHolder
                val fragment = viewHolder.fragment
                val ft = payload as FileTransferInfo
                // Without a fragment or a history entry nothing can be opened, so the click only
                // logs an error.
                if (fragment == null) {
                    AppLog.error(viewHolder.tag, "openFileClickListener", "Fragment is not available! ftId=" + ft.id)
                    return
                }
                val historyEntry = viewHolder.historyEntry
                if (historyEntry == null) {
                    AppLog.error(viewHolder.tag, "openFileClickListener", "History entry is not available! ftId=" + ft.id)
                    return
                }
                // Stays true unless the custom tab path runs; it is used only in the final log
                // line.
                var external = true
                // Files that are not media are opened directly with the mime type derived from
                // their file type, and no thread is opened.
                if (!MediaUtils.isMedia(ft)) {
                    val fileTypes = FileIdUtils.fromMediaType(ft.fileType)
                    FileHelper.openFile(fragment, fragment.activity, ft.filePath, fileTypes.getMimeType(1))
                    return
                }
                if (!MediaUtils.isImage(ft)) {
                    AppLog.debug(viewHolder.tag, "openFileClickListener", "Media file type is not image!")
                    ThreadOpener.openThread(fragment, historyEntry, ft)
                    return
                }
                // From here on, an image whose card has no content, no suggestions or no url
                // suggestion falls back to opening the thread.
                val cardContent = viewHolder.cardContent
                if (cardContent == null) {
                    AppLog.error(viewHolder.tag, "openFileClickListener",
                        "Chatbot card content is not available! ftId=" + ft.id)
                    ThreadOpener.openThread(fragment, historyEntry, ft)
                    return
                }
                val suggestionList = cardContent.suggestions
                if (suggestionList.isEmpty()) {
                    AppLog.debug(viewHolder.tag, "openFileClickListener", "Suggestions list is empty!")
                    ThreadOpener.openThread(fragment, historyEntry, ft)
                    return
                }
                // first url suggestion of the card, if any
                var urlSuggestion: UrlSuggestion? = null
                // Only the first url suggestion counts; later ones and other suggestion kinds are
                // ignored.
                for (suggestion in suggestionList) {
                    if (suggestion is UrlSuggestion) {
                        urlSuggestion = suggestion
                        break
                    }
                }
                if (urlSuggestion == null) {
                    AppLog.debug(viewHolder.tag, "openFileClickListener", "No url found! suggestionList=" + suggestionList)
                    ThreadOpener.openThread(fragment, historyEntry, ft)
                    return
                }
                // Assumes an image with card content belongs to a HistoryEntryData whose data is a
                // ChatbotMessage.
                val chatbotMessage = (historyEntry as HistoryEntryData).data as ChatbotMessage
                val botUri = chatbotMessage.botUri
                // Three gates must pass: the bot uri exists, the action is not cached as
                // unavailable for this chat, and it is interactable. If any gate fails, control
                // drops to the thread fallback at the end of the branch.
                if (botUri == null) {
                    AppLog.debug(viewHolder.tag, "isActionInteractionEnabled", "Chatbot uri is null!")
                } else if (AvailableActionsCache.isUnavailable(fragment, botUri, urlSuggestion)) {
                    AppLog.debug(viewHolder.tag, "isActionInteractionEnabled", "Action not available for this chat!")
                } else {
                    FeatureFlags.load()
                    if (ChatbotUtils.isNotInteractable(botUri, urlSuggestion)) {
                        AppLog.debug(viewHolder.tag, "isActionInteractionEnabled", "Action cannot be interacted!")
                    } else {
                        chatbotMessage.getAllowInteractSuggestions()
                        // Also needs either capabilities for the suggestion or a non-empty
                        // fallback action, or it logs and falls back to the thread.
                        if (ChatbotUtils.hasCapabilities(urlSuggestion, viewHolder) ||
                            !TextUtils.isEmpty(ChatbotUtils.fallbackAction(urlSuggestion))) {
                            val chatbotMessage2 = (viewHolder.historyEntry as HistoryEntryData).data as ChatbotMessage
                            // If the fragment is no longer usable here, the click ends without
                            // even the thread fallback.
                            if (!ActivityStateChecker.isAvailable(fragment)) {
                                AppLog.error(viewHolder.tag, "openRichCardAction", "Fragment is not available!")
                                return
                            }
                            val openUri = urlSuggestion.url()
                            // An empty url opens the thread instead.
                            if (!openUri.isEmpty()) {
                                if (fragment.context == null) {
                                    AppLog.error(viewHolder.tag, "openRichCardAction", "Context is not available!")
                                    return
                                }
                                val uri = Uri.parse(openUri)
                                var displayMode = uri.getQueryParameter("displayMode")
                                val application = urlSuggestion.displayMode()
                                AppLog.debug(viewHolder.tag, "openRichCardAction",
                                    LogFormat.withInt(application, "Display Mode=", displayMode, " | Application="))
                                // A custom tab is used only when the uri's displayMode is not
                                // "external", the uri is http, and the suggestion's display
                                // mode is non-zero. Every other case sends a view intent.
                                if ("external" != displayMode && ActivityUtils.isHttpUri(uri) && application != 0) {
                                    val analytics = fragment.customTabLauncher.analytics
                                    displayMode = "customTab"
                                    analytics.setDisplayMode("customTab")
                                    fragment.customTabLauncher.open(fragment.requireContext(), openUri)
                                    external = false
                                } else {
                                    AppBackupProvider.get()
                                    // External path: the intent start reports failures itself, and
                                    // external stays true.
                                    ActivityUtils.startActivity(fragment, IntentCreator.createViewIntent(uri))
                                }
                                FeatureFlags.load()
                                val peerURI = chatbotMessage2.peer
                                // The response is sent only when the message allows interaction.
                                // In a group chat it also needs known group info and a state other
                                // than closed, so a closed group skips it silently.
                                if (chatbotMessage2.getAllowInteractSuggestions()) {
                                    if (GroupChatUtils.isGroupChatURI(fragment.contactUri)) {
                                        // Assumes a fragment showing a group chat uri is a
                                        // GroupChatFragment.
                                        val groupChatInfo = (fragment as GroupChatFragment).groupChatInfo
                                        if (groupChatInfo != null) {
                                            val closedState = GroupChatInfo.GroupChatState.GC_STATE_CLOSED
                                            if (groupChatInfo.state != closedState) {
                                                ChatbotUtils.sendActionResponse(urlSuggestion, chatbotMessage2.peer, peerURI,
                                                    historyEntry.historyId)
                                                AppLog.debug(viewHolder.tag, "openRichCardAction",
                                                    "Sending action response message")
                                            }
                                        }
                                    } else {
                                        ChatbotUtils.sendActionResponse(urlSuggestion, chatbotMessage2.peer, peerURI,
                                            historyEntry.historyId)
                                        AppLog.debug(viewHolder.tag, "openRichCardAction", "Sending action response message")
                                    }
                                }
                                val tag = viewHolder.tag
                                // Logs the final display mode, the url and whether the url went
                                // out externally.
                                LogHelper.logFlag(LogStrings.join("displayMode=", displayMode, ", url=", openUri,
                                    ", external="), external, tag, "openRichCardAction")
                                return
                            }
                            ThreadOpener.openThread(fragment, historyEntry, ft)
                            return
                        }
                        AppLog.debug(viewHolder.tag, "isActionInteractionEnabled", "No capabilities or fallback action!")
                    }
                }
                AppLog.debug(viewHolder.tag, "openFileClickListener", "Action interaction is disabled!")
                ThreadOpener.openThread(fragment, historyEntry, ft)
                return
            }
            1 -> {
                val adapter = owner as ColorPickerAdapter
                val adapterPosition = (payload as ColorPickerAdapter.ColorViewHolder).adapterPosition
                // A position of -1 means the holder is not bound to an item, so the click is
                // ignored.
                if (adapterPosition != -1) {
                    val colorView = view.findViewById<ColorView>(R.id.color)
                    val background = colorView.drawable
                    val colorPicker = adapter.colorPickerView
                    // A swatch that already has a drawable only reacts when its item is a custom
                    // color, which it marks selected and picks.
                    if (background != null) {
                        val entry = adapter.items[adapterPosition]
                        if (entry is CustomColorItem) {
                            colorView.isSelected = true
                            colorPicker.selectColor(entry.color)
                        }
                    } else {
                        // Otherwise the selection moves. Both the old and new positions are
                        // notified so each rebinds; for example, moving from 2 to 5 redraws items
                        // 2 and 5, and the color is then previewed.
                        val oldPos = adapter.selectedPosition
                        adapter.selectedPosition = adapterPosition
                        adapter.notifyItemChanged(oldPos)
                        adapter.notifyItemChanged(adapter.selectedPosition)
                        colorPicker.previewColor(colorView.color)
                    }
                }
                return
            }
            else -> {
                // Without a listener the click does nothing; the listener is assumed to be the
                // device management screen.
                val listener = (owner as DeviceListAdapter).listener
                if (listener != null) {
                    val fragment = listener as DeviceManagementFragment
                    val deviceInfo = payload as DeviceInfo
                    // The current device and pending devices get no actions dialog.
                    if (!deviceInfo.isCurrent && !deviceInfo.isPending) {
                        val bundle1 = DialogBundle(Bundle())
                        // The device travels in this one bundle, shared by every option, so the
                        // chosen action knows its target.
                        bundle1.put("com.ixvano.android.msg.DEVICE", deviceInfo)
                        val bundle2 = DialogBundle(Bundle())
                        val bundle3 = DialogBundle(Bundle())
                        val buttons = ArrayList<DialogButton>()
                        val options = ArrayList<WmcDialogOption>()
                        val title = deviceInfo.name
                        val config = DialogConfig("com.ixvano.android.msg.SETTINGS_DEVICE_MANAGEMENT_ACTIONS", true, true,
                            false, title, "", false, buttons, options, bundle2, bundle3, null, null)
                        // Logout is offered only for a non-zero status, while deactivate is always
                        // added, so the dialog has one or two options.
                        if (deviceInfo.status != 0) {
                            val logout = DialogOptionFactory.newOption("com.ixvano.android.msg.DEVICE_LOGOUT", "id",
                                "com.ixvano.android.msg.DEVICE_LOGOUT")
                            logout.title = R.string.settings_device_logout.toString()
                            logout.extras = bundle1
                            config.addChoice(logout)
                        }
                        val deactivate = DialogOptionFactory.newOption("com.ixvano.android.msg.DEVICE_DEACTIVATE", "id",
                            "com.ixvano.android.msg.DEVICE_DEACTIVATE")
                        deactivate.title = R.string.settings_device_deactivate.toString()
                        deactivate.extras = bundle1
                        config.addChoice(deactivate)
                        WmcDialogHelper.show(fragment, config)
                    }
                }
                return
            }
        }
    }
}
