/*
 * When run, recomputes a media message holder's start time from a start time, an end time and a
 * range through FileTransferUtils. It then stores the result on the holder and passes it on for
 * the holder's chat position. Nothing happens while the holder has no chat state.
 */
package unnamed;

import android.util.Pair;

import com.ixvano.android.msg.chats.ui.messages.MediaMessageViewHolder;
import com.ixvano.android.msg.chats.ui.messages.MessageViewHolder;

public final class ChatMessageUpdater implements Runnable {
    public final MediaMessageViewHolder owner;
    public final long startTime;
    public final long endTime;
    public final Pair range;

    public ChatMessageUpdater(MediaMessageViewHolder owner, long startTime, long endTime, Pair pair) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.range = pair;
    }

    @Override // java.lang.Runnable
    public void run() {
        MessageViewHolder mChatView = owner;
        MessageListState mChat = mChatView.chat;
        if (mChat != null) {
            int calculatedStartTime = FileTransferUtils.calculateStartTime(startTime, endTime, range);
            mChatView.startTime = calculatedStartTime;
            mChatView.updateStartTime(mChat.position, calculatedStartTime);
        }
    }
}
