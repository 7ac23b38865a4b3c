/*
 * Runnable that works only while the messages fragment has a list state. It computes a transfer
 * progress from the two ids and the pair, stores it on the fragment, and passes it with the list
 * position to updateProgress.
 */
package unnamed;

import android.util.Pair;

/**
 * <p>Updates the messages fragment with the value computed from two ids and a {@link Pair}.
 */
public final class PairBinder implements Runnable {

    public final com.ixvano.android.msg.chats.ui.messages.ChatMessagesFragment adapter;
    public final long firstId;
    public final long secondId;
    public final Pair pair;

    public PairBinder(com.ixvano.android.msg.chats.ui.messages.ChatMessagesFragment adapter, long firstId, long secondId,
               Pair pair) {
        this.adapter = adapter;
        this.firstId = firstId;
        this.secondId = secondId;
        this.pair = pair;
    }

    @Override
    public final void run() {
        com.ixvano.android.msg.chats.ui.messages.ChatMessagesFragment fragment = this.adapter;
        // The cast throws if listState holds a different type.
        MessageListState list = (MessageListState) fragment.listState;
        // With no list state nothing is computed, and the stored progress keeps its old value.
        if (list != null) {
            fragment.transferProgress =
                    FileTransferUtils.calculateOffset(this.firstId, this.secondId, this.pair);
            fragment.updateProgress(
                    list.position,
                    fragment.transferProgress);
        }
    }
}
