/*
 * Runnable that applies one of four updates, picked by mode, to a target using a value. Mode 0
 * registers and refreshes a chat list. Mode 1 stores a location on a location message. Mode 2
 * applies peer capabilities to the call composer screen. Any other mode shows a message summary in
 * a conversation view. The target and value are cast to the type each mode expects, so a mismatch
 * fails with ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment;
import com.ixvano.android.msg.control.ControlManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Location;

public final class DispatchRunnable13 implements Runnable {
    public final int mode;
    public final Object target;
    public final Object value;

    public DispatchRunnable13(int mode, Object target, Object value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        Object value = this.value;
        Object target = this.target;
        switch (mode) {
            case 0:
                ChatListManagerImpl chatListManager = (ChatListManagerImpl) target;
                chatListManager.getClass();
                ConversationListenerHolder conversationListenerHolder = (ConversationListenerHolder) value;
                ConcatLogUtils.concatAndDebug("chatList=", conversationListenerHolder.settings.id, "ChatListManagerImpl", "registerChatList.runnable");
                // Added to the list before the refresh, so the refresh runs with the holder
                // already registered.
                chatListManager.chatLists.add(conversationListenerHolder);
                chatListManager.refreshChatList(conversationListenerHolder);
                return;
            case 1:
                MessageBaseFragment messageBaseFragment = (LocationMessageFragment) target;
                HistoryEntryUtils.setLocation(messageBaseFragment.historyEntry, (Location) value);
                // The adapter row is refreshed by message id only when the message item exists.
                // Otherwise the location is only stored in the history entry.
                if (messageBaseFragment.messageItem != null) {
                    messageBaseFragment.chatFragment.messageAdapter.refreshItem(messageBaseFragment.messageId);
                    return;
                }
                return;
            case 2:
                CallComposerFragment fragment = (CallComposerFragment) target;
                fragment.getClass();
                PeerCapabilities capabilities = (PeerCapabilities) value;
                fragment.callComposerSupported = capabilities.hasCallComposer();
                fragment.enrichedCallMode = EnrichedCallUtils.getEnrichedCallMode(capabilities);
                String tag = fragment.logTag;
                IntLogUtils.appendAndDebug(new StringBuilder("Enriched calling type = "), fragment.enrichedCallMode, tag, "onCapabilitiesUpdate.runOnUiThread");
                // Mode 0 means no enriched calling; any other mode marks it available.
                fragment.enrichedCallAvailable = fragment.enrichedCallMode != 0;
                fragment.sharedMapSupported = capabilities.hasSharedMap();
                fragment.sharedSketchSupported = capabilities.hasSharedSketch();
                // Views are updated from the new flags before the loading view is animated and the
                // status text is set.
                fragment.updateViews();
                ViewUtils.animateIn(500, fragment.binding.loadingView);
                int enrichedMode = fragment.enrichedCallMode;
                // Status text by mode: 1 or 2 shows ready to compose, and 3 shows ready to compose
                // SMS, both enabled. Any other non-zero mode leaves the text unchanged. For 0 the
                // text is disabled and depends on whether the control manager is registered.
                if (enrichedMode != 0) {
                    if (!(enrichedMode == 1 || enrichedMode == 2)) {
                        if (enrichedMode == 3) {
                            fragment.binding.statusText.setText(R.string.ready_to_compose_sms);
                            fragment.binding.statusText.setEnabled(true);
                            return;
                        }
                        return;
                    }
                    fragment.binding.statusText.setText(R.string.ready_to_compose);
                    fragment.binding.statusText.setEnabled(true);
                    return;
                } else if (((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
                    fragment.binding.statusText.setText(R.string.unable_to_enrich);
                    fragment.binding.statusText.setEnabled(false);
                    return;
                } else {
                    fragment.binding.statusText.setText(R.string.user_currently_unregistered);
                    fragment.binding.statusText.setEnabled(false);
                    return;
                }
            default:
                ConversationSession conversationSession = (ChatConversationSession) target;
                conversationSession.getClass();
                boolean initialized = WmcApplication.isInitialized;
                Context context = COMLibApp.getContext();
                ChatMessage chatMessage = (ChatMessage) value;
                CharSequence summaryText = ChatPeerUtils.getMessageSummary(context, chatMessage);
                MessageSummary summary = new MessageSummary(chatMessage, summaryText);
                ConversationView conversationView = conversationSession.view;
                // The view may be null, in which case the summary is built but not shown.
                if (conversationView != null) {
                    conversationView.showMessageSummary(summary);
                    return;
                }
                return;
        }
    }
}
