/*
 * Runs one of five actions chosen by kind, casting target and argument to the types that action
 * needs. Each caller must pair a kind with matching objects, or the cast throws
 * ClassCastException. Kind 0 starts a call with the given parameters, 1 refreshes a chat list
 * after a conversation change, 2 may fade out call controls, and 3 records and forwards a newly
 * sent chat message. Any other kind delivers a loaded call group to a consumer.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.HashMap;

public final class ActionRunnable3 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionRunnable3(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0: {
                BaseChatFragment baseChatFragment = (BaseChatFragment) obj2;
                CallStartParams callStartParams = (CallStartParams) obj;
                baseChatFragment.startCall(callStartParams);
                return;
            }
            case 1: {
                ChatListFragment chatListFragment = (ChatListFragment) obj2;
                URI uri = (URI) obj;
                // The menu only needs refreshing when a selection is active and includes the
                // conversation the URI maps to; the visible rows are refreshed in every case.
                if (chatListFragment.selectedUris != null && chatListFragment.isSelected(ChatUriUtils.toConversationId(uri))) {
                    chatListFragment.updateMenuItems();
                }

                chatListFragment.refreshVisibleItems();
                return;
            }
            case 2: {
                OngoingCallFragment dialerFragment = (OngoingCallFragment) obj2;
                ActiveCall activeCall = (ActiveCall) obj;
                // Controls fade only when content share can be shown and no control animation is
                // already running, so a second fade is never started mid-animation.
                if (dialerFragment.canShowContentShare(activeCall)) {
                    if (dialerFragment.controlsAnimating) {
                        return;
                    }
                    dialerFragment.fadeOutControls();
                    return;
                }
                return;
            }
            case 3: {
                BaseChatInputFragment baseChatInputFragment = (BaseChatInputFragment) obj2;
                baseChatInputFragment.getClass();
                PendingChatMessage chatMessage2 = (PendingChatMessage) obj;
                // Only messages of type 4 go to dispatchMessage; every message is still tracked,
                // counted and posted on.
                if (chatMessage2.type == 4) {
                    ChatPeerUtils.dispatchMessage(chatMessage2);
                }

                AppFeatures.toggles.trackMessage(chatMessage2);
                long totalSize = baseChatInputFragment.totalSize;
                // totalSize is a running sum: a total of 1000 plus a message of size 250 gives
                // 1250, and the follow-up runnable is posted after the sum is updated.
                baseChatInputFragment.totalSize = chatMessage2.getSize() + totalSize;
                baseChatInputFragment.postRunnable(new RunnableDispatch(1, baseChatInputFragment, chatMessage2));
                return;
            }
            default: {
                ((ValueConsumer) obj2).onGroupChatInfoLoaded((CallGroup) obj);
                return;
            }
        }
    }
}
