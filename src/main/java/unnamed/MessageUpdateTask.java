/*
 * Runnable that refreshes one chat message in the broadcast chat screen. It looks up the row by a
 * fixed type 1 and the message item's id, rebinds the cell there and relinks it with neighbouring
 * messages.
 */
package unnamed;

import com.ixvano.android.msg.chats.ui.messages.MessageCell;

public final class MessageUpdateTask
        implements Runnable {
    public final BroadcastChatFragment broadcastChatFragment;
    public final ChatMessage chatMessage;
    public final int type;

    public MessageUpdateTask(final BroadcastChatFragment broadcastChatFragment, final ChatMessage chatMessage) {
        super();
        this.broadcastChatFragment = broadcastChatFragment;
        this.type =  1;
        this.chatMessage = chatMessage;
    }

    @Override
    public final void run() {
        final ChatFragment broadcastChatFragment = this.broadcastChatFragment;
        final MessageListAdapter messageList = broadcastChatFragment.messageList;
        // Without a message adapter, or with no cell at the found position, the task does nothing.
        if (messageList != null) {
            final ChatMessage chatMessage = this.chatMessage;
            final int position = messageList.findPosition(this.type, chatMessage.item.getId());
            final MessageCell fragment = broadcastChatFragment.messageList.getFragmentAt(position);
            if (fragment != null) {
                fragment.bindMessage(chatMessage);
                broadcastChatFragment.linkAdjacentMessages(position, fragment);
            }
        }
    }
}
