package unnamed;

import com.ixvano.android.msg.chats.ui.messages.MessageCell;

/** The rows of a chat's message list, looked up by the history entry they show. */
public interface MessageListAdapter {
    /** The position of the row showing the entry [entryId] of [entryType], or -1. */
    int findPosition(int entryType, int entryId);

    /** The row at [position], or null when there is none. */
    MessageCell getFragmentAt(int position);
}
